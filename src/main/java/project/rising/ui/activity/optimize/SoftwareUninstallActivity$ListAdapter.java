/*
 * Binds the uninstall screen's list rows from a list of SdcardApk entries and, for a chosen row,
 * opens a dialog of app actions. getView reuses recycled rows through an AppItemHolder kept as
 * each row's tag. It fills in the name, the formatted modifiedTime, the version and a 48 dp icon,
 * then wires the row according to the type field. Application rows show the white-list flag from
 * isInstalled; system rows hide the uninstall button and make the whole row clickable instead.
 * showActionDialog hands the tapped app to a SystemListAdapter and stores the resulting dialog on
 * the activity.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.module.base.util.FormatUtils;

import project.rising.R;
import project.rising.storage.model.SdcardApk;
import project.rising.ui.dialog.CustomDialogBuilder;

public class SoftwareUninstallActivity$ListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private AppItemHolder holder;
	List<SdcardApk> apps;
	/**
	 * Chooses the per-row behaviour in getView. While it is null, neither type branch runs and
	 * rows keep their uninstall button.
	 */
	SoftwareUninstallActivity$Type type;
	final SoftwareUninstallActivity activity;

	public SoftwareUninstallActivity$ListAdapter(SoftwareUninstallActivity activity, Context c, List apps)
	{
		super();
		this.activity = activity;
		this.apps = apps;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 显示应用操作列表对话框
	 */
	final void showActionDialog(final int position)
	{
		View v = inflater.inflate(
				R.layout.privacy_contacts_add_list_layout, null);

		// Copies the action names from the string array in order, so the array's order is the row
		// order inside the dialog.
		List list = new ArrayList();
		Resources res = activity.context.getResources();
		String[] items = res.getStringArray(R.array.app_manage_context_array);
		for (int i = 0 ; i < items.length; i++)
			list.add(items[i]);

		ListView mListView = (ListView) v.findViewById(R.id.mListView);
		// The app at position is bound here, so every action row in the dialog applies to that one
		// app.
		final SoftwareUninstallActivity$SystemListAdapter listAdapter = new SoftwareUninstallActivity$SystemListAdapter(
				activity, activity.context, list, apps.get(position));
		mListView.setAdapter(listAdapter);
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setCacheColorHint(0);
		mListView.setSelector(activity.context.getResources().getDrawable(
				R.drawable.list_item_selector));
		
		CustomDialogBuilder builder = new CustomDialogBuilder(activity.context);
		builder.setCustomView(v);
		builder.setTitle(apps.get(position).labelName);
		// Kept on the activity's dialog field, replacing any earlier reference, so code holding
		// the activity can reach the open dialog.
		activity.dialog = builder.create();
		activity.dialog.show();
	}

	@Override
	public final int getCount()
	{
		return apps.size();
	}

	@Override
	public final Object getItem(int position)
	{
		// Returns the boxed position, not the SdcardApk, so callers must index apps themselves.
		return position;
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.software_uninstall_item, null);
			holder = new AppItemHolder(this);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView.findViewById(R.id.sizeText);
			holder.versionText = (TextView) convertView.findViewById(R.id.versionText);
			holder.icon = (ImageView) convertView.findViewById(R.id.iconImage);
			holder.whiteFlag = (ImageView) convertView.findViewById(R.id.whiteAnva);
			holder.uninstallButton = (Button) convertView.findViewById(R.id.uninstalButton);
			holder.listLayout = (LinearLayout) convertView.findViewById(R.id.listLayout);
			convertView.setTag(holder);
		}
		// Read back from the tag for both fresh and recycled rows; the holder field only ever
		// points at the row currently being bound.
		holder = (AppItemHolder) convertView.getTag();
		holder.nameText.setText(apps.get(position).labelName);
		holder.sizeText.setText(FormatUtils.format(apps.get(position).modifiedTime));
		holder.versionText.setText(activity.context.getString(R.string.garbage_clean_type_sdcard_apk_item_version)
		+ apps.get(position).versionName);

		// 48 dp is converted per device; at density 1.5 this is 48 × 1.5 + 0.5 = 72.5, truncated
		// to 72 px.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SoftwareUninstallActivity.dpToPx(activity.context, 48), SoftwareUninstallActivity.dpToPx(activity.context, 48));
		holder.icon.setLayoutParams(lp);
		holder.icon.setImageDrawable(apps.get(position).icon);

		if ((this.type != null) && (this.type == SoftwareUninstallActivity$Type.application))
		{
			holder.whiteFlag.setVisibility(apps.get(position).isInstalled ? View.VISIBLE : View.GONE);
		}
		// The position tag lets the UninstallClickListener find which app the button belongs to.
		holder.uninstallButton.setTag(position);
		holder.uninstallButton.setOnClickListener(new UninstallClickListener(this));

		// Reset on every bind because a recycled row may come from a system row, where the button
		// was hidden and the layout made clickable.
		holder.uninstallButton.setVisibility(View.VISIBLE);
		holder.listLayout.setClickable(false);
		if ((this.type != null) && (this.type == SoftwareUninstallActivity$Type.system))
		{
			holder.uninstallButton.setVisibility(View.GONE);
			holder.listLayout.setTag(position);
			holder.listLayout.setClickable(true);
			holder.listLayout
					.setOnClickListener(new SystemItemClickListener(this));
		}

		return convertView;
	}
}
