package project.rising.ui.activity.spam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Date;

import com.module.function.interceptor.InterceptorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class InterceptActivityTest
{
	private static Intent press(InterceptActivity screen, int row)
	{
		// rows alternate with separator lines
		screen.funcArea.getChildAt(row * 2).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void itShowsTheCountsAndItsRowsOpenTheSubScreens()
	{
		ActivityController<InterceptActivity> controller = Robolectric.buildActivity(InterceptActivity.class).setup();
		InterceptActivity screen = controller.get();
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		int black = interceptor.getUserListStorage().getBlackDatas().size();
		int unseen = interceptor.getSettings().getSmsCount();
		interceptor.getSettings().setSmsCount(3);
		controller.pause().resume();
		interceptor.getSettings().setSmsCount(unseen);
		assertEquals("(3)", ((MenuItemView) screen.funcArea.getChildAt(0)).getCountText());
		assertEquals("(" + black + ")", ((MenuItemView) screen.funcArea.getChildAt(4)).getCountText());

		assertEquals(InterceptSmsActivity.class.getName(), press(screen, 0).getComponent().getClassName());
		assertEquals(InterceptTelActivity.class.getName(), press(screen, 1).getComponent().getClassName());
		Intent white = press(screen, 3);
		assertEquals(InterceptBlackWhiteListActivity.class.getName(), white.getComponent().getClassName());
		assertEquals("White", white.getStringExtra("blackWhite"));
		assertEquals(InterceptReportCalllogActivity.class.getName(), press(screen, 5).getComponent().getClassName());
		screen.findViewById(R.id.rightHeaderView).performClick();
		assertEquals(InterceptSettingActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void itOpensWithScheduledBlockingOnAndNoTimePicked()
	{
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(AntiVirusApplication.getDatabase());
		interceptor.getSettings().setTimeInterceptEnabled(true);
		// no time stored is the 00:00 to 00:00 the time screen shows, which holds no moment
		InterceptActivity screen = Robolectric.buildActivity(InterceptActivity.class).setup().get();
		assertEquals(screen.getString(R.string.spam_prompt_content), screen.areaTitle.getText().toString());
	}

	@Test
	public void anOvernightScheduleShowsTheScheduledPromptInsideIt()
	{
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(AntiVirusApplication.getDatabase());
		interceptor.getSettings().setTimeInterceptEnabled(true);
		// a begin after the end runs across midnight: before noon now lies before its end, after noon past its begin
		long now = new Date().getTime(), hour = 3600000L;
		boolean morning = InterceptActivity.timeFormat.format(new Date(now)).compareTo("1200") < 0;
		interceptor.getSettings().setStartTime(InterceptActivity.timeFormat.format(new Date(now + (morning ? 2 : -1) * hour)));
		interceptor.getSettings().setEndTime(InterceptActivity.timeFormat.format(new Date(now + (morning ? 1 : -2) * hour)));
		InterceptActivity screen = Robolectric.buildActivity(InterceptActivity.class).setup().get();
		assertEquals(screen.getString(R.string.spam_prompt_time_content), screen.areaTitle.getText().toString());
	}
}
