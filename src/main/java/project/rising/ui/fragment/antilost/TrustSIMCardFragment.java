/*
 * Lists the trusted SIM cards stored by the anti-lost service and lets the user add, edit, delete
 * and expand entries. onActivityCreated sets the adapter and then loads the service, which
 * getItems needs, so the loader must run after that point. Adding and editing open a content
 * activity with request codes 1 and 2, whose OK results return through onActivityResult to reload
 * the list or to replace the edited entry in both storage and the list.
 */
package project.rising.ui.fragment.antilost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.sqlite.storage.record.StorageRecord;
import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

public class TrustSIMCardFragment extends BaseListLoaderFragment implements
		ExpandGroupItemListener {
	/**
	 * Set only by loadManager. Every method that reads records uses it, so it is null until
	 * onActivityCreated has run.
	 */
	private AntiLostService antiLostManager;
	/**
	 * Remembers which row openEditor opened, so saveEditedItem can replace that same row when the
	 * edit result arrives.
	 */
	private int selectedPosition;

	/**
	 * Fetches the anti-lost module from the application and hands it the shared database before
	 * any records are read.
	 */
	private void loadManager() {
		antiLostManager = (AntiLostService) AntiVirusApplication.getModule(
				AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}

	/**
	 * Builds the list contents from the service's records. When no trusted card is stored yet, it
	 * first saves the current SIM's subscriber ID under the default trust name, so a first visit
	 * shows at least that card. No card is seeded if the subscriber ID is null or empty.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String simSeriNo = tm.getSubscriberId();
		// Seed the list with the current SIM when no trusted card is stored yet
		if (antiLostManager.getClearRecords().size() == 0 && simSeriNo != null
				&& !"".equals(simSeriNo)) {
			AntTheftInfo info = new AntTheftInfo();
			info.number = simSeriNo;
			info.content = getString(R.string.default_trust_name);
			info.type = String.valueOf(2);
			antiLostManager.saveRecord(info);
		}
		// Read again after a possible save, so a card seeded above is included in the returned
		// list.
		return antiLostManager.getClearRecords();
	}

	/**
	 * The progress row is reused as an add-card button: it is made visible, given the add title,
	 * and opens the add screen when clicked.
	 */
	@Override
	protected void initViews() {
		progressLayout.setVisibility(View.VISIBLE);

		firstText.setText(getResources().getString(
				R.string.antilost_sim_manage_add_title));
		progressLayout.setOnClickListener(new TrustSimAddClickListener(this));
	}

	/**
	 * Removes a row from storage by its record id and then from the list. The id is read before
	 * the row is removed, and the position must be a valid index.
	 */
	public void deleteItem(int position) {
		long id = items.get(position).id;
		antiLostManager.deleteRecords(new long[] { id });
		items.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ignores the returned intent and reloads every record from the service, so the list matches
	 * storage after an add.
	 */
	public void reloadItems(Intent data) {
		items.clear();
		items.addAll(antiLostManager.getClearRecords());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores the position and opens the editor, with content type 22, on the selected record.
	 * Request code 2 routes the edited record back to saveEditedItem.
	 */
	public void openEditor(int position) {
		selectedPosition = position;
		AntTheftInfo info = (AntTheftInfo) items.get(position);
		Intent intent = new Intent(context, FunctionContentActivity.class);
		intent.putExtra("FunctionContentType", 22);
		intent.putExtra("data", info);
		startActivityForResult(intent, 2);
	}

	/**
	 * Replaces the edited record. The old record is deleted by the id of the row at
	 * selectedPosition before that row is removed, then the returned record is saved and put back
	 * at the same index, so the row keeps its place in the list.
	 */
	public void saveEditedItem(Intent data) {
		// update results
		antiLostManager.deleteRecords(new long[] { items.get(selectedPosition).id });
		final AntTheftInfo item = (AntTheftInfo) data.getSerializableExtra("data");
		antiLostManager.saveRecord(item);
		items.remove(selectedPosition);
		items.add(selectedPosition,
				(AntTheftInfo) data.getSerializableExtra("data"));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onDataLoaded(loader, (List) data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.trusted_sim);
		setupAdapter(ImageItemViewHolder.class, this);

		loadManager();
	}

	@Override
	protected void initEvents() {

	}

	/**
	 * Results other than RESULT_OK, such as a cancelled add or edit, leave the list unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != FragmentActivity.RESULT_OK)
			return;
		switch (requestCode) {
		case 1:
			// add results
			reloadItems(data);
			break;
		case 2:
			// update results
			saveEditedItem(data);
			break;
		default:
			break;
		}
	}

	/**
	 * itemType 0 deletes the row and 2 opens its editor. Any other value does nothing.
	 */
	@Override
	public void onChildClick(View view, int itemType, int position) {
		AntTheftInfo info = (AntTheftInfo) items.get(position);
		switch (itemType) {
		case 0:
			deleteItem(position);
			break;
		case 2:
			openEditor(position);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {

		return false;
	}

	/**
	 * Fills a row with the card's number and name, hides the controls this screen does not use,
	 * and labels the two remaining buttons as delete and edit. The button container is shown only
	 * when the record's state is greater than 0.
	 */
	@Override
	protected <T extends StorageRecord> void bindItem(int position, T record,
			ListItem item) {
		final ImageItemViewHolder viewHolder = (ImageItemViewHolder) item;
		AntTheftInfo info = (AntTheftInfo) record;
		viewHolder.firstText.setText(info.number);
		viewHolder.secondText.setText(info.content);
		viewHolder.secondText.setVisibility(View.VISIBLE);
		viewHolder.firstCheckBox.setVisibility(View.GONE);
		viewHolder.firstImage.setVisibility(View.GONE);
		viewHolder.thirdCheckBox.setVisibility(View.GONE);
		viewHolder.secondButton.setText(getResources().getString(
				R.string.emergency_item_delete));
		viewHolder.fourthButton.setText(getResources().getString(
				R.string.emergency_item_edit));
		viewHolder.thirdButton.setVisibility(View.GONE);
		viewHolder.container
				.setVisibility(info.state > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Toggles the clicked row's state between 0 and 1 and redraws the list, so bindItem shows or
	 * hides that row's buttons. For example, state 0 becomes 1 and the buttons appear.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> l, View v, int position,
			long id) {
		AntTheftInfo info = (AntTheftInfo) items.get(position);
		info.state = info.state > 0 ? 0 : 1;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDataLoaded(Loader loader, List data) {
		super.onDataLoaded(loader, data);
	}

}
