/*
 * Background task that calls reportSelectedItems and logs any exception under the
 * InterceptReportMessageFragment tag. It posts message 1 in every case, so the handler always ends
 * the loading state.
 */
package project.rising.ui.fragment.spam;

import project.rising.log.Logger;

class MessageReportTask implements Runnable {
	
	final MessageConfirmListener listener;
	
	MessageReportTask(MessageConfirmListener listener){
		this.listener = listener;
	}
	
	public void run() {
		try {
			listener.fragment.reportSelectedItems();
		} catch (Exception e) {
			Logger.logException("InterceptReportMessageFragment", "Exception",e);
		}
		listener.fragment.handler.sendEmptyMessage(1);
	}
}
