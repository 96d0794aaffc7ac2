/*
 * Handles the virus scan's FINISHED event for any type except STATUS by recording the threat count
 * and splitting it into adware and other threats. It lowers the score, reports SCAN_VIRUS progress
 * and collects each infected installed package. Those packages feed the later kill step through
 * engine.packageList. Detail rows per package go to engine.pathGroups, which OptimizeTask may
 * forward and then clear.
 */
package com.module.function.homeoptimize;

import android.content.pm.PackageInfo;

import com.module.function.homeoptimize.HomeOptimizeEngine.EOptimizeStep;
import com.module.function.homeoptimize.listener.IOptimizeListener;
import com.module.function.virusscan.IVirusScanListener;
import com.module.function.virusscan.IVirusScanListener$Event;
import com.module.function.virusscan.IVirusScanListener$Type;
import com.module.function.virusscan.VirusEngine;
import com.module.function.virusscan.VirusScanInfo;
import com.rising.crypt.CryptUtils;
import project.rising.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;

class VirusScanListener implements IVirusScanListener {
	final OptimizeTask task;
	
	VirusScanListener(OptimizeTask optimizetask) {
		task = optimizetask;
	}
	
	@Override
	public void onVirusScanEvent(IVirusScanListener$Event event, IVirusScanListener$Type type, Object... args) {
		Logger.logToFile((new StringBuilder("===ZZL task else run  event : ")).append(event.toString()).append(",type : ")
				.append(type.toString()).toString());
		if(IVirusScanListener$Event.FINISHED == event && type != IVirusScanListener$Type.STATUS) {
			
			((Integer) args[0]).intValue();
			// args[1] holds the total count j, while args[0] is only unboxed and then discarded.
			int j = (Integer) args[1];
			task.engine.optimizeState.setVirus(j);
			task.engine.optimizeState.setStep(3);
			if(j > 0) {
				int k = 0;
				// args[2] maps each VIRUS_TYPE to its list of VirusScanInfo; a missing ADWARE list
				// counts as 0.
				EnumMap enummap = (EnumMap) args[2];
				
				List list = (List) enummap.get(VirusEngine.VIRUS_TYPE.ADWARE);
				if(list != null)
					k = list.size();
				task.engine.progress -= HomeOptimizeUtil.calcScore(IOptimizeListener.Type.VIRUS_FINISH, k, j - k);
				// Example: j = 5 with 2 adware entries posts SCAN_VIRUS with 2 and 3.
				task.postProgress(new Integer[] { EOptimizeStep.SCAN_VIRUS.ordinal(), k, j - k });
				Iterator iterator = enummap.keySet().iterator();
				while (iterator.hasNext()) {
					Object key = iterator.next();
					List list1 = (List) enummap.get(key);
					
					if(list1 == null || list1.isEmpty())
						continue;
						
					for(int l = 0; l < list1.size(); l++) {
						Object obj = ((VirusScanInfo) list1.get(l)).getVirusSource();
						// Only sources that are installed packages are collected; every other
						// source type is skipped.
						if(!(obj instanceof android.content.pm.PackageInfo))
							continue;
						
						PackageInfo packageinfo = (PackageInfo) obj;
						task.engine.packageList.add(packageinfo);
						String sourceDir = packageinfo.applicationInfo.sourceDir;
						// Hashes the APK file at sourceDir; each row holds the package name,
						// version name, hash and virus name, in that order.
						String fileHash = CryptUtils.hashFile(new File(sourceDir));
						String virusName = ((VirusScanInfo) list1.get(l)).getVirusName();
						ArrayList arraylist = new ArrayList();
						arraylist.add(packageinfo.packageName);
						arraylist.add(packageinfo.versionName);
						arraylist.add(fileHash);
						arraylist.add(virusName);
						task.engine.pathGroups.add(arraylist);
					}
				}
				
			} else {
				// With no threats, the score and both lists stay unchanged and zeros are reported.
				task.postProgress(new Integer[] { EOptimizeStep.SCAN_VIRUS.ordinal(), 0, 0});
			}
		}

	}
}
