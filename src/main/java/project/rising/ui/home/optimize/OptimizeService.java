/*
 * Module service that drives the floating optimize widget: each timer tick refreshes the widget
 * while it is enabled, and state changes either reload the shared optimize engine's home packages
 * or switch the refreshing off and on.
 */
package project.rising.ui.home.optimize;

import android.content.Context;

import com.module.base.phonestate.PhoneEventListener;
import com.module.base.registry.ListenerRegistry;
import com.module.base.timer.TaskCallback;
import com.module.function.baseservice.ModuleService;
import com.module.function.baseservice.ServiceHost;
import com.module.function.homeoptimize.HomeOptimizeEngine;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

public class OptimizeService extends ModuleService implements TaskCallback, PhoneEventListener {
    private HomeOptimizeEngine optimizeEngine;
    private Context context;
    private LauncherFloatingView floatingView;
    private boolean enabled = true;

    public OptimizeService(Context context) {
        super(context);
        this.context = context;
        // Building the widget here adds its windows and sets up its own engines as soon as the
        // service is constructed.
        this.floatingView = new LauncherFloatingView(context);
        this.optimizeEngine = (HomeOptimizeEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.OPTIMIZE);
        this.enabled = true;
    }

    @Override
    public void setListener(ListenerRegistry lr) {
    }

    @Override
    public void dispatch(ServiceHost host) {
        host.onEvent(0, 0, this);
    }

    @Override
    public void execute(Object... params) {
    }

    @Override
    public boolean onStateChanged(int state, Object param) {
        // States 128 and 256 reload home packages on the shared module engine, not on the engine
        // the widget created for itself; 1024 pauses refreshes and 512 resumes them.
        if (128 == state || 256 == state) {
            this.optimizeEngine.loadHomePackages();
        } else if (1024 == state) {
            this.enabled = false;
        } else if (512 == state) {
            this.enabled = true;
        }
        // Returns false for every state.
        return false;
    }

    @Override
    public void onTick() {
        if (this.enabled) {
            this.floatingView.refreshState();
        }
    }

    @Override
    public String[] getPermissions() {
        return null;
    }
}
