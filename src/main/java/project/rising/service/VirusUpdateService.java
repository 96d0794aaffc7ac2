package project.rising.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import project.rising.log.Logger2;

/**
 * Service that only logs its lifecycle callbacks. Binding hands back a LocalBinder that holds this
 * instance.
 */
public class VirusUpdateService extends Service
{	
	@Override
	public IBinder onBind(Intent intent)
	{
		Logger2.log("TAG", "onBind======================");
		// Each onBind call creates a new binder, and every one wraps this same service.
		return new VirusUpdateService$LocalBinder(this);
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		Logger2.log("TAG", "onCreate======================");
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Logger2.log("TAG", "onDestroy======================");
	}

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		Logger2.log("TAG", "onStart======================");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Logger2.log("TAG", "onStartCommand======================");
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Logger2.log("TAG", "onUnbind======================");
		return super.onUnbind(intent);
	}
}
