package project.rising.ui.activity.virus;

import android.app.Dialog;

public class VirusDialog extends Dialog{

	/**
	 * The null context is passed straight to Dialog, so this constructor cannot produce a working
	 * dialog.
	 */
	protected VirusDialog() {
		super(null);
	}
	
}
