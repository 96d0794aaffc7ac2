/*
 * A dialog that shows an installed app's label, icon and version and collects scan progress as
 * rows. buildContent must run first: it sets the content view, fills the header from the package
 * manager, sizes the window and shows the dialog. setAppName and setResult then append rows to the
 * layout it found, and getButton and getLayout return null before then.
 */
package project.rising.ui.view;

import project.rising.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.phoneinfo.PhoneInfo;

public class EBankScanDialog extends Dialog
{
	private Context context;
	private LinearLayout layout;
	private Button button;
	private Window window;
	private String packageName;
	
	public EBankScanDialog(Context context, String packageName, int theme) {
		
		super(context, theme);
		this.context = context;
		this.packageName = packageName;
	}
	
	public void buildContent()
	{
		this.setContentView(R.layout.ebank_scan_layout);
		TextView title = (TextView)findViewById(R.id.ebank_scan_app_title);
		TextView version = (TextView)findViewById(R.id.ebank_scan_app_version);
		ImageView icon = (ImageView)findViewById(R.id.ebank_scan_app_icon);
		layout = (LinearLayout)findViewById(R.id.ebank_scan_layout);
		button = (Button)findViewById(R.id.custom_dialog_button);
		// The action button starts hidden; callers reach it through getButton to show it.
		button.setVisibility(View.GONE);
		try
		{
			// A lookup failure, such as the package not being installed, is printed. The header
			// views after the failing call stay unfilled, and the dialog is still shown.
			title.setText(String.format(context.getString(R.string.ebank_scan_tips), context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadLabel(context.getPackageManager()).toString()));
			icon.setImageDrawable(context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo.loadIcon(context.getPackageManager()));
			String verstr = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
			version.setText(String.format(context.getString(R.string.ebank_scan_version), verstr));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		adjustWindow();
		this.setCanceledOnTouchOutside(false);
		this.show();
	}
	
	public void adjustWindow()
	{
		window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		
		int screenWidth = PhoneInfo.getScreenWidth(context);

		
		// Width is 90 percent of the screen, so 720 gives 648.
		params.width = (int) (screenWidth * 0.9);
		window.setAttributes(params);
	}
	
	public Button getButton()
	{
		return button;
	}
	
	public LinearLayout getLayout()
	{
		return layout;
	}

	/** Adds a step row (the e-bank scan's current check). */
	public void setAppName(String text)
	{
		addRow(R.layout.scan_status_row, text);
	}

	/** Adds a result row under the current step. */
	public void setResult(String text)
	{
		addRow(R.layout.scan_result_row, text);
	}

	private void addRow(int layoutId, String text)
	{
		// Rows are appended in call order. Each row layout must contain a TextView with id
		// status_text.
		View row = LayoutInflater.from(context).inflate(layoutId, null);
		((TextView) row.findViewById(R.id.status_text)).setText(text);
		layout.addView(row);
	}
}
