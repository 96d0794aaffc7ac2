/*
 * Singleton that schedules a daily refresh of the signing resources. start schedules a timer task
 * for 01:00 with a 24-hour period. The task loads a fresh APKXMLResource, then downloads
 * certificate chains and then CRLs. The status field holds 0 while scheduled and 1 when stopped.
 */
package cn.org.bjca.sign.task;

import cn.org.bjca.sign.APKXMLResource;
import cn.org.bjca.sign.IResource;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * @description 同步任务定时管理
 * 
 */
public class SyncTask {
	private static Logger logger = Logger.getLogger(SyncTask.class);
	private static SyncTask keyGuard = new SyncTask();
	private long internal = -1;
	private int status = 1;
	private Task task = null;
	private Timer timer = null;

	private SyncTask() {
	}

	public static SyncTask getInstance() {
		return keyGuard;
	}

	/**
	 * 停止定时器
	 */
	private void stop() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		status = 1;
	}

	/**
	 * 控制定时器
	 * 
	 * @param status
	 *            [0:启动 | 1:停止]
	 */
	public void control(int status) {
		// Any value other than 1 starts or restarts the timer.
		if (status == 1) {
			this.stop();
		} else {
			this.start();
		}
	}

	/**
	 * @return status [0:启动 | 1:停止]
	 */
	public int runStatus() {
		return status;
	}

	/**
	 * 启动定时器
	 */
	public void start() {
		// 时间间隔:一天时间
		this.internal = 1000 * 60 * 60 * 24;
		// Stopping first means a repeated start replaces the old timer instead of leaving two
		// running.
		this.stop();
		timer = new Timer();
		task = new Task(this);
		// This is 01:00:00 today; if that time has passed, Timer runs the task at once and then
		// every 24 hours.
		Calendar ca = Calendar.getInstance();
		// 凌晨1:00
		ca.set(Calendar.HOUR_OF_DAY, 1);
		ca.set(Calendar.MINUTE, 0);
		ca.set(Calendar.SECOND, 0);
		Date date = ca.getTime();
		timer.schedule(task, date, this.internal);
		status = 0;
	}

	class Task extends TimerTask {
		@SuppressWarnings("unused")
		final SyncTask outer;

		public Task(SyncTask out) {
			outer = out;
		}

		@Override
		public void run() {
			IResource ires = new APKXMLResource();
			ires.reload();
			// run is called directly, not start, so both downloads finish in order on the timer
			// thread before the task returns.
			new CertChainDownThread(ires).run();
			new CRLDownThread(ires).run();
		}
	}
}
