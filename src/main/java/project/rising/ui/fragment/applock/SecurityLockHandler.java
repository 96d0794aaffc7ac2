/*
 * Applies pattern-lock steps on the handler's thread, chosen by the message code. Codes 10, 20, 30
 * and 50 update the prompts and clear the drawn pattern after the fragment's clearDelayMs. Code 40
 * saves the drawn pattern. Saving encodes the selected points and stores them by pattern type,
 * then either closes the screen or moves on to a next screen chosen from the fragment's flags.
 * Every field used lives on the fragment, so its views and module must exist before a message
 * arrives.
 */
package project.rising.ui.fragment.applock;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.activity.FunctionActivity;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.view.PatternPoint;

class SecurityLockHandler extends Handler {
    final SecurityLockFragment fragment;

    SecurityLockHandler(SecurityLockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.what;
        if (index == 10) {
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);

        } else if (index == 20) {
            fragment.messageView.setText(fragment.getString(R.string.creat_config2));
            // The cell list is emptied at once, while the visible pattern is cleared only after
            // the delay.
            fragment.patternView.getCells().clear();
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);

            // Lock type "1" picks the first config note; any other value, including null, picks
            // the second.
            if ("1".equals(fragment.lockType)) {
                fragment.tipView.setText(fragment.getString(R.string.config_note1));
            } else {
                fragment.tipView.setText(fragment.getString(R.string.config_note2));
            }

        } else if (index == 30) {
            fragment.tipView.setText(fragment.getString(R.string.pattern_mesage));
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);

        } else if (index == 40) {
            PatternPoint item = null;
            ArrayList<PatternPoint> arrayList = fragment.patternView.getSelectedItems();
            // Holds one row per selected point with its two codes as strings; an empty selection
            // gives a zero-length array.
            String[][] codeTemp = new String[arrayList.size()][2];
            for (int i = 0; i < codeTemp.length; i++) {
                item = arrayList.get(i);
                codeTemp[i][0] = String.valueOf(item.getFirstCode());
                codeTemp[i][1] = String.valueOf(item.getSecondCode());
            }
            // Stored as the first codes, then "@", then the second codes, each comma-separated
            StringBuffer config = new StringBuffer();
            for (int i = 0; i < codeTemp.length; i++) {
                config.append(codeTemp[i][0]);
                if (i < (codeTemp.length - 1)) {
                    config.append(",");
                }
            }
            // For example, points with first codes 1, 2, 3 and second codes 4, 5, 6 give
            // "1,2,3@4,5,6"; no selected points give just "@".
            config.append("@");
            for (int i = 0; i < codeTemp.length; i++) {
                config.append(codeTemp[i][1]);
                if (i < (codeTemp.length - 1)) {
                    config.append(",");
                }
            }
            int patternType = fragment.patternView.getPatternType();
            // The type is saved before branching, so a type other than 2 or 3 is recorded without
            // storing any pattern string.
            fragment.appLockModule.saveType(patternType);
            if (patternType == 2) {
                fragment.appLockModule.setPassword(config.toString());
            } else if (patternType == 3) {
                // Type 3 sets the space flag, stores the pattern as the backup password and
                // returns RESULT_OK with security_sapce2 set to 1. The early return skips all
                // navigation below.
                fragment.appLockModule.setSpaceFlag(1);
                fragment.appLockModule.setBackupPassword(config.toString());
                Intent intent = new Intent();
                intent.putExtra("security_sapce2", 1);
                fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                fragment.getActivity().finish();
                return;
            }

            // Lock type "1" or a password reset only closes the screen and shows a success toast;
            // otherwise a next screen is started.
            if ("1".equals(fragment.lockType) || fragment.resetPassword) {
                fragment.getActivity().finish();
                Toast.makeText(fragment.context, fragment.getResources().getString(R.string.change_pattern_success), Toast.LENGTH_SHORT).show();

            } else {
                // The content screen with type 110 is the default. Only the first true flag
                // replaces it, so fromPrivacy wins over fromPrivacyPhone, which wins over
                // fromPrivacyMsg.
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
            }

        } else if (index == 50) {
            fragment.messageView.setText(fragment.getString(R.string.pattern_fail));
            fragment.patternView.clearPatternDelayed(fragment.clearDelayMs);
        }

    }

}
