/*
 * Row view for one permission, with a title, an expanded text and a check box, inflated into this
 * layout. index records the row's position in the permission list. Check box clicks go to a
 * listener that receives this row. setChecked and isChecked pass through to the check box so the
 * activity can set and read the row's state.
 */
package project.rising.ui.activity.defense;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.rising.R;

public class AppPermissionActivity$FuncItemView extends RelativeLayout {
	protected View rootView;
	protected TextView expandView;
	protected TextView titleView;
	protected CheckBox checkBox;
	protected Context context;
	/**
	 * Matches the row's position in AppPermissionActivity's permissionNames and itemViews arrays.
	 */
	int index = 0;
	final AppPermissionActivity activity;

	public AppPermissionActivity$FuncItemView(AppPermissionActivity activity,
			Context context, int index) {
		super(context);
		this.activity = activity;
		this.context = context;
		this.index = index;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layout = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout params are set by hand before addView.
		rootView = layout.inflate(R.layout.app_permission_item_layout, null);
		titleView = (TextView) rootView.findViewById(R.id.text);
		checkBox = (CheckBox) rootView.findViewById(R.id.checkBox);
		// The listener gets the row itself, so it can reach the row's index and owning activity.
		checkBox.setOnClickListener(new AppPermissionActivity_CheckBoxClickListener(this));
		expandView = (TextView) rootView.findViewById(R.id.expand_text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		rootView.setLayoutParams(params);
		addView(rootView);
	}

	public void setChecked(boolean check) {
		checkBox.setChecked(check);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
}
