package project.rising.ui.fragment.applock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;

class SecurityLockResultHandler extends Handler {
    final SecurityLockFragment fragment;

    SecurityLockResultHandler(SecurityLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 20) {
            fragment.messageView.setText(fragment.getString(R.string.pattern_connected_points));
            try {
                Thread.sleep(fragment.clearDelayMs);
                fragment.patternView.reset();
                fragment.patternView.postInvalidate();
            } catch (InterruptedException e) {
                Logger.logException("SecurityLockActivity", "InterruptedException", e);
            }

        } else if (what == 40) {
            if ("1".equals(fragment.lockType)) {
                fragment.tipView.setText(fragment.getString(R.string.config_note1));
                fragment.patternView.setInputEnabled(true);
                fragment.patternView.getCells().clear();
                try {
                    Thread.sleep(fragment.clearDelayMs);
                    fragment.patternView.reset();
                    fragment.patternView.postInvalidate();
                } catch (InterruptedException e) {
                    Logger.logException("SecurityLockActivity", "InterruptedException", e);
                }
                return;
            }
            fragment.appLockModule.saveType(fragment.patternView.getPatternType());
            Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
            intent.putExtra("FunctionContentType", 110);
            if (fragment.fromPrivacy) {
                intent = new Intent(fragment.context, FunctionActivity.class);
                intent.putExtra("FunctionType", 4);
            } else if (fragment.fromPrivacyPhone) {
                intent = new Intent(fragment.context, FunctionListActivity.class);
                intent.putExtra("FunctionListType", 22);
            } else if (fragment.fromPrivacyMsg) {
                intent = new Intent(fragment.context, FunctionListActivity.class);
                intent.putExtra("FunctionListType", 23);
            }
            fragment.startActivity(intent);
            fragment.getActivity().finish();

        } else if (what == 50) {
            fragment.messageView.setText(fragment.getString(R.string.pattern_fail));
            try {
                Thread.sleep(fragment.clearDelayMs);
                fragment.patternView.reset();
                fragment.patternView.postInvalidate();
            } catch (InterruptedException e) {
            }

        }
    }
}
