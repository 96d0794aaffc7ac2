/*
 * Service that only logs each lifecycle callback under the tag "TAG" and otherwise keeps the base
 * Service behaviour. Binding returns a VirusUpdateService$LocalBinder that holds this instance, so
 * a client in the same process can reach the service object.
 */
package project.rising.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import project.rising.log.Logger;

public class VirusUpdateService extends Service
{	
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger.log("TAG", "onBind======================");
		// A new binder wrapping this service is created each time onBind runs.
		return new VirusUpdateService$LocalBinder(this);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger.log("TAG", "onCreate======================");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger.log("TAG", "onDestroy======================");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Logger.log("TAG", "onStart======================");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger.log("TAG", "onStartCommand======================");
		// The base onStartCommand calls onStart, so one start request logs both the onStartCommand
		// and the onStart line.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Logger.log("TAG", "onUnbind======================");
		return super.onUnbind(intent);
	}
}
