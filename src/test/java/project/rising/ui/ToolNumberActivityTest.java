package project.rising.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.ui.activity.phonearea.ToolAttributionActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolNumberActivityTest
{
	@Test
	public void theBankPromptSwitchIsSavedAndTheFirstToolOpens()
	{
		ToolNumberActivity screen = Robolectric.buildActivity(ToolNumberActivity.class).setup().get();
		ToolNumberCheckItemView bankPrompt = null;
		ToolNumberItemView firstTool = null;
		for (int i = screen.funcArea.getChildCount() - 1; i >= 0; i--)
		{
			Object row = screen.funcArea.getChildAt(i);
			if (row instanceof ToolNumberCheckItemView && bankPrompt == null)
			{
				bankPrompt = (ToolNumberCheckItemView) row;
			}
			if (row instanceof ToolNumberItemView)
			{
				firstTool = (ToolNumberItemView) row;
			}
		}
		boolean on = screen.isBankPromptEnabled();
		bankPrompt.performClick();
		assertEquals(!on, screen.isBankPromptEnabled());
		assertEquals(!on, screen.contactManager.isBankPrompt());
		firstTool.performClick();
		assertEquals(ToolAttributionActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
