package project.rising.ui.fragment.optimize;

import android.view.View;

import project.rising.R;

/**
 * The bottom button: turns off the boot start of every listed app on a worker thread.
 */
class BootSpeedDisableAllListener implements View.OnClickListener {
    final BootSpeedFragment fragment;

    BootSpeedDisableAllListener(BootSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.checkRoot()) {
            fragment.showLoading(R.string.optimizing);
            new Thread(new BootSpeedLoadTask(this)).start();
        }
    }
}
