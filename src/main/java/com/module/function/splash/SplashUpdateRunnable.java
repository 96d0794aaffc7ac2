/*
 * Recomputes whether the splash should show and stores the answer in the owner's SplashSettings,
 * on whichever thread runs it.
 */
package com.module.function.splash;

class SplashUpdateRunnable implements Runnable {
    final SplashManager owner;

    SplashUpdateRunnable(SplashManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.splashInfo.setShowUpdateSplash(owner.shouldShowSplash());
    }
}
