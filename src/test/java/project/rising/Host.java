package project.rising;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The part of the phone the app runs on under Robolectric: it opens the activities the app starts,
 * runs the services it starts or binds (one instance each, in this process) and turns the main
 * looper while the app's background threads work. The phone is one of the app's time: 1 GB of
 * memory (384 MB free), 4 GB of internal storage (1.5 GB free), a mounted 8 GB SD card (6 GB free)
 * and the IMEI 860000000000009.
 */
public final class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    public Activity top;
    private int startId;

    public Host() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 3 << 17, 3 << 17);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 21, 3 << 19, 3 << 19);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000009");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1 << 30;
        memory.availMem = 3 << 27;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES);
        for (ServiceInfo s : info.services == null ? new ServiceInfo[0] : info.services) {
            Intent intent = new Intent().setClassName(app, s.name);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, s.name), new LazyBinder(s.name, intent));
        }
    }

    /** A binder that creates its service when the app first asks it for the service's interface. */
    private final class LazyBinder extends Binder {
        private final String name;
        private final Intent intent;

        LazyBinder(String name, Intent intent) {
            this.name = name;
            this.intent = intent;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return service(name).onBind(intent).queryLocalInterface(descriptor);
        }
    }

    public Service service(String name) {
        Service service = services.get(name);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class),
                        new Intent().setClassName(app, name)).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        return service;
    }

    public Activity launch(Intent intent) {
        try {
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return top;
    }

    /**
     * One step: 200 ms of the app's clock, a 100 ms real pause for its threads, then the services
     * the app started. Returns the next activity it started (not opened yet), or null.
     */
    public Intent step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(100);
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent() != null ? started.getComponent().getClassName() : null;
            if (name == null) {
                ResolveInfo found = app.getPackageManager().resolveService(started, 0);
                name = found == null ? null : found.serviceInfo.name;
            }
            if (name != null) {
                service(name).onStartCommand(started, 0, ++startId);
            }
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.getComponent() != null ? next : null;
    }

    /**
     * The phone's binding of services, for the tests that take it (@Config(shadows = ...)): a
     * context binds a ServiceConnection once, and binding it again while bound connects nothing
     * more (the phone calls onServiceConnected once per context and connection), which the splash
     * relies on when "Start now" is pressed again before the daemon answers.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class PhoneContext extends ShadowContextImpl {
        private final Set<ServiceConnection> bound = new HashSet<ServiceConnection>();

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            if (bound.contains(connection)) {
                return true;
            }
            boolean ok = super.bindService(intent, connection, flags);
            if (ok) {
                bound.add(connection);
            }
            return ok;
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            bound.remove(connection);
            super.unbindService(connection);
        }
    }

    /** Runs until the app's clock has moved seconds further. */
    public Activity run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 5; i++) {
            Intent next = step();
            if (next != null && app.getPackageManager().resolveActivity(next, 0) != null) {
                launch(next);
            }
        }
        return top;
    }
}
