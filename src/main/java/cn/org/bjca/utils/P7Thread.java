/*
 * Watches the Trust/p7b folder under the configuration path and reloads the P7 certificates of
 * every registered engine when the folder changes. Every two seconds it sums the modification
 * times of entries whose names contain no dot, then compares that sum with the one recorded after
 * the last reload.
 */
package cn.org.bjca.utils;

import bjca.org.multi.util.LoggerUtil;

import cn.org.bjca.security.SuperEngine;

import java.io.File;
import java.util.Iterator;

public class P7Thread extends Thread {
	/**
	 * Static, so all instances share the last seen sum. Because it starts at 0, the first pass
	 * reloads if any matching file exists, while an empty or missing folder sums to 0 and triggers
	 * nothing.
	 */
	private static long beforeTime=0;
	
	public void run(){
		LoggerUtil.systemlog("all", "p7 thread start !");
		String rootPath = GetPathUtil.getConfigPath();
		while(true){
			long time = 0L;
			
			try{
				File f = new File(rootPath+"/Trust/p7b");
				String[] files = f.list();
				int l = (files!=null ? files.length : 0);
				// sum of modification times of extension-less files as change marker
				for(int i=0; i<l; i++){
					String fileName = files[i];
					if(fileName.indexOf(".")==-1){
						time += (new File(rootPath+"/Trust/p7b/"+fileName)).lastModified();
					}
				}
				// For example, files at 1000 and 2000 sum to 3000; touching the second so it reads
				// 2500 gives 3500, which differs and triggers a reload.
				if(time!=beforeTime){
					LoggerUtil.systemlog("all", "P7 file be modified ! start reload !");
					Iterator<SuperEngine> it = SuperEngine.listApp.values().iterator();
					while(it.hasNext()){
						SuperEngine se = it.next();
						se.initP7Cert();
					}
					beforeTime = time;
				}
				Thread.sleep(2000);
			}catch(Exception e){
				// Recording the sum even after a failure stops a failing reload from repeating
				// every cycle until the files change again; an interrupt during the first sleep
				// also lands here, and the loop continues.
				beforeTime = time;
				LoggerUtil.errorlog("all", "Exception in p7 thread !", e);
				LoggerUtil.systemlog("all", "Exception in p7 thread !");
				try{
					Thread.sleep(2000);
				}catch(InterruptedException e1){
					LoggerUtil.errorlog("all", "InterruptedException in p7 thread sleep !", e1);
					LoggerUtil.systemlog("all", "InterruptedException in p7 thread sleep !");
				}
			}
		}
	}
}
