/*
 * Collects title, message, icon, custom content and up to three labelled buttons through chained
 * setters, then create inflates the dialog layout and turns that state into a CustomDialog.
 * Setters only record values; the resource-id overloads resolve their text at once through the
 * builder's context. No view is touched until create runs. A button is shown only when its text is
 * set, and gets a click handler only when its listener is set as well. Those handlers keep this
 * builder and read its listener fields when clicked.
 */
package project.rising.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import project.rising.R;

public class CustomDialogBuilder {

    private Context context;
    private String title;
    private String message;
    /**
     * Zero means no icon was set; create then leaves the layout's own image in place.
     */
    private int iconRes;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    /**
     * These are package-visible so the click forwarders can read them at click time. Replacing one
     * after create changes which callback a built dialog calls, provided a handler was attached
     * then.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    DialogInterface.OnClickListener neutralListener;
    private View customView;

    public CustomDialogBuilder(Context context) {
        this.context = context;
    }

    public CustomDialog create() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context,R.style.custom_dialog_style);
        View layout = inflater.inflate(R.layout.dialog, null);
        final LinearLayout buttonLayout1 = (LinearLayout)layout.findViewById(R.id.buttonLayout01);
        final LinearLayout buttonLayout2 = (LinearLayout)layout.findViewById(R.id.buttonLayout02);
        // Both button rows start hidden and are revealed below according to which texts were set.
        buttonLayout1.setVisibility(View.GONE);
        buttonLayout2.setVisibility(View.GONE);
        dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((TextView)layout.findViewById(R.id.titleTv)).setText(title);
        if(iconRes != 0){
            ((ImageView)layout.findViewById(R.id.iconImg)).setImageResource(iconRes);
        }
        if(positiveText != null){
            ((Button)layout.findViewById(R.id.positiveButton)).setText(positiveText);
            // Text without a listener shows the button but attaches no handler from this builder.
            // The forwarders never dismiss the dialog, so the callback has to.
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(this,dialog));
            }
        }else{
            layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
        }
        if(negativeText != null){
            ((Button)layout.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(this,dialog));
            }
        }else{
            layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
        }
        if(neutralText != null){
            ((Button)layout.findViewById(R.id.neutralButton)).setText(neutralText);
            if (neutralListener != null) {
                ((Button) layout.findViewById(R.id.neutralButton))
                        .setOnClickListener(new NeutralClickListener(this,dialog));
            }
        }else{
            layout.findViewById(R.id.neutralButton).setVisibility(View.GONE);
        }
        
        // Any two buttons use only the first row, and all three use both rows; a single button
        // shows the first row.
        if(positiveText != null && negativeText != null && neutralText == null){
            buttonLayout1.setVisibility(View.VISIBLE);
            buttonLayout2.setVisibility(View.GONE);
        }else{
            if(positiveText != null && negativeText == null && neutralText != null){
                buttonLayout1.setVisibility(View.VISIBLE);
                buttonLayout2.setVisibility(View.GONE);
            }else{
                if(positiveText == null && negativeText != null && neutralText != null){
                    buttonLayout1.setVisibility(View.VISIBLE);
                    buttonLayout2.setVisibility(View.GONE);
                }else{
                    if(positiveText != null && negativeText != null && neutralText != null){
                        buttonLayout1.setVisibility(View.VISIBLE);
                        buttonLayout2.setVisibility(View.VISIBLE);
                    }else if(positiveText != null || negativeText != null || neutralText != null){
                        buttonLayout1.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        LinearLayout customLayout = (LinearLayout) layout.findViewById(R.id.customLayout);
        customLayout.setVisibility(View.GONE);
        TextView messageTv = (TextView) layout.findViewById(R.id.messageTv);
        messageTv.setVisibility(View.GONE);
        // A message takes precedence: the custom view is added only when no message was set. With
        // neither set, both areas stay hidden.
        if(message != null){
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        }else{
            if (customView != null) {
                customLayout.setVisibility(View.VISIBLE);
                customLayout.addView(customView,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
            }
        }
        
        dialog.setContentView(layout);
        // Touches outside the window cannot close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        
        // The window is 90 percent of the screen width, truncated to whole pixels: a 1080-pixel
        // screen gives 972, a 720-pixel one 648.
        params.width = (int) (screenWidth*0.9);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
    
    
    public CustomDialogBuilder setMessage(int titleRes){
        // The resource text is read once, now, and cast to String.
        message = (String)this.context.getText(titleRes);
        return this;
    }
    
    public CustomDialogBuilder setPositiveButton(int titleRes,DialogInterface.OnClickListener listener){
        positiveText = (String)this.context.getText(titleRes);
        this.positiveListener = listener;
        return this;
    }
    
    /**
     * create ignores this view whenever a message is also set.
     */
    public CustomDialogBuilder setCustomView(View view){
        this.customView = view;
        return this;
    }

    /**
     * Writes the same field as the resource overload, so whichever is called last decides the
     * message.
     */
    public CustomDialogBuilder setMessage(String message){
        this.message = message;
        return this;
    }
    
    public CustomDialogBuilder setPositiveButton(String titleRes,DialogInterface.OnClickListener listener){
        positiveText = titleRes;
        this.positiveListener = listener;
        return this;
    }    

    public CustomDialogBuilder setTitle(int titleRes){
        title = (String)this.context.getText(titleRes);
        return this;
    }

    public CustomDialogBuilder setNegativeButton(int titleRes,DialogInterface.OnClickListener listener){
        negativeText = (String)this.context.getText(titleRes);
        this.negativeListener = listener;
        return this;
    }
    
    public CustomDialogBuilder setTitle(String title){
        this.title = title;
        return this;
    }
    
    public CustomDialogBuilder setNegativeButton(String text,DialogInterface.OnClickListener listener){
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }
    
    /**
     * Expects a drawable resource id; 0 keeps the layout's default image.
     */
    public CustomDialogBuilder setIcon(int iconRes){
        this.iconRes = iconRes;
        return this;
    }
    
    /**
     * Neutral text set together with positive and negative makes create show the second button row
     * too.
     */
    public CustomDialogBuilder setNeutralButton(String text,DialogInterface.OnClickListener listener){
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }
    
}
