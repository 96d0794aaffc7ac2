package project.rising.ui.view;

import android.app.Dialog;
import android.content.Context;


public class GarbagePackageRemovedDialog extends Dialog {

	/**
	 * The constructor is protected and passes the caller's Context to Dialog.
	 */
	protected GarbagePackageRemovedDialog(Context context) {
		super(context);
	}

}
