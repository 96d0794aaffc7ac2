/*
 * Click listener for the intercepted-SMS "more" menu. It closes the menu dialog, then, by the
 * tapped row, either restores the log entry to the inbox and removes its log record and spam
 * report, or adds the sender to a list. The entry's position picks which log item is used.
 */
package project.rising.ui.fragment.spam;

import android.view.View;
import android.widget.Toast;

import com.module.base.message.SMSBoxMonitor;
import com.module.base.message.SmsQuery;

import project.rising.ui.list.model.UserLogData;
import project.rising.R;

class MoreMenuClickListener implements View.OnClickListener {
    final InterceptSmsFragment$MoreListAdapter adapter;

    MoreMenuClickListener(InterceptSmsFragment$MoreListAdapter morelistadapter) {
        adapter = morelistadapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.dialog != null)
            adapter.fragment.dialog.dismiss();
        Integer integer = (Integer)view.getTag();
        MenuEntry menuentry = adapter.items.get(integer);
        String s;
        // The switch uses the tag, not menuentry.position: row 0 restores, row 1 adds the sender,
        // and any other row does nothing.
        switch (integer) { 
        case 1:
            s = ((UserLogData)adapter.fragment.items.get(menuentry.position)).label;
            // A sender already listed only gets a toast; otherwise it is inserted under the
            // unknown-name label, followed by a delete prompt for the same position.
            if (!adapter.fragment.interceptor.getUserListStorage().isListedPhone(s)) {
                InterceptSmsFragment.insertListRecord(adapter.fragment, 1, 0, adapter.fragment.getString(R.string.spam_log_msg_unknow_name), s);
                adapter.fragment.showDeleteConfirm(menuentry.position);
            } else {
            	Toast.makeText(adapter.fragment.context, R.string.spam_message_black_white_message, Toast.LENGTH_SHORT).show();
            }
            break;
            
        case 0:
            // The monitor is paused only around insertInboxSms, so the restored message is not intercepted again. An exception here skips the lines
            // that set it back to true.
            SMSBoxMonitor.monitorEnabled = false;
            SmsQuery.insertInboxSms(adapter.fragment.context, ((UserLogData)adapter.fragment.items.get(menuentry.position)).label, ((UserLogData)adapter.fragment.items.get(menuentry.position)).message, ((UserLogData)adapter.fragment.items.get(menuentry.position)).timestamp);
            SMSBoxMonitor.monitorEnabled = true;
        	// Every lookup reads items at the same position, so these run before the list entry is
        	// removed.
        	adapter.fragment.interceptor.getUserLogStorage().deleteByIds(new long[] {
                adapter.fragment.items.get(menuentry.position).id
            });
            adapter.fragment.interceptor.getSpamReportStorage().remove(((UserLogData)adapter.fragment.items.get(menuentry.position)).message, InterceptSmsFragment$SpamType.MESSAGE.ordinal());
            adapter.fragment.items.remove(menuentry.position);
            // Message 100 makes the fragment's handler refresh the list.
            adapter.fragment.handler.sendEmptyMessage(100);
            Toast.makeText(adapter.fragment.context, R.string.restore_inbox_finished, Toast.LENGTH_SHORT).show();
            
	        default:
	            break;
        }
    }
}
