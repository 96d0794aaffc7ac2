/*
 * Handles the outcome of a pattern check on the handler's thread. Codes 20 and 50 show an error
 * and clear the pattern after the fragment's delay, while 40 marks success. On success, lock type
 * "1" re-enables input for a fresh drawing and stays on screen. Any other lock type saves the
 * pattern type, starts the next screen and finishes.
 */
package project.rising.ui.fragment.applock;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import project.rising.R;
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
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);

        } else if (what == 40) {
            // The early return keeps lock type "1" on this screen, so neither the save nor the
            // navigation below runs.
            if ("1".equals(fragment.lockType)) {
                fragment.tipView.setText(fragment.getString(R.string.config_note1));
                fragment.patternView.setInputEnabled(true);
                fragment.patternView.getCells().clear();
                fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);
                return;
            }
            fragment.appLockModule.saveType(fragment.patternView.getPatternType());
            Intent intent = new Intent(fragment.context, FunctionContentActivity.class);
            intent.putExtra("FunctionContentType", 110);
            // The default is the content screen with type 110; fromPrivacy is checked before
            // fromPrivacyPhone and fromPrivacyMsg, and only the first true flag replaces it.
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
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);

        }
    }
}
