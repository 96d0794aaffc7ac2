/*
 * Handler for SplashFragment whose message 0 polls for the daemon client. Once getInstance returns
 * an instance, it stores it and binds to DaemonService with the fragment as ResultListener, which
 * later receives onResult. Other codes are ignored.
 */
package project.rising.ui.fragment.splash;

import android.os.Handler;
import android.os.Message;

import project.rising.service.DaemonService;
import project.rising.service.RisingDaemonClient;

 class SplashHandler extends Handler {

	final SplashFragment fragment;
	
	SplashHandler(SplashFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Retry every second until the daemon client is available
			if (fragment.isDaemonBound()) {
				fragment.daemon = RisingDaemonClient.getInstance();
				fragment.daemon.bind(fragment.context,DaemonService.class,fragment);
			} else {
				fragment.handler.sendEmptyMessageDelayed(0, 1000);
			}
			break;
		default:
			break;
		}
	}
	
}
