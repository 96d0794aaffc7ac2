/*
 * Shows one app's header (icon, name, summary, package) above a list of its configured
 * permissions, each with a checkbox for allow or reject. onActivityCreated runs initViews2, which
 * creates the header views. It then runs loadAppInfo, which reads the ConfigureData from the
 * hosting activity's "data" intent extra and fills those views, and finally fetches the
 * DefenseEngine. getItems turns the keys of the permission map into AppPermissionItem rows, and
 * bindItem draws each row from the same map. A row click flips the map entry and stores the new
 * choice through the engine, so configData is the state all three share.
 */
package project.rising.ui.fragment.defense;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.AppActiveDefense;
import com.module.function.defense.model.ConfigureData;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class AppPermissionDetailFragment extends BaseListLoaderFragment
        implements ExpandGroupItemListener {
    protected ImageView iconView;
    protected TextView appNameText;
    protected TextView summaryText;
    protected TextView packageNameText;

    private DefenseEngine engine;

    /**
     * Rebuilt by each getItems call and indexed by list position in onListItemClick.
     */
    List<AppPermissionItem> permissionItems;
    /**
     * Set by loadAppInfo; its permissions map, from permission type to ERejectType, is read by
     * bindItem and written by row clicks.
     */
    ConfigureData configData;

    // Label per permission type, indexed by EPermissionType ordinal
    private int[] permissionLabelIds = new int[] {
        R.string.defense_permission_calllogs, R.string.defense_permission_send_sms,
        R.string.permission_contact_read, R.string.defense_permission_read_sms,
        R.string.permission_device_read, R.string.permission_phonenumber_read,
        R.string.permission_notification_read
    };

    /**
     * Must run before loadAppInfo, which writes into the header views created here.
     */
    private void initViews2() {
        setupAdapter(ImageItemViewHolder.class, this);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so its layout params are supplied when it is added as a
        // header below.
        View headerItem = inflater.inflate(R.layout.layout_permission_item, null);

        iconView = (ImageView) headerItem.findViewById(R.id.icon_img);
        appNameText = (TextView) headerItem.findViewById(R.id.first_txt);
        summaryText = (TextView) headerItem.findViewById(R.id.second_txt);
        packageNameText = (TextView) headerItem.findViewById(R.id.third_txt);

        addHeaderView(headerItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void loadAppInfo() {
        // The hosting activity's intent must carry a ConfigureData under "data", because every
        // following step dereferences configData.
        configData = (ConfigureData) getActivity().getIntent().getParcelableExtra("data");

        headerView.setTitleText(configData.appName);

        PackageManager pm = context.getPackageManager();
        try {
            // GET_PERMISSIONS is requested but only the application icon is used; if the package
            // is not installed, the exception is logged and no icon is set.
            PackageInfo info = pm.getPackageInfo(configData.packageName,
                    PackageManager.GET_PERMISSIONS);

            // Any kind of icon is shown (adaptive icons are not bitmaps).
            iconView.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.logError("AppPermissionDetailFragment", ex.getMessage());
        }

        // These texts come from the ConfigureData, so they are shown even when the package lookup
        // failed.
        appNameText.setText(configData.appName);
        summaryText.setText(configData.summary);
        packageNameText.setText(configData.packageName);
    }

    @Override
    protected void initData() {
        headerView.setTitle(R.string.defense_active_app_permission);
        topLayout.setVisibility(View.GONE);
    }

    @SuppressWarnings("all")
    @Override
    protected <T extends StorageRecord> void bindItem(int position,
            T entry, ListItem listItem) {

        final ImageItemViewHolder entryViewHolder = (ImageItemViewHolder) listItem;
        AppPermissionItem data = (AppPermissionItem) entry;

        // The ordinal indexes permissionLabelIds, which has seven entries, so a permission type
        // with ordinal 7 or more would throw ArrayIndexOutOfBoundsException.
        int labelId = data.permissionType.ordinal();

        entryViewHolder.firstText.setText(permissionLabelIds[labelId]);

        entryViewHolder.secondText.setVisibility(View.VISIBLE);
        entryViewHolder.secondText.setText(permissionLabelIds[labelId]);

        entryViewHolder.firstCheckBox.setVisibility(View.GONE);
        entryViewHolder.secondCheckBox.setVisibility(View.GONE);

        entryViewHolder.firstImage.setImageResource(R.drawable.icon_defence_state_ok);

        entryViewHolder.thirdImage.setVisibility(View.GONE);

        // A type with no map entry counts as allowed; only an explicit REJECT leaves the box
        // unchecked.
        DefenseEngine.ERejectType reject = configData.permissions.get(data.permissionType);

        if (reject == null) {
            entryViewHolder.thirdCheckBox.setChecked(true);
        } else {
            if (reject == DefenseEngine.ERejectType.REJECT) {
                entryViewHolder.thirdCheckBox.setChecked(false);
            } else {
                entryViewHolder.thirdCheckBox.setChecked(true);
            }
        }
    }

    @Override
    public void onDataLoaded(Loader loader, List data) {
        super.onDataLoaded(loader, data);
    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {

    }

	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position,
			long id) {

		// The box is found by id inside the clicked row view rather than through the view holder.
		CheckBox checkBox=(CheckBox)v.findViewById(R.id.rdf_common_checkbtn_layout2_secondcheckbox);

		boolean old=checkBox.isChecked();

		checkBox.setChecked(!old);

		// position indexes permissionItems directly, the same list getItems returned to the
		// adapter.
		AppPermissionItem item=permissionItems.get(position);

		// A box that was checked (allowed) gets unchecked, so the permission is now rejected
		configData.permissions.put(item.permissionType,
		        old ? DefenseEngine.ERejectType.REJECT : DefenseEngine.ERejectType.ALLOW);
		// Rebinding makes bindItem redraw the rows from the updated map.
		adapter.notifyDataSetChanged();

        // The permission type's ordinal is the type key for the stored record.
        int pos = item.permissionType.ordinal();

        // Upsert: an existing record for this package and type is updated by its id, otherwise a
        // new one is added. For example, unchecking an allowed box stores REJECT.ordinal() on
        // either path.
        AppActiveDefense activeDefense = engine
                .getAppActiveDefense(configData.packageName, pos);

        if (activeDefense != null) {
            engine.updateAppActiveDefense((int) activeDefense.id, pos, old ? DefenseEngine.ERejectType.REJECT.ordinal() : DefenseEngine.ERejectType.ALLOW.ordinal());
        } else {
            engine.addAppActiveDefense(configData.packageName, pos, old ? DefenseEngine.ERejectType.REJECT.ordinal() : DefenseEngine.ERejectType.ALLOW.ordinal());
        }
	}

    @Override
    protected void initViews() {

        progressLayout.setVisibility(View.VISIBLE);
        this.firstText.setText(R.string.uninstall);
        // The click listener is given this fragment; the progress area is labelled as an uninstall
        // button.
        this.progressLayout.setOnClickListener(new AppPermissionDetailClickListener(this));
    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> l, View v, int position,
            long id) {

        return false;
    }

    @Override
    protected void initEvents() {
    }

    @SuppressWarnings("unused")
    @Override
    public List<? extends StorageRecord> getItems() {
        // A new list is created on each call, and while configData is not yet set the empty list
        // is returned.
        permissionItems = new ArrayList<AppPermissionItem>();

        if (configData != null && permissionItems != null) {

            // One row per key of the permission map, in the map's iteration order; the values are
            // not read here.
            Iterator<DefenseEngine.EPermissionType> it = configData.permissions.keySet().iterator();

            while (it.hasNext()) {
                AppPermissionItem item = new AppPermissionItem(this);
                item.permissionType = it.next();
                permissionItems.add(item);
            }
        }

        return permissionItems;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews2();
        loadAppInfo();
        // onListItemClick uses the engine, so row clicks rely on this assignment having run.
        engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
        engine.setListener(AntiVirusApplication.getDatabase());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (List) data);
    }
}
