/*
 * Builds a non-cancelable dialog that asks whether an app may use a permission, displayed above
 * the lock screen. The constructor loads the prompt-name array and builds the whole view at once.
 * It fills in the app's label and icon from the PackageManager and appends the permission name,
 * chosen by permissionIndex, in red. The check box and both buttons get listener objects that
 * receive this dialog. updateCountdown rewrites the reject button's label and is called once per
 * tick by the owning activity.
 */
package project.rising.ui.activity.defense;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import project.rising.R;

public class PermissionInterceptDialog extends Dialog {
    private Context context;
    /**
     * The listener receives the allow and reject decisions, and DefensePermissionInterceptActivity
     * implements it.
     */
    InterceptListener listener;
    private String packageName;
    private int permissionIndex;
    private String[] promptNames;
    /**
     * Starts false for every new dialog.
     */
    boolean remembered;
    private Button unableButton;
    private Window window;

    public PermissionInterceptDialog(Context context, InterceptListener listener, int theme, String packageName, int permissionIndex) {
        super(context, theme);

        this.context = context;
        this.listener = listener;
        this.packageName = packageName;
        this.permissionIndex = permissionIndex;
        promptNames = this.context.getResources().getStringArray(R.array.activedefense_permission_dialog);
        remembered = false;
        // Android requires window features to be requested before setContentView, which initView
        // calls next.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public void initView() {
        Log.e("PermissionInterceptDialog", "====onCreate");
        setContentView(R.layout.permission_intercept_dialog);

        TextView textViewPackageName = (TextView) findViewById(R.id.packageName);
        ImageView imageViewIcon = (ImageView) findViewById(R.id.iconImage);

        // If the package cannot be resolved, the exception is printed and the name and icon keep
        // their layout defaults while the rest of the view is still built.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            textViewPackageName.setText(info.applicationInfo.loadLabel(context.getPackageManager()).toString());
            imageViewIcon.setImageDrawable(info.applicationInfo.loadIcon(context.getPackageManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView prompt = (TextView) findViewById(R.id.permissionName);
        // permissionIndex is used directly as an index into promptNames, so it must lie within the
        // array's bounds.
        prompt.setText(Html.fromHtml(context.getString(R.string.activedefense_permission_intercept_dialog_prompt) + "<font color=\"#ff0000\">" + promptNames[permissionIndex] + "</font>"));

        CheckBox checkBox = (CheckBox) findViewById(R.id.rememberCheck);
        checkBox.setOnCheckedChangeListener(new RememberCheckListener(this));

        Button enableButton = (Button) findViewById(R.id.enableButton);
        enableButton.setOnClickListener(new EnableButtonListener(this));

        unableButton = (Button) findViewById(R.id.unableButton);
        unableButton.setOnClickListener(new UnableButtonListener(this));
        // A non-cancelable dialog ignores back presses and outside touches, so only the buttons
        // close it.
        setCancelable(false);
        adjustWindow();
    }

    public void updateCountdown(long countdown) {
        // The countdown is inserted into the string resource's format pattern, so that pattern's
        // placeholder must accept a long.
        unableButton.setText(String.format(
                context.getString(R.string.activedefense_permission_intercept_dialog_unable), countdown));
    }

    public void adjustWindow() {
        window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public void closeDialog() {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        Window window = getWindow();
        // Uses the keyguard-dialog window type so the dialog appears over the lock screen, just as
        // the hosting activity does.
        window.setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        super.onAttachedToWindow();
    }

    public void showDialog() {
        super.show();
    }

}
