/*
 * Message handler that runs the owning fragment's updateStatus for message code 1, dropping every
 * message while that fragment is exiting or not attached.
 */
package project.rising.ui.fragment.defense;

import android.os.Handler;
import android.os.Message;

class DefensePermissionHandler extends Handler {
	final DefensePermissionFragment owner;

	DefensePermissionHandler(DefensePermissionFragment fragment) {
		owner = fragment;
	}
	@Override
	public void handleMessage(Message msg) {
			if (owner.exiting || !owner.attached) {
				return;
			}
			switch(msg.what){
			case 1:
				owner.updateStatus();
				break;
			}
	}

}
