package project.rising.ui.activity.spam;

import com.module.base.calllog.CallLogManager;
import com.module.base.calllog.ICallLogItem;
import com.module.base.contacts.ContactsEngine;

import java.util.ArrayList;
import java.util.List;

import project.rising.log.Logger;

/** Loads the call log without the numbers already reported as call spam; message 0 shows them. */
class ReportLoadRunnable implements Runnable
{
    final InterceptReportCalllogActivity activity;

    ReportLoadRunnable(InterceptReportCalllogActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        List<CallLogEntry> entries = new ArrayList<CallLogEntry>();
        try {
            CallLogManager manager = new CallLogManager(activity.context, new ContactsEngine(activity.context));
            for (ICallLogItem log : manager.getAllCallLogs()) {
                if (activity.interceptorManager.getSpamReportStorage().contains(log.getPhoneNO(), InterceptSmsActivity$SpamType.CALL.ordinal())) {
                    continue;
                }
                CallLogEntry entry = new CallLogEntry();
                entry.number = log.getPhoneNO();
                entry.name = log.getName();
                entry.time = log.getDate();
                entry.type = log.getType();
                entries.add(entry);
            }
        } catch (Exception e) {
            Logger.logException("InterceptReportCalllogActivity", e);
        }
        activity.handler.obtainMessage(0, entries).sendToTarget();
    }
}
