package project.rising.ui.fragment.toolmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;
import static project.rising.ui.fragment.spam.CallSmsPhone.tapRow;
import static project.rising.ui.fragment.spam.CallSmsPhone.texts;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.module.function.callbelongservice.CallBelongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.fragment.spam.CallSmsPhone;
import project.rising.ui.fragment.virus.Screens;

@RunWith(RobolectricTestRunner.class)
public class ToolManageFragmentTest {
	private final CallSmsPhone phone = new CallSmsPhone();

	private String text(int id) {
		return phone.context.getString(id);
	}

	/** Picks "Call" (0) or "Send SMS" (1) for a yellow-pages number; returns what the phone is asked to do. */
	private Intent act(ToolCommonPhoneFragment pages, String name, int action) {
		String[] actions = phone.context.getResources().getStringArray(R.array.common_phone_context_array);
		tapRow((ListView) pages.getView().findViewById(R.id.mExpandableListView), name);
		ListView choices = (ListView) CallSmsPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), actions[0]).getParent();
		assertTrue(Screens.contrast((TextView) CallSmsPhone.find(choices, actions[action])) >= 4.5f);
		tapRow(choices, actions[action]);
		return phone.nextStarted();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi") // the start command's window
	public void callerLocationSwitchNumberLookupAndYellowPages() {
		phone.startDaemon();
		ToolManageFragment tools = phone.open(FunctionActivity.class, "FunctionType", 15);
		CallBelongService belong = (CallBelongService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.CALLSHOWER);

		// the caller-location window comes up on a call while its switch is on
		for (int i = 0; i < 2; i++) {
			press(tools.getView(), text(R.string.attribution_show));
			phone.ring("13800138000");
			View window = phone.overlay(R.id.textview_title);
			if (belong.isBelongEnabled()) {
				assertTrue(texts(window).toString(), texts(window).contains("13800138000"));
				assertTrue(texts(window).toString().contains("北京移动"));
			} else {
				assertNull(window);
			}
			phone.hangUp();
			assertNull(phone.overlay(R.id.textview_title));
		}

		press(tools.getView(), text(R.string.attribution_inquiry));
		ToolAttributionFragment lookup = phone.open(phone.nextStarted());
		lookup.inputEdit.setText("13800138000");
		press(lookup.getView(), text(R.string.attribution_inquiry));
		assertTrue(texts(lookup.getView()).containsAll(Arrays.asList(text(R.string.phone_number_title) + ":13800138000",
				text(R.string.area_info) + ":北京移动")));

		press(tools.getView(), text(R.string.common_number_inquiry));
		ToolCommonPhoneFragment pages = phone.open(phone.nextStarted());
		tapRow((ListView) pages.getView().findViewById(R.id.mExpandableListView), "银行");
		// a group's title shows whole in its row
		TextView banks = (TextView) CallSmsPhone.find(pages.getView(), "银行");
		assertTrue(banks.getHeight() >= banks.getLayout().getHeight());
		// the names and the dialog's choices read on the row placeholder under them
		assertTrue(Screens.contrast((TextView) CallSmsPhone.find(pages.getView(), "招商银行")) >= 4.5f);
		Intent call = act(pages, "招商银行", 0);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:95555", call.getDataString());
		Intent sms = act(pages, "招商银行", 1);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("95555", sms.getStringExtra("address"));
	}
}
