/*
 * Drives the fragment's clean window from message codes. Code 1 loads the clean targets into the
 * window, code 2 hides it and notifies the fragment, and code 3 appends the AppInfo carried in
 * obj. Other codes are ignored.
 */
package project.rising.ui.fragment.optimize;

import android.os.Handler;
import android.os.Message;

import com.module.function.memcleanup.AppInfo;

class PhoneMemoryCleanHandler extends Handler {
    final PhoneMemoryCleanFragment fragment;

    PhoneMemoryCleanHandler(PhoneMemoryCleanFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // The target list is loaded only while the window is not showing, so a list already on
            // screen is not replaced.
            if (!fragment.cleanWindow.isShowing())
                fragment.cleanWindow.setAppList(fragment.getCleanTargets());
            break;
        case 2:
            // onCleanWindowHidden runs only when the window was showing, so code 2 sent while it
            // is hidden does nothing.
            if (fragment.cleanWindow.isShowing()) {
                fragment.cleanWindow.hide();
                fragment.onCleanWindowHidden();
            }
            break;
        case 3:
            // An app is appended only while the window is showing; otherwise the message is
            // dropped.
            if (fragment.cleanWindow.isShowing())
                fragment.cleanWindow.addApp((AppInfo) message.obj);
            break;
        default:
            return;
        }
    }
}
