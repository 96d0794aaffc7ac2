package project.rising.ui.activity.spam;

import android.content.Context;

import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;
import project.rising.ui.activity.base.ItemRow;

/**
 * A titled group of arrow rows on the black/white list screen; a tapped row starts the job of its
 * group (segment) and position.
 */
class SegmentBar extends BaseSettingActivity$SettingGroupView
{
	final InterceptBlackWhiteActivity screen;

	SegmentBar(InterceptBlackWhiteActivity screen, Context context, String title, int segIndex,
			int type, String[] labels, String[] hints)
	{
		super(screen, context, title, segIndex, type, labels, hints);
		this.screen = screen;
	}

	@Override
	protected void onItemClick(int position)
	{
		screen.startImport(groupId, position);
	}

	@Override
	public ItemRow getItem(int position)
	{
		return (ItemRow) super.getItem(position);
	}
}
