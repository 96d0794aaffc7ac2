package project.rising.ui.activity.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.virus.Screens.contrast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;
import project.rising.ui.fragment.spam.CallSmsPhone;

@RunWith(RobolectricTestRunner.class)
public class ToolCommonPhoneActivityTest
{
	@Test
	public void aListedNumberIsDialled()
	{
		CallSmsPhone phone = new CallSmsPhone();
		ToolCommonPhoneActivity screen = Robolectric.buildActivity(ToolCommonPhoneActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.mExpandableListView);
		CallSmsPhone.tapRow(list, "服务");
		CallSmsPhone.tapRow(list, "中国工商银行");
		// the rows' black text lies on light, the names and the title read too
		assertTrue(contrast((TextView) CallSmsPhone.find(list, "服务")) > 4.5f);
		assertTrue(contrast((TextView) CallSmsPhone.find(list, "95588")) > 4.5f);
		assertTrue(contrast((TextView) CallSmsPhone.find(list, "中国工商银行")) > 4.5f);
		assertTrue(contrast((TextView) CallSmsPhone.find(screen.getWindow().getDecorView(), screen.getString(R.string.code_menu_common_code_query))) > 4.5f);
		ListView choices = (ListView) CallSmsPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").getParent();
		CallSmsPhone.tapRow(choices, "Call");
		Intent call = phone.nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95588", call.getDataString());
		// a choice closes its own dialog, whichever group it came from
		CallSmsPhone.tapRow(list, "运营商");
		CallSmsPhone.tapRow(list, "中国联通客服");
		CallSmsPhone.tapRow((ListView) CallSmsPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Call").getParent(), "Call");
		CallSmsPhone.tapRow(list, "中国工商银行");
		Dialog again = ShadowDialog.getLatestDialog();
		CallSmsPhone.tapRow((ListView) CallSmsPhone.find(again.getWindow().getDecorView(), "Send SMS").getParent(), "Send SMS");
		assertFalse(again.isShowing());
	}
}
