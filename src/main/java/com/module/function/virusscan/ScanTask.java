/*
 * Runs ScanController objects in turn on a background thread, each configured with this task's
 * kind and level and reporting back to it. Each controller event passes through onScanEvent. While
 * running is false (after stopRunning), that method blocks until resumeRunning notifies, then
 * copies the message and forwards it to the entry listener. onScanEvent then publishes progress so
 * onProgressUpdate delivers onScanDone. Its return value, true until cancellation, tells
 * controllers whether to continue. Completion reports FINISHED and cancellation reports CANCEL to
 * the entry listener.
 */
package com.module.function.virusscan;

import android.annotation.SuppressLint;
import android.os.Message;

import com.module.function.baseservice.BaseAsyncTask;
import project.rising.log.Logger;

/**
 *扫描处理AsynaTask类,实现所有的扫描控制器的扫描通知
 */
public class ScanTask extends BaseAsyncTask implements IScanEntryListener 
{
	private boolean cancelledFlag = false;
	private int scanKind;
	private int scanLevel;
	private boolean cancelled = false;//是否不继续启动下一个扫描
	private boolean running;//扫描是否在运行
	private IScanEntryListener listener;
	private boolean progressEnabled;
	/**
	 * 
	 * @param scanKind 扫描种类
	 * @param scanLevel 扫描深度
	 */
	public ScanTask(int scanKind,int scanLevel) 
	{
		this.scanKind = scanKind;
		this.scanLevel = scanLevel;
		progressEnabled = true;
	}
	
	/**
	 * 当所选择的扫描控制器被设置了扫描种类或者扫描深度时，启动该扫描控制器的扫描任务
	 * @param scanners
	 * @return
	 */
	protected Integer runScanners(ScanController ...scanners)
	{
		// A controller whose setScanFlags returns false is skipped; a false from startScan ends
		// the loop. Cancellation is checked after each controller, and the result is always 0.
		for (ScanController scanController : scanners) 
		{	
			if(scanController.setScanFlags(scanKind, scanLevel))
			{
				scanController.setListener(this);
				if(!scanController.startScan())
					break;
			}
			if(cancelled)
			{
				return 0;
			}
		}
		return 0;
	}

	@Override
	public void cancelTask()
	{
		super.cancel(true);
		// Setting cancelled makes onScanEvent return false and runScanners stop after the current
		// controller.
		cancelled = true;
	}
	
	public void setEntryListener(IScanEntryListener listener)
	{
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	protected void handleCancelled(Integer result)
	{
		super.onCancelled(result);
	}
	
	@Override
	synchronized public boolean onScanEvent(IScanEntryListener$ScanType scanType,
			Object obj, Message msg) 
	{
		if(!running)
		{
			//这里调用了wait()，如果外部调用了notify()，则这里可以停止当前线程运行
			try
			{
				// Waiting threads are woken before this one blocks. The wait happens once, and
				// running is not rechecked afterward. An interrupt restores the flag and reports
				// false so the controller stops.
				notifyAll();
				wait();
			}catch(InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return false;
			}
		}
		if(listener!=null)
		{
			// A fresh Message is built so the listener and the progress path get a copy, not the
			// caller's message; a null msg yields an empty one.
			Message msg1 = new Message();
			if(msg!=null)
				msg1.copyFrom(msg);
			listener.onScanEvent(scanType, obj, msg1);
			// With progress disabled, onScanDone is called directly on the scanning thread instead
			// of through onProgressUpdate.
			if(progressEnabled)
				publishProgress(scanType, obj, msg1);
			else
				listener.onScanDone(scanType, obj, msg1);
		}
		return !cancelled;
	}

	protected void handlePostExecute(Integer result) 
	{
		super.onPostExecute(result);
		// After completion running is false, so any later onScanEvent would block in wait.
		running = false;
		if(listener!=null)
			listener.onScanDone(IScanEntryListener$ScanType.FINISHED, null, null);
	}

	public boolean isRunning() 
	{
		return running;
	}

	@Override
	public boolean onScanDone(IScanEntryListener$ScanType scanType, Object obj, Message msg) 
	{
		//这个方法不适用，所以略过
		return true;
	}
	/**
	 * 停止正在准备开始的线程或者暂停正在运行的线程
	 */
	synchronized public void stopRunning() 
	{
		// Takes effect at the next onScanEvent, which then blocks in wait.
		running = false;
	}
	/**
	 * 开始正在暂停的线程
	 */
	synchronized public void resumeRunning() 
	{
		// Both steps happen under the monitor, so a woken thread sees running already true once it
		// reacquires the lock.
		notifyAll();
		running = true;
	}
	@Override
	protected Object doInBackground(Object... params) 
	{
		// params must have runtime type ScanController[], as when execute is given a
		// ScanController array; a plain Object[] fails this cast.
		return runScanners((ScanController[])params);
	}

	@Override
	protected void onCancelled() 
	{
		super.onCancelled();
		cancelled = true;
		if(listener!=null)
			listener.onScanDone(IScanEntryListener$ScanType.CANCEL, null, null);
		Logger.logDebug("virus", "=== received the cancel message");
	}

	@Override
	protected void onCancelled(Object result) 
	{
		handleCancelled((Integer) result);
	}

	@Override
	protected void onPostExecute(Object result) 
	{
		handlePostExecute((Integer) result);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		// Set before doInBackground starts so the first events are not blocked.
		running = true;
	}

	@Override
	protected void onProgressUpdate(Object... values) 
	{
		super.onProgressUpdate(values);
		// Values arrive in the order publishProgress sent them: scan type, object, message.
		IScanEntryListener$ScanType scanType = (IScanEntryListener$ScanType) values[0];
		if(listener!=null&&progressEnabled)
			listener.onScanDone(scanType, values[1], (Message)values[2]);
	}
}
