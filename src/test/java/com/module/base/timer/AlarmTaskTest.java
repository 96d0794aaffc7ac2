package com.module.base.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmTaskTest {
    static final String ACTION = "project.rising.alarm.service.RTC";

    static class Timed implements TimedCallback {
        final long delay;
        int ticks;

        Timed(long delay) {
            this.delay = delay;
        }

        public long getPeriodMillis() { return delay; }
        public long getDelayMillis() { return delay; }
        public boolean isEnabled() { return true; }
        public void onTick() { ticks++; }
    }

    @Test
    public void alarmBroadcastsTickEveryCallbackAndTimedOnesByTheirDelay() {
        Context context = RuntimeEnvironment.getApplication();
        PeriodicTask task = TaskManager.create(context, ACTION).getAlarmTask();
        final int[] plain = {0};
        task.addCallback(new TaskCallback() {
            public void onTick() { plain[0]++; }
        });
        Timed everyOther = new Timed(2 * 5 * 60 * 1000);
        Timed tooShort = new Timed(1000);
        task.addCallback(everyOther);
        task.addCallback(tooShort);
        task.start();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(am).getNextScheduledAlarm());

        for (int i = 0; i < 3; i++) {
            context.sendBroadcast(new Intent(ACTION));
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, plain[0]);
        assertEquals(2, everyOther.ticks);
        assertEquals(0, tooShort.ticks);

        task.stop();
        context.sendBroadcast(new Intent(ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(3, plain[0]);
    }
}
