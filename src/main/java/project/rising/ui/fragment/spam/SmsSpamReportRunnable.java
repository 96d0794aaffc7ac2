/*
 * Background task that sends one SMS spam report as a text message to a fixed address, with the
 * body built from the entry's sender label and message.
 */
package project.rising.ui.fragment.spam;

import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;

import project.rising.ui.list.model.UserLogData;
import project.rising.log.Logger;

class SmsSpamReportRunnable implements Runnable {
    final SmsSpamMarkListener listener;
    final UserLogData item;

    SmsSpamReportRunnable(SmsSpamMarkListener smsspammarklistener) {
        listener = smsspammarklistener;
        // The item is read here, on the clicking thread, so later changes to items do not change
        // which entry is sent.
        item = (UserLogData)smsspammarklistener.fragment.items.get(smsspammarklistener.position);
    }

    @Override
    public void run() {
        try {
            SmsQuery smsquery = new SmsQuery(listener.fragment.context);
            MessageItem messageitem = new MessageItem();
            messageitem.setAddress("12321");
            // The body is label, "*", message: sender 5551234 with text "hi" gives "5551234*hi".
            messageitem.setBody((new StringBuilder()).append(item.label).append("*").append(item.message).toString());
            smsquery.sendSms(messageitem, false);
        }
        catch (Exception exception) {
            // Any send error is logged and dropped; nothing reaches the UI.
            Logger.logException("InterceptSmsFragment", "Exception", exception);
        }
    }
}
