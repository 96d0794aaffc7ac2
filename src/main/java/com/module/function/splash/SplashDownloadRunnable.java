/*
 * Runs the splash image update on its own thread, using the product-specific feature URL prepared
 * by SplashManager.
 */
package com.module.function.splash;

class SplashDownloadRunnable implements Runnable {
    final SplashManager owner;

    SplashDownloadRunnable(SplashManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startUpdate(SplashManager.featureUrlTemplate);
    }
}
