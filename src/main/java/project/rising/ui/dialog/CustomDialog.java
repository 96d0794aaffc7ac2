package project.rising.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog in the app's own frame; CustomDialogBuilder fills its layout.
 */
public class CustomDialog extends Dialog
{
  public CustomDialog(Context context, int theme)
  {
    super(context, theme);
  }
}
