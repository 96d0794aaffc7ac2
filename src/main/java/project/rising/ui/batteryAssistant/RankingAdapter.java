package project.rising.ui.batteryAssistant;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.module.function.batterymodule.AppBatteryUsage;

import java.util.List;

import project.rising.R;

/**
 * The rows of a battery ranking: each usage's icon, name (its drain type where it has no app
 * label) and share of the whole.
 */
public class RankingAdapter extends BaseAdapter
{
	final Activity owner;
	private final LayoutInflater inflater;
	private final List<Object> items;

	public RankingAdapter(Activity owner, Context context, List<Object> items)
	{
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.software_memclean_item, null);
			convertView.findViewById(R.id.checkBox).setVisibility(View.GONE);
		}
		AppBatteryUsage usage = (AppBatteryUsage) items.get(position);
		String label = usage.getLabel();
		((TextView) convertView.findViewById(R.id.nameText)).setText(label != null ? label : usage.getDrainType().name());
		((TextView) convertView.findViewById(R.id.memText)).setText(String.format("%1$.2f%%", usage.getTotalPower()));
		((ImageView) convertView.findViewById(R.id.iconImage)).setImageDrawable(usage.getIcon());
		return convertView;
	}
}
