/*
 * Confirm listener that reports the intercepted call at a fixed position as spam. It stores the
 * caller label once under the CALL type, starts a background thread that sends the report, then
 * redraws the list and shows a toast.
 */
package project.rising.ui.fragment.spam;

import android.content.DialogInterface;
import android.widget.Toast;

import project.rising.ui.list.model.UserLogData;
import project.rising.R;

class TelSpamMarkListener implements DialogInterface.OnClickListener {
    final int position;
    final InterceptTelFragment fragment;

    TelSpamMarkListener(InterceptTelFragment interceptTelFragment, int i) {
        fragment = interceptTelFragment;
        position = i;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        String s = ((UserLogData)fragment.items.get(position)).label;
        // This is keyed on the label rather than the message; the contains check stops duplicate
        // entries.
        if (!fragment.interceptor.getSpamReportStorage().contains(s, InterceptSmsFragment$SpamType.CALL.ordinal()))
            fragment.interceptor.getSpamReportStorage().add(s, InterceptSmsFragment$SpamType.CALL.ordinal());
        (new Thread(new TelSpamReportRunnable(this))).start();
        fragment.adapter.notifyDataSetChanged();
        Toast.makeText(fragment.context, R.string.spam_report_sucess, Toast.LENGTH_SHORT).show();
    }
}
