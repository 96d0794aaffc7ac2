/*
 * Applies floating-widget UI updates on the Looper of the thread that created it, with each
 * message code mapped to one change on the launcher view; codes 5, 6 and 7 take their number from
 * arg1.
 */
package project.rising.ui.home.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.module.base.util.ValueFormatter;

import project.rising.ui.home.optimize.OptionsFloatLayout.OPTIMIZE_STATE;
import project.rising.R;

class FloatingHandler extends Handler {
    final LauncherFloatingView launcher;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, which is the
     * thread that builds the launcher view.
     */
    FloatingHandler(LauncherFloatingView launcher) {
        this.launcher = launcher;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                this.launcher.updateIconLevel(msg.arg1);
                break;
            case 6:
                this.launcher.optionsLayout.setBottomTexts(ValueFormatter.formatProcesses(msg.arg1), this.launcher.context.getString(R.string.float_optimize_memory_clean_prompt));
                break;
            // Code 8 only sets the action button to START and leaves the panel texts as they are.
            case 8:
                this.launcher.optionsLayout.setState(OPTIMIZE_STATE.START);
                break;
            case 11:
                this.launcher.optionsLayout.setState(OPTIMIZE_STATE.FINISHED);
                // Leaves the finished panel on screen for 500 ms before code 12 brings the icon
                // back.
                this.launcher.handler.sendEmptyMessageDelayed(12, 500);
                break;
            case 12:
                this.launcher.showIcon();
                break;
            case 13:
                this.launcher.tickAnimation();
                break;
            case 14:
                // Hide both the icon and the options panel
                this.launcher.iconView.setVisibility(View.GONE);
                this.launcher.optionsView.setVisibility(View.GONE);
                break;
            case 7:
                this.launcher.optionsLayout.setTopTexts(ValueFormatter.formatGarbage(msg.arg1), this.launcher.context.getString(R.string.float_optimize_garbage_clean_prompt));
                break;
            // Has the same effect as code 12.
            case 5000:
                this.launcher.showIcon();
                break;
            default:
                break;
        }
        // The base Handler's handleMessage is empty, so this call adds nothing.
        super.handleMessage(msg);
    }
}
