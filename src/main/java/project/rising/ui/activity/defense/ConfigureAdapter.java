package project.rising.ui.activity.defense;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.defense.DefenseEngine.ERejectType;
import com.module.function.defense.model.ConfigureData;

import java.util.List;

import project.rising.R;
import project.rising.ui.activity.base.BaseListTitleBtnActivity;

/**
 * The apps of one permission: name and rule; an expanded row offers allow and reject.
 */
class ConfigureAdapter extends BaseListTitleBtnActivity.BaselistAdapter {
	final PermissionAppSettingActivity activity;

	ConfigureAdapter(PermissionAppSettingActivity activity, Context context, List<Object> items) {
		super(context, items);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConfigureData data = (ConfigureData) items.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(context);
		ERejectType rule = data.rejectTypes.get(activity.permissionType);
		name.setText(data.appName + " " + (rule == null ? ERejectType.UNKNOWN : rule));
		row.addView(name);
		if (data.expanded > 0) {
			row.addView(button(R.string.permission_reject_type_allow, position, ERejectType.ALLOW));
			row.addView(button(R.string.permission_reject_type_reject, position, ERejectType.REJECT));
		}
		return row;
	}

	private Button button(int text, final int position, final ERejectType type) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.applyRejectType(position, type);
			}
		});
		return button;
	}
}
