package project.rising.ui.activity.virus;

import android.os.Handler;
import android.os.Message;

import com.module.function.virusscan.IVirusScanListener$Event;

/**
 * The scan screen's main-thread steps: 1 a scan event (the event in arg1, the item in obj),
 * 2 a new scan.
 */
class ScanHandler extends Handler
{
	final VirusScanActivity activity;

	ScanHandler(VirusScanActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch(msg.what)
		{
		case 1:
			activity.onScanEvent((VirusScanResult) msg.obj, IVirusScanListener$Event.values()[msg.arg1]);
			break;
		case 2:
			activity.stage = 1;
			activity.scanning = true;
			activity.scanState = VirusScanActivity.ScanTaskState.SCANNING;
			activity.listener.reset();
			activity.resetItemStates();
			activity.startScanAnimation();
			activity.updateScanButtonText();
			activity.startScan();
			break;
		default:
			break;
		}
	}
}
