/*
 * Runs the upgrade flow from the UI side. startUpgrade starts UpgradeService with an action
 * intent, and bindUpgradeService binds to it so that UpgradeServiceConnection can register the
 * callback stub. Each event the service sends back reaches onUpgradeCallback, which either opens a
 * prompt or notice directly or sends a coded Message to one of three handlers. The listener,
 * connection and stub classes reach back into the package-private fields here, such as dialog,
 * loadingDialog, noDialogHandler, service and callback. One progress dialog is built lazily and
 * kept once created, and unbindUpgradeService undoes the binding.
 */
package project.rising.ui.upgrade;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo;
import com.module.base.root.RootUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import project.rising.R;
import project.rising.service.IUpgradeCallback$Stub;
import project.rising.service.IUpgradeService;
import project.rising.service.UpgradeService;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.view.LoadingDialog;

/**
 * 升级服务, 并处理进度对话框
 * 
 * 
 */
public class UpgradeDialogController extends BaseUpgrader implements
		OnUpgradeCallbackListener {
	/**
	 * Shared progress dialog; once built by showProgressDialog or showDownloadProgressDialog it
	 * stays set, and startUpgrade shows it again instead of starting a new check.
	 */
	CustomDialog dialog;
	private LayoutInflater inflater;
	ProgressBar progressBar;
	TextView progressText;

	LinearLayout normalLayout;
	LinearLayout doneLayout;
	TextView doneText;

	private CustomDialogBuilder dialogBuilder;

	/**
	 * Intent used to bind UpgradeService; UpgradeServiceConnection sets it to null when the
	 * service disconnects.
	 */
	Intent serviceIntent;
	private ServiceConnection connection = new UpgradeServiceConnection(this);
	IUpgradeService service;
	/**
	 * The same stub instance is registered on connection and unregistered in unbindUpgradeService,
	 * so it must not be replaced in between.
	 */
	IUpgradeCallback$Stub callback = new UpgradeCallbackStub(this);

	LoadingDialog loadingDialog;

	/**
	 * onUpgradeCallback picks one of these three handlers by event type: software download events,
	 * virus database events, or flag values.
	 */
	DownloadHandler progressHandler = new DownloadHandler(this);
	VirusUpdateHandler virusDbHandler = new VirusUpdateHandler(this);
	FlagDispatchHandler noDialogHandler = new FlagDispatchHandler(this);
	/**
	 * Records whether the last accepted startUpgrade call was a manual one.
	 */
	boolean manualCheck;
	/**
	 * Time in milliseconds of the last accepted startUpgrade call, used by isRapidClick; it starts
	 * at 0.
	 */
	private long lastClickTime;

	public UpgradeDialogController(Context context) {
		super(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		serviceIntent = new Intent(context, UpgradeService.class);
	}

	/**
	 * Creates a new cancelable loading dialog on each call and keeps it in loadingDialog, so that
	 * dismissLoadingDialog and DismissLoadingListener can close it.
	 */
	void showLoadingDialog(String title) {
		loadingDialog = new LoadingDialog(context, title);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * 升级应用程序提示框
	 * 
	 * @param message
	 * @param position
	 */
	private void showUpdateAppDialog(String message, final int position) {

		// Built in a local variable that hides the field, so this prompt is not the shared dialog.
		// The ok label sits on the negative button, which posts position to noDialogHandler
		// through VirusUpdateClickListener; the cancel label sits on the positive button, which
		// stops the service.
		CustomDialog dialog = new CustomDialogBuilder(context)
				.setTitle(R.string.warning)
				.setMessage(message)
				.setNegativeButton(R.string.ok,
						new VirusUpdateClickListener(this, position))
				.setPositiveButton(R.string.cancel,
						new StopServiceClickListener(this)).create();
		// Not cancelable, so the prompt stays until one of its two buttons is pressed.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * setPackage limits the action-only intent to this app's own package, so only this app's
	 * service can receive it.
	 */
	void startServiceWithAction(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	/**
	 * 
	 * 启动升级服务
	 */
	private void startUpdateService(boolean flag) {

		// The boolean extra, stored under the same key as the action, tells the service whether
		// the check is manual: startUpgrade passes false for automatic checks and true for manual
		// ones.
		Intent startupgradeservice = new Intent("com.rising.UPDATE");
		startupgradeservice.setPackage(context.getPackageName());
		startupgradeservice.putExtra("com.rising.UPDATE", flag);
		context.startService(startupgradeservice);
	}

	/**
	 * 关闭加载对话框
	 */
	private void dismissLoadingDialog() {
		// Checks for null and clears the field, so calling it twice does no harm.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 
	 * 关闭服务
	 */
	final void stopUpgradeService() {
		// Stopping does not unbind; while a BIND_AUTO_CREATE binding remains, Android keeps the
		// service alive until unbindUpgradeService runs.
		Intent stopupgradeservice = new Intent(context, UpgradeService.class);
		context.stopService(stopupgradeservice);
	}

	/**
	 * 关闭服务提示框
	 */
	private void showStopServiceDialog(String message) {

		CustomDialog dialog = new CustomDialogBuilder(context)
				.setTitle(R.string.tip_dialogtitle)
				.setMessage(message)
				.setPositiveButton(R.string.ok,
						new StopServiceDialogListener(this)).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 显示全局更新提示框
	 * 
	 * @param isDown
	 */
	void showProgressDialog(boolean isDown) {

		// Builds the dialog only once. If dialog already exists, the call does nothing, not even
		// show it; on the first build it is shown only when isDown is true.
		if (null == dialog) {
			View contentView = inflater.inflate(
					R.layout.dialog_progress_display, null);
			progressBar = (ProgressBar) contentView
					.findViewById(R.id.sysPgbProgress);
			progressText = (TextView) contentView
					.findViewById(R.id.text_show);
			dialogBuilder = new CustomDialogBuilder(context);
			dialogBuilder.setTitle(R.string.tip_down_now_tip);

			dialogBuilder.setCustomView(contentView);

			dialogBuilder.setPositiveButton(
					context.getString(R.string.upgrade_now_upgrade_dialog_bt),
					new HideDialogListener(this));
			dialog = this.dialogBuilder.create();
			dialog.setCancelable(false);
			if (isDown && dialog != null) {
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		}
	}

	final void showDownloadProgressDialog() {

		// Uses the same lazy guard as showProgressDialog but never shows the dialog; it starts
		// with the progress_apk layout hidden, the note layout visible and the text at 0%.
		if (null == dialog) {
			View contentView = inflater.inflate(R.layout.progress_update, null);
			normalLayout = (LinearLayout) contentView
					.findViewById(R.id.progress_apk);
			doneLayout = (LinearLayout) contentView.findViewById(R.id.note);
			doneText = (TextView) contentView.findViewById(R.id.textView1);
			normalLayout.setVisibility(View.GONE);
			doneLayout.setVisibility(View.VISIBLE);
			progressBar = (ProgressBar) contentView
					.findViewById(R.id.sysPgbProgress);
			progressText = (TextView) contentView
					.findViewById(R.id.text1);
			progressText.setText("0%");
			dialogBuilder = new CustomDialogBuilder(context);
			dialogBuilder.setTitle(R.string.progress_download_text);

			dialogBuilder.setCustomView(contentView);

			dialogBuilder.setPositiveButton(
					context.getString(R.string.upgrade_now_upgrade_dialog_bt),
					new DismissLoadingListener(this));
			dialog = this.dialogBuilder.create();
			dialog.setCancelable(false);
		}
	}

	/**
	 * Returns true when the last accepted call was under a second ago, and then leaves
	 * lastClickTime unchanged. For example, after an accepted call at 10,000 ms, a call at 10,500
	 * is ignored, while one at 11,200 passes and becomes the new mark. The first call passes
	 * because lastClickTime starts at 0, and so does a negative gap if the clock moves back.
	 */
	private boolean isRapidClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 绑定升级服务
	 */
	public void bindUpgradeService() {
		// BIND_AUTO_CREATE creates the service if needed; the callback is registered only later,
		// in UpgradeServiceConnection.onServiceConnected.
		context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

	}

	@Override
	public void onUpgradeCallback(OnUpgradeCallbackListener$UpgradeCallbackType type, int value,
			String result) {
		// Prompt and notice events first close the loading dialog. Progress events are wrapped in
		// Messages with a what code and sent to progressHandler or virusDbHandler.
		switch (type) {
		case DISMISS_LOADINGDIALOG:
			dismissLoadingDialog();
			break;

		case UPDATE_APP_DIALOG:
			dismissLoadingDialog();
			showUpdateAppDialog(result, value);

			break;

		case UPDATE_VIRUS_DIALOG:
			dismissLoadingDialog();
			showUpdateAppDialog(context.getString(R.string.shua_tip_dialog_2),
					value);

			break;

		// value goes on as flags to noDialogHandler, the same path the ok button of the update
		// prompt takes.
		case UPDATE_VIRUS_NO_DIALOG:
			dismissLoadingDialog();
			noDialogHandler.postFlags(value);

			break;

		case UPGRADE_CURRENT_NEW_DIALOG:

			dismissLoadingDialog();
			showStopServiceDialog(context.getString(R.string.current_is_newversion));
			break;
		case UPGRADE_SOFTWARE_TRANSFORMING:

			// value goes into the Message's Bundle under the key size, with what set to 1300.
			Message message = new Message();
			message.what = 1300;
			message.getData().putInt("size", value);
			progressHandler.sendMessage(message);
			break;
		case UPGRADE_SOFTWARE_END:
			Message message1 = new Message();
			message1.what = 1400;
			message1.obj = result;
			progressHandler.sendMessage(message1);
			break;
		case UPGRADE_SOFTWARE_ERROR:
			Message message2 = new Message();
			message2.what = 1500;
			progressHandler.sendMessage(message2);
			break;

		case UPGRADE_VIRUSDB_UPDATE_DB:
			Message message3 = new Message();
			message3.what = 2300;
			message3.getData().putInt("size", value);
			virusDbHandler.sendMessage(message3);
			break;

		// Unlike the size events, this one carries value in arg1 rather than in the Bundle.
		case UPGRADE_VIRUSDB_GETFILE:
			Message message4 = new Message();
			message4.arg1 = value;
			message4.what = 2700;
			virusDbHandler.sendMessage(message4);
			break;

		case UPGRADE_VIRUSDB_ALL_OK:
			// result travels as the Message's obj.
			Message message5 = new Message();
			message5.what = 2500;
			message5.obj = result;
			virusDbHandler.sendMessage(message5);
			break;

		case UPGRADE_VIRUSDB_ERROR:
			Message message6 = new Message();
			message6.what = 2600;
			virusDbHandler.sendMessage(message6);
			break;

		case UPGRADE_VIRUSDB_NOTUPDATE:
			Message message7 = new Message();
			message7.what = 2900;
			virusDbHandler.sendMessage(message7);
			break;

		// STOP_SERVICE takes this branch and does nothing.
		default:
			break;
		}
	}

	/**
	 * 执行升级
	 */
	public void startUpgrade(boolean isManual) {
		// Repeats within a second are dropped before any other check.
		if (isRapidClick()) {
			return;
		}
		// An existing progress dialog is shown again, and no new check starts.
		if (null != dialog) {
			dialog.show();
			return;
		}

		manualCheck = isManual;
		// Automatic checks skip the date test, show a loading dialog and start the service with
		// false. Manual checks go ahead only when isDateChanged is true.
		if (!isManual) {
			// 自动更新不检查更新日期
			this.showLoadingDialog(context.getString(R.string.setting_auto_check_update_loading));
			startUpdateService(false);
		} else if (upgradeModule.isDateChanged()) {
			// The root checks only record analytics events; any exception is printed, and the
			// update still starts.
			try {

				// 1：日期不相同；可以进行升级；
				if (PhoneInfo.isRooted()) {
					MobclickAgent.onEvent(context, "root");
				}
				if (RootUtils.isServiceAvailable()) {
					MobclickAgent.onEvent(context, "root_auth");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			startUpdateService(true);

			// Date.getDate() gives the day of the month, 1 to 31, and that number is what gets
			// stored as the interval.
			upgradeModule.setInterval(new Date().getDate());
		}

		// 0：当前日期和数据库日期是相同的，程序不再进行更新检查动作；
	}

	public void unbindUpgradeService() {
		try {
			// The callback is unregistered first, while the service binder is still held, and the
			// connection is unbound after that.
			if (null != service) {
				service.unregisterCallback(callback);
			}
			context.unbindService(connection);
		} catch (RemoteException e) {
			Log.e("", "", e);
		}
	}
}
