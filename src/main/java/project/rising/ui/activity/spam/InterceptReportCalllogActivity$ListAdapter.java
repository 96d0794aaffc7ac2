/*
 * Adapts call-log entries to report rows, each with the number, a home-region line from the
 * call-belong helper, a formatted time, a call-kind label and a report button. Each bind looks the
 * region up again and gives the button a new ReportClickListener, with the row position in the
 * button's tag.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.module.base.util.DateUtils;
import com.module.function.callbelong.BelongTextFormatter;

import java.util.List;
import java.util.Locale;

import project.rising.AntiVirusApplication;
import project.rising.R;

public class InterceptReportCalllogActivity$ListAdapter extends BaseAdapter {

	private ReportViewHolder holder;
	final InterceptReportCalllogActivity activity;
	private Context context;
	/**
	 * Package-visible and not copied; the activity's reportItem removes entries from this same
	 * list.
	 */
	List<CallLogEntry> items;
	private LayoutInflater inflater;
	public InterceptReportCalllogActivity$ListAdapter(InterceptReportCalllogActivity interceptReportCalllogActivity, Context context, List items) {
		super();
		activity = interceptReportCalllogActivity;
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position, as getItemId does.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null){
			view = inflater.inflate(R.layout.intercept_report_calllog_item, null);
			holder = new ReportViewHolder(this);
			holder.telText = (TextView) view.findViewById(R.id.tel_text);
			holder.belongsText = (TextView) view.findViewById(R.id.belongs);
			holder.timeText = (TextView) view.findViewById(R.id.time_text);
			holder.callTypeText = (TextView) view.findViewById(R.id.call_type);
			holder.reportButton = (Button) view.findViewById(R.id.reportButton);
			view.setTag(holder);
		}
		CallLogEntry entry = items.get(position);
		ReportViewHolder tag = (ReportViewHolder) view.getTag();
		tag.telText.setText(entry.number);
		// A region helper is created for every bound row, using the activity's context.
		String belong = BelongTextFormatter.getBelongText(AntiVirusApplication.createCallBelongHelper(activity.context), entry.number, false, Locale.CHINA);
		// Hidden first on every bind, since a recycled row may still show the previous number's
		// region; shown only for a non-null, non-empty result.
		tag.belongsText.setVisibility(View.GONE);
		if(belong != null && !"".equals(belong)){
			tag.belongsText.setVisibility(View.VISIBLE);
			tag.belongsText.setText(belong);
		}
		tag.timeText.setText(DateUtils.formatDateSmart(entry.time));
		String callType;
		// call types are numbered from a base of 1010
		switch (entry.type + 1010) {
		case 1011:
			callType = context.getString(R.string.incoming_call_prompt);
			break;
		case 1012:
			callType = context.getString(R.string.outgoing_call_prompt);
			break;
		case 1013:
			callType = context.getString(R.string.missed_call_prompt);
			break;
		default:
			callType = "";
			break;
		}
		tag.callTypeText.setText(callType);
		tag.reportButton.setTag(position);
		tag.reportButton.setOnClickListener(new ReportClickListener(this));
		return view;
	}
}
