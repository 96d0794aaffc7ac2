/*
 * Action-button handler for the options panel: clicks are ignored while an optimization runs;
 * after one finishes, a click opens the function list and collapses to the icon; otherwise it
 * starts optimizing.
 */
package project.rising.ui.home.optimize;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final LauncherFloatingView launcher;

    OptionsClickListener(LauncherFloatingView launchFloatingView) {
        this.launcher = launchFloatingView;
    }

    @Override
    public void onClick(View v) {
        if (!this.launcher.optimizing) {
            if (this.launcher.optimizeDone) {
                this.launcher.openFunctionList();
                this.launcher.showIcon();
                return;
            }
            this.launcher.beginOptimize();
        }
    }
}
