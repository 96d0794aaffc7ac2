package project.rising.ui.activity.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import project.rising.R;
import project.rising.ui.view.ItemLayout;

/**
 * A titled group of rows on a settings screen. Each row is of the group's type (ItemLayout's
 * constants) and tagged with its position; a tap flips a check box or switch row, then
 * onItemClick gets the position. The screen's own groups subclass it.
 */
public class BaseSettingActivity$SettingGroupView extends LinearLayout
{
	protected final BaseSettingActivity activity;

	protected final int groupId;

	protected final int type;

	public LinearLayout container;

	protected Map<Integer, ItemLayout> items = new HashMap<Integer, ItemLayout>();

	public BaseSettingActivity$SettingGroupView(BaseSettingActivity activity, Context context, String title,
			int groupId, int type, int[] titleIds, int[] iconIds)
	{
		this(activity, context, title, groupId, type, toStrings(context, titleIds), null);
	}

	public BaseSettingActivity$SettingGroupView(BaseSettingActivity activity, Context context, String title,
			int groupId, int type, String[] titles, String[] icons)
	{
		super(context);
		this.activity = activity;
		this.groupId = groupId;
		this.type = type;
		setOrientation(VERTICAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setPadding(16, 16, 16, 8);
		addView(titleView);
		container = new LinearLayout(context);
		container.setOrientation(VERTICAL);
		addView(container);
		addItems(context, groupId, titles, icons);
	}

	static String[] toStrings(Context context, int[] ids)
	{
		if(null == ids)
		{
			return null;
		}
		String[] texts = new String[ids.length];
		for(int i = 0; i < ids.length; i++)
		{
			texts[i] = context.getString(ids[i]);
		}
		return texts;
	}

	/**
	 * One row per title, with separators between them.
	 */
	protected void addItems(Context context, int groupId, String[] titles, String[] icons)
	{
		if(null == titles)
		{
			return;
		}
		for(int i = 0; i < titles.length; i++)
		{
			ItemLayout item = createItem(context, i);
			item.getTextView().setText(titles[i]);
			item.setTag(i);
			item.setOnClickListener(new GroupItemClickListener(this));
			container.addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			items.put(i, item);
			if(i != titles.length - 1)
			{
				ImageView line = new ImageView(context);
				line.setBackgroundResource(R.drawable.list_seprator);
				container.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			}
		}
	}

	/** The row at a position; a group of the screen's own rows overrides it. */
	protected ItemLayout createItem(Context context, int position)
	{
		return new ItemRow(context, type);
	}

	/** A tapped row's position; the screen's group passes it on. */
	protected void onItemClick(int position)
	{
	}

	public ItemLayout getItem(int position)
	{
		return items.get(position);
	}

	public int getItemCount()
	{
		return items.size();
	}

	public boolean isChecked(int position)
	{
		return ((ItemRow) getItem(position)).isChecked();
	}

	public void setChecked(int position, boolean checked)
	{
		((ItemRow) getItem(position)).setChecked(checked);
	}
}
