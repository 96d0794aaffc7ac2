/*
 * A plain Dialog whose protected constructor allows creation only from this package or a subclass.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.app.Dialog;
import android.content.Context;

public class GarbagePackageRemovedDialog extends Dialog {

    protected GarbagePackageRemovedDialog(Context context) {
        super(context);
    }
}
