/*
 * Binder callback for a package data removal whose completion result, name and success flag alike,
 * is ignored here.
 */
package project.rising.ui.fragment.garbagecleaner;

import android.content.pm.IPackageDataObserver;

class PackageDataObserver extends IPackageDataObserver.Stub {
    final GarbageCleanDustFragment dustFragment;

    PackageDataObserver(GarbageCleanDustFragment fragment) {
        this.dustFragment = fragment;
    }


    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
