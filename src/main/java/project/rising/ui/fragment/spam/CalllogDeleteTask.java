/*
 * Background task that calls deleteItem for the listener's position and logs any exception. It
 * then posts message 1 to the fragment's handler whether or not the delete succeeded.
 */
package project.rising.ui.fragment.spam;

import project.rising.log.Logger;

class CalllogDeleteTask implements Runnable {
	
	final CalllogConfirmListener parent;
	
	CalllogDeleteTask(CalllogConfirmListener parent){
		this.parent = parent;
	}
	
	public void run() {
		try {
			parent.fragment.deleteItem(parent.position);
		} catch (Exception e) {
			Logger.logException("InterceptReportCalllogFragment", "Exception",
					e);
		}
		parent.fragment.handler.sendEmptyMessage(1);
	}
}
