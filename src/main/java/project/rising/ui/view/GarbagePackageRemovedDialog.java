package project.rising.ui.view;

import android.app.Dialog;


public class GarbagePackageRemovedDialog extends Dialog {

	/**
	 * The constructor is protected and passes a null Context to Dialog.
	 */
	protected GarbagePackageRemovedDialog() {
		super(null);
	}

}
