/*
 * Confirm listener that reports the intercepted SMS at a fixed position as spam. It stores the
 * message body once under the MESSAGE type, starts a background thread that sends the report, then
 * redraws the list and shows a toast.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import project.rising.ui.list.model.UserLogData;
import project.rising.R;

class SmsSpamMarkListener implements DialogInterface.OnClickListener {
    final int position;
    final InterceptSmsFragment fragment;

    SmsSpamMarkListener(InterceptSmsFragment interceptsmsfragment, int i) {
        fragment = interceptsmsfragment;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        String s = ((UserLogData)fragment.items.get(position)).message;
        // The contains check keeps duplicates out, so reporting the same body twice stores it
        // once.
        if (!fragment.interceptor.getSpamReportStorage().contains(s, InterceptSmsFragment$SpamType.MESSAGE.ordinal()))
            fragment.interceptor.getSpamReportStorage().add(s, InterceptSmsFragment$SpamType.MESSAGE.ordinal());
        (new Thread(new SmsSpamReportRunnable(this))).start();
        // The list and toast update at once, without waiting for the send thread.
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.context, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
    }
}
