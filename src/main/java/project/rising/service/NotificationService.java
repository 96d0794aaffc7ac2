package project.rising.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.module.function.interceptor.InterceptorEngine.OnInterceptorResquestListener.ResquestType;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener;
import com.module.function.interceptor.InterceptorEngine.OnInterceptortResponseListener.ResponseType;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import project.rising.R;
import project.rising.receiver.PackageChangedObserver.PackageChangedState;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.MainActivity;

/**
 * The app's status-bar notifications: the ongoing status entry (id 1000) that the daemon keeps up
 * to date and the settings screen shows or hides, and the notices of single events (a spam SMS or
 * call 1001, an installed app scanned 1007/1008, battery profile 1016/1017/1019, a one-ring call
 * 1010, a private contact 1011, the ticket assistant 1021, a counterfeit app 1022).
 */
public class NotificationService {

	/** One notification: its icon, its text and the screen a tap opens. */
	public static class NotificationData {
		public int icon;
		public String text;
		public Intent intent;
	}

	private static final int STATUS_ID = 1000;
	private static final int EVENT_ID = 1001;
	/** The last status entry, kept for show(); the settings screen builds its own instance. */
	private static NotificationData status;

	NotificationManager notificationManager;
	private final Context context;

	public NotificationService(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void post(int id, int icon, String text, Intent intent, boolean ongoing) {
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(icon).setTicker(text)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text).setContentIntent(pending)
				.setOngoing(ongoing).setAutoCancel(!ongoing).build();
		notificationManager.notify(id, notification);
	}

	/**
	 * Shows text (a format string filled with args) with a tap opening intent. A flag of -1 is a
	 * single event notice; any other flag updates the ongoing status entry. An icon of -1 is the
	 * app's own.
	 */
	public void updateStatusBar(int icon, String text, Object[] args, Intent intent, int flag) {
		NotificationData data = new NotificationData();
		data.icon = icon == -1 ? R.drawable.ic_launcher_white : icon;
		data.text = String.format(text, args);
		data.intent = intent;
		if (flag == -1) {
			post(EVENT_ID, data.icon, data.text, intent, false);
		} else {
			status = data;
			post(STATUS_ID, data.icon, data.text, intent, true);
		}
	}

	/** Shows the status entry again (the "show in status bar" setting turned on). */
	public void show() {
		NotificationData data = status;
		if (data == null) {
			data = new NotificationData();
			data.icon = R.drawable.ic_launcher_white;
			data.text = context.getString(R.string.phone_service_running_text, 0, 0, "0M", "0M");
			data.intent = new Intent(context, MainActivity.class);
		}
		post(STATUS_ID, data.icon, data.text, data.intent, true);
	}

	/** Removes the status entry (the setting turned off). */
	public void hide() {
		notificationManager.cancel(STATUS_ID);
	}

	/** Tells the result of scanning a newly installed app: 1007 safe, 1008 a virus; both go after 5 s. */
	public void notifyPackageScanned(PackageChangedState state, int id, String packageName) {
		String label = packageName;
		try {
			label = context.getPackageManager().getApplicationInfo(packageName, 0)
					.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
		}
		String text = id == 1008 ? context.getString(R.string.scan_install_virus_found_prompt) + ": " + label
				: label + context.getString(R.string.scan_install_safe_prompt);
		post(id, R.drawable.notification_icon_small, text, new Intent(context, MainActivity.class), false);
		new Thread(id == 1008 ? new NotificationCancel1008(this) : new NotificationCancel1007(this)).start();
	}

	/** Battery level (1019) and usage notices (1016, 1017; these go after 5 s). */
	public void updateBatteryProfile(int updateType, int profileId, int power, int leftTime) {
		String time = leftTime >= 60 ? leftTime / 60 + context.getString(R.string.n272_notification_hour)
				+ leftTime % 60 + context.getString(R.string.n272_notification_min)
				: leftTime + context.getString(R.string.n272_notification_min);
		Intent intent = new Intent(context, MainActivity.class);
		post(updateType, R.drawable.notification_icon_small,
				context.getString(R.string.n272_notification_title, power + "%", time), intent,
				updateType == 1019);
		if (updateType == 1016) {
			new Thread(new NotificationCancel1016(this)).start();
		} else if (updateType == 1017) {
			new Thread(new NotificationCancel1017(this)).start();
		}
	}

	/** A one-ring call (1010, the number) joins the one-ring list, ticked; a tap opens that list. */
	public void handleEvent(int type, Object data) {
		if (type == 1010) {
			SpamEntry entry = new SpamEntry();
			entry.number = String.valueOf(data);
			entry.marked = true;
			SpamFilterCommon.oneSoundCallList.add(entry);
			Intent intent = new Intent(context, FunctionContentActivity.class);
			intent.putExtra("FunctionContentType", 39);
			post(type, R.drawable.notification_icon_small, context.getString(R.string.one_sound_call_message1)
					+ "\"" + data + "\"" + context.getString(R.string.one_sound_call_message2), intent, false);
		}
	}

	/** Shows or removes notification id; 1021 is the ticket assistant, a tap closes its window. */
	public void toggleNotification(boolean show, int id, Object data) {
		if (!show) {
			notificationManager.cancel(id);
			return;
		}
		Intent intent = new Intent(context, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 112);
		post(id, R.drawable.notification_icon_small, context.getString(R.string.ticket_notication_open),
				intent, true);
	}

	/**
	 * Answers the interceptor's request: a private contact's message or call gets the notice of
	 * private contacts, and the count of notices given so far goes back one higher.
	 */
	public void onIntercepted(ResquestType type, int times, String contact,
			OnInterceptortResponseListener listener) {
		if (type == ResquestType.VIPMESSAGE || type == ResquestType.VIPCALL) {
			post(1011, R.drawable.notification_icon_small, context.getString(R.string.vip_notication_default),
					new Intent(context, MainActivity.class), false);
		}
		if (listener != null) {
			listener.onResponse(ResponseType.values()[type.ordinal()], times + 1);
		}
	}

	/** Warns that the app named label is signed by someone other than its maker. */
	public void showCounterfeitWarning(String label) {
		post(1022, R.drawable.notification_icon_small,
				context.getString(R.string.counterfeit_app_warning, label),
				new Intent(context, MainActivity.class), false);
	}
}
