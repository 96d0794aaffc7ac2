package project.rising.ui.fragment.spam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.module.base.contacts.TableProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import project.rising.service.DaemonService;
import project.rising.ui.activity.BaseActivity;
import project.rising.ui.fragment.base.BaseFragment;
import project.rising.ui.fragment.base.BaseListLoaderFragment;

/**
 * The phone under the call and SMS screens: its SMS box, call log and contacts (test providers),
 * the daemon started as the program starts it, the platform's SMS, phone-state and outgoing-call
 * broadcasts, and a finger that opens screens through their dispatchers and presses what it sees.
 */
public class CallSmsPhone {
	public final Application context = RuntimeEnvironment.getApplication();
	public final TableProvider sms = TableProvider.install("sms");
	public final TableProvider calls = TableProvider.install("call_log");
	public final TableProvider contacts = TableProvider.install("com.android.contacts");
	private int delivered;
	private final java.util.Map<Activity, ActivityController<? extends Activity>> screens = new java.util.HashMap<Activity, ActivityController<? extends Activity>>();

	public CallSmsPhone() {
		sms.db.execSQL("create table sms(_id integer primary key, address, body, read, date, type, status, person)");
		sms.db.execSQL("create view inbox as select * from sms where type = 1");
		calls.db.execSQL("create table calls(_id integer primary key, number, name, date, type, duration, new)");
		contacts.db.execSQL("create table contacts(_id integer primary key, display_name)");
		contacts.db.execSQL("create table data_phones(contact_id, display_name, data1)");
		contacts.db.execSQL("create table raw_contacts(_id integer primary key, account_type, account_name)");
		contacts.db.execSQL("create table data(_id integer primary key, raw_contact_id, mimetype, data1, data2)");
		// the phone's SMS service, which SmsManager asks for the subscription to send with
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			private final Binder binder = new Binder();

			@Override
			public int getPreferredSmsSubscription() {
				return 1;
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		});
		// SmsManager's default instance lives as long as the test run: no message sent before this phone
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		IntentFilter last = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		last.setPriority(-1);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				delivered++;
			}
		}, last);
	}

	/** The daemon as the start brings it up: created, its initialization run to its end. */
	public void startDaemon() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildService(DaemonService.class).create();
		idle();
	}

	public void contact(String name, String number) {
		contacts.db.execSQL("insert into contacts(display_name) values(?)", new Object[] { name });
		contacts.db.execSQL("insert into data_phones values(last_insert_rowid(), ?, ?)", new Object[] { name, number });
	}

	public void inbox(String from, String body, long date) {
		sms.db.execSQL("insert into sms(address, body, read, date, type) values(?, ?, 1, ?, 1)", new Object[] { from, body, date });
	}

	public void callLog(String number, long date, int type) {
		calls.db.execSQL("insert into calls(number, date, type, duration) values(?, ?, ?, 30)", new Object[] { number, date, type });
	}

	/** An SMS arrives; true when it got past the app to the SMS app. */
	public boolean sms(String from, String body) {
		int before = delivered;
		context.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
				.putExtra("pdus", new Object[] { pdu(from, body) }).putExtra("format", "3gpp"), null);
		idle();
		return delivered > before;
	}

	public void ring(String number) {
		state(TelephonyManager.EXTRA_STATE_RINGING, number);
	}

	public void offHook() {
		state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
	}

	public void hangUp() {
		state(TelephonyManager.EXTRA_STATE_IDLE, null);
	}

	private void state(String state, String number) {
		context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		idle();
	}

	/** The user dials a number; returns the number the phone then calls. */
	public String dial(String number) {
		final String[] result = new String[1];
		context.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number),
				null, new BroadcastReceiver() {
					@Override
					public void onReceive(Context c, Intent intent) {
						result[0] = getResultData();
					}
				}, null, Activity.RESULT_OK, number, null);
		idle();
		return result[0];
	}

	/** The window the app put straight on the screen (not an activity or dialog) holding a view of this id, or null. */
	public View overlay(int id) {
		ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
		for (View window : windows.getViews()) {
			if (!window.getClass().getSimpleName().equals("DecorView") && window.findViewById(id) != null) {
				return window;
			}
		}
		return null;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public Intent nextStarted() {
		return shadowOf(context).getNextStartedActivity();
	}

	/** Opens the screen the Intent names, as the system does, and returns its fragment. */
	@SuppressWarnings("unchecked")
	public <T extends BaseFragment> T open(Intent intent) {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(activityClass(intent), intent).setup();
		screens.put(screen.get(), screen);
		idle();
		T fragment = (T) ((BaseActivity) screen.get()).currentFragment;
		if (fragment instanceof BaseListLoaderFragment) {
			waitLoaded((BaseListLoaderFragment) fragment);
		}
		return fragment;
	}

	/** The person comes back to this screen. */
	public void resume(BaseFragment fragment) {
		screens.get(fragment.getActivity()).pause().resume();
		idle();
		layout(fragment.getActivity());
	}

	public <T extends BaseFragment> T open(Class<? extends Activity> dispatcher, String typeExtra, int type) {
		return open(new Intent(context, dispatcher).putExtra(typeExtra, type));
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for work the screens hand to threads of their own. */
	public static void waitUntil(java.util.function.BooleanSupplier done) {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** The list's loader runs on its own thread; waits for its rows to be shown. */
	public static void waitLoaded(BaseListLoaderFragment fragment) {
		View loading = fragment.getView().findViewById(project.rising.R.id.list_loading);
		for (int i = 0; i < 2000 && loading.getVisibility() == View.VISIBLE; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		layout(fragment.getActivity());
	}

	/** Lays the window out as the screen would, so list rows exist as views. */
	public static void layout(Activity activity) {
		layout(activity.getWindow().getDecorView());
	}

	public static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 2400);
	}

	/** Presses the first view showing this text that a finger can press (itself or a frame around it). */
	public static void press(View root, String text) {
		for (View view : findAll(root, text, new ArrayList<View>())) {
			while (!view.hasOnClickListeners() && view != root && view.getParent() instanceof View) {
				view = (View) view.getParent();
			}
			if (view.hasOnClickListeners()) {
				view.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("nothing to press showing \"" + text + "\" in " + texts(root));
	}

	/** Taps the list row showing this text. */
	public static void tapRow(ListView list, String text) {
		tapRow(list, text, 0);
	}

	/** Taps the nth (from 0) list row showing this text. */
	public static void tapRow(ListView list, String text, int nth) {
		layout(list.getRootView());
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null && nth-- == 0) {
				project.rising.ui.fragment.virus.Screens.touch(list.getChildAt(i));
				return;
			}
		}
		throw new AssertionError("no row \"" + text + "\" in " + texts(list));
	}

	/** The quick menu the fragment's header button opens, laid out. */
	public static View quickMenu(BaseFragment fragment) {
		View menu = fragment.getQuickMenu().getContentView();
		layout(menu);
		return menu;
	}

	/** The screen that started request finished with a result: hands it back as the system does. */
	public void returnResult(BaseFragment to, Intent request, BaseFragment from) {
		ShadowActivity finished = shadowOf(from.getActivity());
		shadowOf(to.getActivity()).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
		idle();
		layout(to.getActivity());
	}

	/** Presses a button of the dialog on top. */
	public static void pressDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		press(dialog.getWindow().getDecorView(), text);
	}

	public static String dialogText() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	public static View find(View root, String text) {
		List<View> found = findAll(root, text, new ArrayList<View>());
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<View> findAll(View root, String text, List<View> found) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			found.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				findAll(((ViewGroup) root).getChildAt(i), text, found);
			}
		}
		return found;
	}

	/** The visible texts inside root, in screen order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A GSM SMS-DELIVER PDU in UCS-2 from an international (+) or national number. */
	private static byte[] pdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		boolean international = from.startsWith("+");
		String digits = international ? from.substring(1) : from;
		pdu.write(0);
		pdu.write(0x04);
		pdu.write(digits.length());
		pdu.write(international ? 0x91 : 0x81);
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0);
		pdu.write(0x08);
		pdu.write(new byte[] { 0x52, 0x10, (byte) 0x81, 0x21, 0x43, 0x65, 0x23 }, 0, 7);
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}
}
