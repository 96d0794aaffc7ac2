package project.rising.ui.fragment.phonechargeassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.optimize.Screens.*;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.module.function.anticharge.DataCollectEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;

@RunWith(RobolectricTestRunner.class)
public class ChargeScreensTest {
	private final Context context = RuntimeEnvironment.getApplication();
	static final List<Object[]> inbox = new ArrayList<Object[]>();

	@Test
	public void serviceMessagesAreCountedAndTheChargeIsQueriedBySms() throws Exception {
		inbox.clear();
		inbox.add(new Object[] { "106575", "您已订购游戏包，5元/月", 2000L });
		inbox.add(new Object[] { "13800138000", "晚上见", 1000L });
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity main = open(FunctionActivity.class, "FunctionType", 14);
		// the banner's prompt stands on a button drawn disabled, as no touch acts on it
		View banner = main.findViewById(R.id.function_area_button);
		assertTrue(banner.isShown() && !banner.isEnabled());

		item(main, context.getString(R.string.charge_steel_scan_text)).performClick();
		Intent scanIntent = started(main);
		assertEquals(15, scanIntent.getIntExtra("FunctionContentType", 0));
		Activity scan = open(scanIntent);
		final BaseListLoaderFragment scanList = list(scan);
		scanList.progressLayout.performClick();
		waitFor(() -> scanList.items.size() == 1);
		scanList.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		shadowOf(main).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		assertTrue(shows(main, context.getString(R.string.sacn_charge_message, 1)));

		item(main, context.getString(R.string.phone_charge_scan_text)).performClick();
		Activity remain = open(started(main));
		final BaseListLoaderFragment remainList = list(remain);
		remainList.progressLayout.performClick();
		ListView operators = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		operators.performItemClick(null, 0, 0);
		SmsManager sms = SmsManager.getDefault();
		assertEquals("10086", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("cxye", shadowOf(sms).getLastSentTextMessageParams().getText());

		// the carrier's reply lands in the inbox and shows on the screen
		inbox.add(0, new Object[] { "10086", "您的账户余额为35.20元", 3000L });
		context.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		waitFor(() -> remainList.items.size() == 1 && ((DataCollectEngine) remainList.items.get(0)).body.contains("35.20"));
	}

	@Test
	public void aReturnToTheBalanceListsEachCarrierReplyOnce() throws Exception {
		inbox.clear();
		inbox.add(new Object[] { "10086", "您的账户余额为35.20元", 3000L });
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity main = open(FunctionActivity.class, "FunctionType", 14);
		item(main, context.getString(R.string.phone_charge_scan_text)).performClick();
		ActivityController<FunctionContentActivity> remain = Robolectric.buildActivity(FunctionContentActivity.class, started(main)).setup();
		final BaseListLoaderFragment remainList = list(remain.get());
		waitFor(() -> remainList.progressLayout.isEnabled());
		assertEquals(1, remainList.items.size());
		remain.pause().resume(); // the user reads the reply in the SMS app and comes back
		waitFor(() -> remainList.progressLayout.isEnabled());
		assertEquals(1, remainList.items.size());
	}

	@Test
	public void theCarrierReplyToAQueryEndsTheWait() throws Exception {
		inbox.clear();
		Robolectric.setupContentProvider(Inbox.class, "sms");
		Activity main = open(FunctionActivity.class, "FunctionType", 14);
		item(main, context.getString(R.string.combine_charge_query_txt)).performClick();
		final BaseListLoaderFragment packageList = list(open(started(main)));
		item(main, context.getString(R.string.phone_charge_scan_text)).performClick();
		final BaseListLoaderFragment remainList = list(open(started(main)));
		waitFor(() -> packageList.progressLayout.isEnabled() && remainList.progressLayout.isEnabled());
		packageList.progressLayout.performClick();
		listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
		final android.app.Dialog waiting = ShadowDialog.getLatestDialog();
		remainList.progressLayout.performClick();
		listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
		assertTrue(waiting.isShowing() && !packageList.progressLayout.isEnabled() && !remainList.progressLayout.isEnabled());

		inbox.add(0, new Object[] { "10086", "您的套餐剩余通话80分钟", 3000L });
		context.getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
		waitFor(() -> packageList.items.size() == 1 && remainList.items.size() == 1);
		assertTrue(!waiting.isShowing() && packageList.progressLayout.isEnabled() && remainList.progressLayout.isEnabled());
	}

	private static BaseListLoaderFragment list(Activity activity) {
		return (BaseListLoaderFragment) ((FunctionContentActivity) activity).currentFragment;
	}

	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The phone's SMS store, newest first. */
	public static class Inbox extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "address", "body", "date" });
			for (Object[] row : inbox) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
