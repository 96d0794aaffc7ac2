/*
 * Lists the apps that have active-defense permission settings and opens a per-app screen when one
 * is tapped. onActivityCreated sets up the adapter and fetches the shared DefenseEngine, whose
 * getConfigureDataList feeds getItems. The base loader hands the result back through
 * onLoadFinished and onDataLoaded, and bindItem renders each ConfigureData row. Both click paths
 * send the chosen ConfigureData to FunctionListActivity, and onResume reloads so the list reflects
 * what the engine holds when the user returns.
 */
package project.rising.ui.fragment.defense;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.defense.DefenseEngine;
import com.module.function.defense.model.ConfigureData;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class AppListPermissionFragment extends BaseListLoaderFragment implements
        ExpandGroupItemListener {
    /**
     * Set in onActivityCreated; getItems depends on it being set first.
     */
    private DefenseEngine engine;


    @Override
    protected void initData() {
        headerView.setTitle(R.string.defense_active_app_permission);
        titleText.setText(R.string.third_software_str);

    }

    @SuppressWarnings("all")
    @Override
    protected <T extends StorageRecord> void bindItem(int position,
            T entry, ListItem listItem) {

        final ImageItemViewHolder entryViewHolder = (ImageItemViewHolder) listItem;
        ConfigureData data = (ConfigureData) entry;

        entryViewHolder.firstText.setText(data.appName);

        entryViewHolder.secondText.setSingleLine(true);
        entryViewHolder.secondText.setVisibility(View.VISIBLE);
        // The single format argument is the number of entries in the app's permission map, so an
        // app with three configured permissions passes 3.
        entryViewHolder.secondText.setText(String.format(context.getString(R.string.defense_app_choose_permission),
                data.permissions.size()));

        entryViewHolder.firstCheckBox.setVisibility(View.GONE);
        entryViewHolder.thirdCheckBox.setVisibility(View.GONE);

        loadImageByName(entryViewHolder.firstImage,position, data.packageName);
    }

    @Override
    public void onDataLoaded(Loader loader, List data) {
        super.onDataLoaded(loader, data);
    }

    @Override
    public void onChildClick(View view, int groupPosition, int childPosition) {

        // Only childPosition indexes items and groupPosition is ignored, so the list is treated as
        // flat.
        ConfigureData data = (ConfigureData) items.get(childPosition);
        Intent intent = new Intent(context,FunctionListActivity.class);
        Bundle bundle = new Bundle();
        // Type 95 tells FunctionListActivity which list to build; the ConfigureData travels as a
        // Parcelable under the key "data".
        bundle.putInt("FunctionListType", 95);
        bundle.putParcelable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onListItemClick(AdapterView<?> l, View v, int position,
            long id) {

        // Same launch as onChildClick, so the expandable and the plain list click both open the
        // same screen with the same extras.
        ConfigureData data = (ConfigureData) items.get(position);
        Intent intent = new Intent(context,FunctionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("FunctionListType", 95);
        bundle.putParcelable("data", data);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected boolean onListItemLongClick(AdapterView<?> l, View v,
            int position, long id) {
        return false;
    }

    @Override
    protected void initEvents() {

    }

    @SuppressWarnings("unused")
    @Override
    public List<? extends StorageRecord> getItems() {

        List<ConfigureData> data = null;
        // Any exception from the engine is logged, and the method then returns null instead of a
        // list.
        try {
            data = engine.getConfigureDataList();
        } catch (Exception ex) {
            Logger.logError(tagName, ex.getMessage());
        }
        return data;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupAdapter(ImageItemViewHolder.class, this);

        // The engine is the application-wide DEFENSE module, and setListener hands it the
        // application database.
        engine = (DefenseEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.DEFENSE);
        engine.setListener(AntiVirusApplication.getDatabase());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onDataLoaded(loader, (List) data);

    }

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list with whatever the engine now returns, for
		// example after coming back from the per-app screen.
		reload();
	}

}
