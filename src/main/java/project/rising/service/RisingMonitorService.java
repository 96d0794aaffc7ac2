/*
 * Hosts the shared timers and monitors for other components. The constructor starts the phone
 * monitor, hooks screen events into onScreenEvent, and obtains two PeriodicTasks from a
 * TaskManager. Screen events swap primaryTimer between the executor and alarm tasks and create or
 * drop secondaryTimer. onEvent routes each registered object by type to the phone monitor, one of
 * the timers, or the event monitor, so where a TaskCallback lands depends on the timer state at
 * that moment.
 */
package project.rising.service;

import android.content.Context;
import android.util.Log;

import com.module.base.phonestate.PhoneMonitorService;
import com.module.base.phonestate.PhoneEventListener;
import com.module.base.timer.PeriodicTask;
import com.module.base.timer.TaskCallback;
import com.module.base.timer.TaskManager;
import com.module.function.monitor.EventHandler;
import com.module.function.monitor.EventMonitor;

public class RisingMonitorService extends com.module.function.baseservice.ServiceHost {

    public RisingMonitorService(Context context) {
        super(context);
        context2 = context;
        // This TaskManager supplies every timer here: getExecutorTask and getAlarmTask for
        // primaryTimer, and newExecutorTask for secondaryTimer.
        rtcManager = TaskManager.create(context2, "project.rising.alarm.service.RTC");
        phoneMonitor = PhoneMonitorService.getInstance(context);
        phoneMonitor.start();
        eventMonitor = new EventMonitor(context);

        // PhoneStateCallback wraps the anonymous listener so that screen events from phoneMonitor
        // reach onScreenEvent.
        screenListener = new PhoneStateCallback(this, new ScreenEventListener() {
            @Override
            public void onScreenEvent(int event) {
                RisingMonitorService.this.onScreenEvent(event);
            }
        });

        phoneMonitor.registerListener(screenListener);

        // Neither timer is started here. primaryTimer starts on a screen event or resetTimer. This
        // first secondaryTimer never starts: event 1024 discards it, event 512 replaces it, and
        // setScreenTimerEnabled(true) acts only when it is null.
        primaryTimer = rtcManager.getExecutorTask();
        secondaryTimer = rtcManager.newExecutorTask();
    }

    private void onScreenEvent(int event) {
        Log.e("", "===onScreenEvent event " + event);
        // Event 1024 leaves only primaryTimer running, switched to the alarm task. secondaryTimer
        // is dropped, so TaskCallbacks sent with param 1 are ignored until it is recreated.
        if (1024 == event) {
            if (null != secondaryTimer) {
                secondaryTimer.stop();
                secondaryTimer = null;
            }

            if (null != primaryTimer) {
                primaryTimer.stop();
            }

            primaryTimer = rtcManager.getAlarmTask();
            primaryTimer.start();

        } else if (512 == event) {
            if (null != primaryTimer) {
                primaryTimer.stop();
            }

            primaryTimer = rtcManager.getExecutorTask();
            primaryTimer.start();

            // The previous secondary timer is stopped here before a repeated 512 replaces it.
            if (null != secondaryTimer) {
                secondaryTimer.stop();
            }
            secondaryTimer = rtcManager.newExecutorTask();
            secondaryTimer.start();
        }
    }

    @Override
    public Context getContext() {
        return context2;
    }

    @Override
    public void onEvent(int message, int param, Object body) {
        // The three type checks are independent, so a body implementing several of these
        // interfaces is registered in each place.
        if (body instanceof PhoneEventListener) {
            phoneMonitor.registerListener((PhoneEventListener) body);
        }

        // A TaskCallback is only attached while primaryTimer is non-null, even with param 1. Param
        // 1 targets secondaryTimer, and the callback is skipped while secondaryTimer is null.
        if (body instanceof TaskCallback && null != primaryTimer) {
            if (1 == param) {
                if (null != secondaryTimer) {
                    secondaryTimer.addCallback((TaskCallback) body);
                }
            } else {
                primaryTimer.addCallback((TaskCallback) body);
            }
        }

        if (body instanceof EventHandler) {
            eventMonitor.addListener((EventHandler) body);
        }
    }

    public void setScreenTimerEnabled(boolean value) {
        // Acts only on a change of state, so repeated true calls do not start a second secondary
        // timer.
        if (value && null == secondaryTimer) {
            secondaryTimer = rtcManager.newExecutorTask();
            secondaryTimer.start();
        } else if (!value && null != secondaryTimer) {
            // The timer is stopped and set to null, so a later true value recreates it.
            secondaryTimer.stop();
            secondaryTimer = null;
        }
    }

    /**
     * Starts whichever task primaryTimer now holds: the executor task or the alarm task, depending
     * on the last screen event.
     */
    public void resetTimer() {
        primaryTimer.start();
    }

    private PhoneStateCallback screenListener;
    private PhoneMonitorService phoneMonitor;
    private TaskManager rtcManager;
    private EventMonitor eventMonitor;
    private Context context2;
    /**
     * Swapped between the executor and alarm tasks by screen events; onEvent callbacks without
     * param 1 go here.
     */
    private PeriodicTask primaryTimer;
    /**
     * Null while disabled or after event 1024; receives callbacks sent with param 1.
     */
    private PeriodicTask secondaryTimer;
}
