/*
 * A Dialog subclass that adds only a protected constructor.
 */
package project.rising.ui.activity.virus;

import android.app.Dialog;
import android.content.Context;

public class VirusDialog extends Dialog{

	protected VirusDialog(Context context) {
		super(context);
	}
	
}
