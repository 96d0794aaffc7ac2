package project.rising.ui.activity.virus;

import android.content.pm.PackageInfo;

import com.module.function.virusscan.IVirusScanListener;
import com.module.function.virusscan.IVirusScanListener$Event;
import com.module.function.virusscan.IVirusScanListener$Type;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusScanInfo;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The engine's scan events for the scan screen: keeps the scanned count and the count of each
 * risk kind, has each found virus recorded, and hands each item and the end of the scan to the
 * screen's handler (what 1, the event in arg1). At the end the engine stores the scan's log and
 * results, whose id the screen's rows open.
 */
class ScanEventListener implements IVirusScanListener
{
	final VirusScanActivity activity;

	Hashtable<String, Integer> virusCounts = new Hashtable<String, Integer>();

	long scannedCount;

	ScanEventListener(VirusScanActivity activity)
	{
		this.activity = activity;
		reset();
	}

	void reset()
	{
		scannedCount = 0;
		for(String type : VirusTypes.VIRUS_TYPES)
		{
			virusCounts.put(type, 0);
		}
	}

	@Override
	public void onVirusScanEvent(IVirusScanListener$Event event, IVirusScanListener$Type type, Object... args)
	{
		if(IVirusScanListener$Event.SCANNING == event && args.length >= 3)
		{
			scannedCount = ((Number) args[0]).longValue();
			VirusScanInfo info = (VirusScanInfo) args[2];
			VirusScanResult result;
			if(args[1] instanceof PackageInfo)
			{
				PackageInfo pi = (PackageInfo) args[1];
				result = new VirusScanResult(1, pi.applicationInfo.publicSourceDir, pi.packageName, info);
			} else {
				result = new VirusScanResult(2, ((File) args[1]).getPath(), null, info);
			}
			if(null != info)
			{
				activity.startScanThread(result);
			}
			activity.handler.obtainMessage(1, event.ordinal(), 0, result).sendToTarget();
		} else if(IVirusScanListener$Event.FINISHED == event && IVirusScanListener$Type.STATUS != type) {
			scannedCount = ((Number) args[0]).longValue();
			if(args.length >= 3 && args[2] instanceof Map)
			{
				countKinds((Map<?, ?>) args[2]);
			}
			for(Integer id : activity.virusEngine.getGroupedResults().keySet())
			{
				activity.parentId = id;
			}
			activity.scanDate = System.currentTimeMillis();
			activity.handler.obtainMessage(1, event.ordinal(), 0, null).sendToTarget();
		}
	}

	private void countKinds(Map<?, ?> results)
	{
		reset();
		for(Object group : results.values())
		{
			for(Object item : (List<?>) group)
			{
				String kind = VirusTypes.VIRUS_TYPES[VirusTypes.getVirusType(activity.virusEngine, ((VirusScanInfo) item).getVirusName())];
				virusCounts.put(kind, virusCounts.get(kind) + 1);
			}
		}
	}
}
