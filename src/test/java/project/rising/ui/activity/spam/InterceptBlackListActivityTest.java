package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.R;
import project.rising.ui.activity.base.BaseSettingActivity$SettingGroupView;

@RunWith(RobolectricTestRunner.class)
public class InterceptBlackListActivityTest
{
	@Test
	public void itListsTheAddWaysAndOpensTheSettings()
	{
		InterceptBlackListActivity screen = Robolectric.buildActivity(InterceptBlackListActivity.class).setup().get();
		assertEquals(2, screen.areaLayout.getChildCount());
		assertEquals(4, ((BaseSettingActivity$SettingGroupView) screen.areaLayout.getChildAt(0)).getItemCount());
		screen.findViewById(R.id.rightHeaderView).performClick();
		assertEquals(InterceptSettingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
