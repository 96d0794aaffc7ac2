/*
 * Background task that sends one call spam report as a text message to a fixed address, carrying
 * only the caller label.
 */
package project.rising.ui.fragment.spam;

import com.module.base.message.MessageItem;
import com.module.base.message.SmsQuery;

import project.rising.ui.list.model.UserLogData;
import project.rising.log.Logger;

class TelSpamReportRunnable implements Runnable {
    final TelSpamMarkListener listener;
    final UserLogData item;

    TelSpamReportRunnable(TelSpamMarkListener telspammarklistener) {
        listener = telspammarklistener;
        // The item is fixed here, on the clicking thread, before the thread runs.
        item = (UserLogData)telspammarklistener.fragment.items.get(telspammarklistener.position);
    }

    @Override
    public void run() {
        try {
            SmsQuery smsquery = new SmsQuery(listener.fragment.context);
            MessageItem messageitem = new MessageItem();
            messageitem.setAddress("12321");
            messageitem.setBody(item.label);
            smsquery.sendSms(messageitem, false);
        }
        catch (Exception exception) {
            // Send errors are logged under the phone fragment tag and dropped.
            Logger.logException("InterceptTelFragment", "Exception", exception);
        }
    }
}
