package project.rising.ui.activity.netmgr;

import android.content.Context;

import project.rising.ui.activity.base.ItemRow;

/**
 * A row of the traffic assistant's menu: its title, an arrow and a notice line.
 */
class FlowMenuItemView extends ItemRow {
	FlowMenuItemView(Context context, FlowAssistantActivity activity) {
		super(context);
	}

	void setNotice(String notice) {
		setSummary(notice);
		setSummaryVisible(true);
	}

	void setNoticeVisible(boolean visible) {
		setSummaryVisible(visible);
	}
}
