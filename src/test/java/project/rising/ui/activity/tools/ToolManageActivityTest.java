package project.rising.ui.activity.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import project.rising.ui.activity.ipcall.ToolIpOptionActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolManageActivityTest
{
	@Test
	public void aSwitchIsSavedAndAToolRowOpensItsScreen()
	{
		ToolManageActivity screen = Robolectric.buildActivity(ToolManageActivity.class).setup().get();
		SwitchItemView attribution = null;
		ToolItemView ipTool = null;
		for (int i = 0; i < screen.funcArea.getChildCount(); i++)
		{
			Object row = screen.funcArea.getChildAt(i);
			if (row instanceof SwitchItemView && attribution == null)
			{
				attribution = (SwitchItemView) row;
			}
			if (row instanceof ToolItemView)
			{
				ipTool = (ToolItemView) row;
			}
		}
		boolean shown = screen.optionsTable.isBelongType();
		attribution.performClick();
		assertEquals(!shown, screen.optionsTable.isBelongType());
		assertEquals(!shown, attribution.isChecked());
		ipTool.performClick();
		assertEquals(ToolIpOptionActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
