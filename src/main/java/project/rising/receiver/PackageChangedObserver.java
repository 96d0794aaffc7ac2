package project.rising.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import project.rising.service.DaemonService;

/**
 * Hands each installed or updated package to DaemonService (flags 1, "package", "state"), which
 * scans it and tells the result.
 */
public class PackageChangedObserver extends BroadcastReceiver {

	public enum PackageChangedState {
		ADDED, REPLACED
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		PackageChangedState state;
		if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {
			state = PackageChangedState.REPLACED;
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			state = PackageChangedState.ADDED;
		} else {
			return;
		}
		Intent service = new Intent(context, DaemonService.class);
		service.putExtra("flags", 1);
		service.putExtra("package", intent.getData().getSchemeSpecificPart());
		service.putExtra("state", state);
		context.startService(service);
	}
}
