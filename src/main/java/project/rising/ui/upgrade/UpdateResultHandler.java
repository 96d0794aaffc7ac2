/*
 * Unpacks the update check task's message (arg1 virus, arg2 feature library, obj app info) into
 * the manager's handleUpdateCheck on this handler's thread. Other codes are ignored.
 */
package project.rising.ui.upgrade;

import android.os.Handler;
import android.os.Message;

/**
 * 升级检查结果处理Handler
 */
class UpdateResultHandler extends Handler {
    final UpgradeManager owner;

    UpdateResultHandler(UpgradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: // 检查结果
            owner.handleUpdateCheck(msg.arg1 == 1, msg.arg2 == 1,
                    msg.obj == null ? null : (String) msg.obj);
            break;
        }
    }
}
