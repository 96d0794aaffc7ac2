/*
 * Confirm listener that restores the intercepted SMS at a fixed position to the inbox, then
 * deletes its log record and spam report, drops it from the list, refreshes and shows a toast.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import com.module.base.message.SMSBoxMonitor;
import com.module.base.message.SmsQuery;

import project.rising.ui.list.model.UserLogData;
import project.rising.R;

class SmsSpamDeleteListener implements DialogInterface.OnClickListener {
    final int position;
    final InterceptSmsFragment fragment;

    SmsSpamDeleteListener(InterceptSmsFragment interceptsmsfragment, int i) {
        fragment = interceptsmsfragment;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        try {
            // Pause the SMS box monitor while the message is restored to the inbox
            SMSBoxMonitor.monitorEnabled = false;
            SmsQuery.insertInboxSms(fragment.context, ((UserLogData)fragment.items.get(position)).label, ((UserLogData)fragment.items.get(position)).message, ((UserLogData)fragment.items.get(position)).timestamp);
            SMSBoxMonitor.monitorEnabled = true;
        }
        catch (Exception exception) {
            SMSBoxMonitor.monitorEnabled = true;
            return;
        }
        // This is reached only after a successful insert; each lookup reads items at position
        // before the remove below shifts later entries down.
        fragment.interceptor.getUserLogStorage().deleteByIds(new long[] {
            fragment.items.get(position).id
        });
        fragment.interceptor.getSpamReportStorage().remove(((UserLogData)fragment.items.get(position)).message, InterceptSmsFragment$SpamType.MESSAGE.ordinal());
        fragment.items.remove(position);
        // Message 100 makes the fragment's handler update the list view.
        fragment.handler.sendEmptyMessage(100);
        Toast.makeText(fragment.context, R.string.restore_inbox_finished, Toast.LENGTH_SHORT).show();
    }
}
