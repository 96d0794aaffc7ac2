package project.rising.ui.activity.defense;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.defense.model.NotificationData;
import com.module.function.defense.model.NotificationData.NotificationType;

import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity.BaselistAdapter;
import project.rising.ui.view.PinnedHeaderAdapter;
import project.rising.ui.view.PinnedHeaderListView;

/**
 * The notification log: live notifications, then the intercepted ads, each section under its
 * title. A checked row offers its actions (allow, reject, clear; or delete, uninstall).
 */
class NotificationLogAdapter extends BaselistAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {
	final NotificationLogActivity activity;

	NotificationLogAdapter(NotificationLogActivity activity, Context context, List<Object> items) {
		super(context, items);
		this.activity = activity;
	}

	void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotificationData data = (NotificationData) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		if (position == 0 || !data.title.equals(((NotificationData) items.get(position - 1)).title)) {
			row.addView(text(data.title));
		}
		row.addView(text(data.packageName + " " + (data.content == null ? "" : data.content)));
		if (activity.checkedItems.get(position)) {
			if (data.notificationType == NotificationType.NOTIFICATION_SHOWED) {
				row.addView(button(R.string.permission_reject_type_allow, data, NotificationLogActivity.LOG_DEAL.LOG_ALLOW, position));
				row.addView(button(R.string.defense_notification_deal_reject, data, NotificationLogActivity.LOG_DEAL.LOG_REJECT, position));
				row.addView(button(R.string.defense_notification_deal_clear, data, NotificationLogActivity.LOG_DEAL.LOG_CLEAR, position));
			} else {
				row.addView(button(R.string.delete, data, NotificationLogActivity.LOG_DEAL.LOG_RECORD_DELETE, position));
				row.addView(button(R.string.uninstall, data, NotificationLogActivity.LOG_DEAL.LOG_UNINSTALL, position));
			}
		}
		return row;
	}

	private TextView text(String text) {
		TextView view = new TextView(context);
		view.setText(text);
		return view;
	}

	private Button button(int text, final NotificationData data, final NotificationLogActivity.LOG_DEAL deal,
			final int position) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.handleDeal(data.notificationType, deal, position);
			}
		});
		return button;
	}

	/** No pinned header when the list is empty; the next row starting a section pushes it up. */
	@Override
	public int getHeaderState(int position) {
		if (position < 0 || position >= items.size()) {
			return 0;
		}
		if (position + 1 < items.size()
				&& !((NotificationData) items.get(position)).title.equals(((NotificationData) items.get(position + 1)).title)) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		if (header instanceof TextView) {
			((TextView) header).setText(((NotificationData) items.get(position)).title);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
		}
	}
}
