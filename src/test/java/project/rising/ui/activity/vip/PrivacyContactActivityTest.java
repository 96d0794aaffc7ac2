package project.rising.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.module.function.interceptor.InterceptorService;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.function.interceptor.storage.UserListInfo;
import com.module.function.interceptor.storage.UserLog;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.spam.InputImportActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyContactActivityTest {

	@Test
	public void aNumberTypedInBecomesAPrivateContact() throws Exception {
		PrivacyContactActivity screen = Robolectric.buildActivity(PrivacyContactActivity.class).setup().get();
		screen.findViewById(R.id.privacy_contact_act_btn_add).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
		shadowOf(choices).populateItems();
		choices.getChildAt(3).findViewById(R.id.listLayout).performClick();
		Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(InputImportActivity.class.getName(), started.getComponent().getClassName());

		Common$TImportData typed = new Common$TImportData();
		typed.name = "Ann";
		typed.phone = "+86 139-0000-1234";
		ArrayList<Common$TImportData> input = new ArrayList<Common$TImportData>();
		input.add(typed);
		shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("input", input));
		for (int i = 0; i < 100 && screen.adapter.getCount() == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("13900001234", screen.adapter.items.get(0).phone);
		boolean saved = false;
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		for (UserListInfo contact : interceptor.getUserListStorage().getSpecialDatas()) {
			saved |= "13900001234".equals(contact.phone) && contact.type == 2;
		}
		assertTrue(saved);
	}

	@Test
	public void deletingAContactWithItsLogsRemovesBoth() throws Exception {
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(AntiVirusApplication.getDatabase());
		UserListInfo contact = new UserListInfo();
		contact.name = "Bob";
		contact.phone = "13700004321";
		contact.type = 2;
		interceptor.getUserListStorage().insertAll(contact);
		UserLog call = new UserLog();
		call.phone = contact.phone;
		call.type = 1000;
		interceptor.getUserLogStorage().insertAll(call);

		PrivacyContactActivity screen = Robolectric.buildActivity(PrivacyContactActivity.class).setup().get();
		int row = waitForRow(screen, contact.phone, true);
		ListView list = (ListView) screen.findViewById(R.id.privacy_contact_act_list);
		shadowOf(list).populateItems();
		list.getChildAt(row).findViewById(R.id.privacy_contact_list_item_btn_more).performClick();
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.mListView);
		shadowOf(choices).populateItems();
		choices.getChildAt(1).findViewById(R.id.listLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitForRow(screen, contact.phone, false);
		for (UserLog log : interceptor.getUserLogStorage().getLogsByType(1000)) {
			assertFalse(contact.phone.equals(log.phone));
		}
	}

	@Test
	public void theSelectedRowDialsAndTextsItsNumber() throws Exception {
		InterceptorService interceptor = (InterceptorService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		interceptor.execute(AntiVirusApplication.getDatabase());
		UserListInfo contact = new UserListInfo();
		contact.name = "Cat";
		contact.phone = "13600005678";
		contact.type = 2;
		interceptor.getUserListStorage().insertAll(contact);

		PrivacyContactActivity screen = Robolectric.buildActivity(PrivacyContactActivity.class).setup().get();
		int row = waitForRow(screen, contact.phone, true);
		ListView list = (ListView) screen.findViewById(R.id.privacy_contact_act_list);
		shadowOf(list).populateItems();
		View item = list.getChildAt(row);
		list.performItemClick(item, row, row);
		item.findViewById(R.id.privacy_contact_list_item_btn_dail).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contact.phone, call.getDataString());
		item.findViewById(R.id.privacy_contact_list_item_btn_sms).performClick();
		assertEquals(contact.phone, shadowOf(screen).getNextStartedActivity().getStringExtra("address"));
	}

	private static int waitForRow(PrivacyContactActivity screen, String phone, boolean present) throws Exception {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			int row = -1;
			for (int j = 0; j < screen.adapter.getCount(); j++) {
				if (phone.equals(screen.adapter.items.get(j).phone)) row = j;
			}
			if ((row >= 0) == present) return row;
			Thread.sleep(100);
		}
		throw new AssertionError(phone + (present ? " never listed" : " still listed"));
	}
}
