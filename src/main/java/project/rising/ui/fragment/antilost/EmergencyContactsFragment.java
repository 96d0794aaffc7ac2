/*
 * Lists stored emergency contacts from the anti-lost service and lets the user add them through an
 * import screen, edit them through an edit screen, delete them, and toggle a per-row state.
 * onCreateView adds a header whose check box reflects whether location is enabled, and its clicks
 * go to EmergencyToggleClickListener. onActivityCreated then sets up the adapter and runs
 * initManager, which needs that check box. Results come back through onActivityResult: request 1
 * carries imported rows and request 2 an edited contact, tied to its row by selectedPosition.
 */
package project.rising.ui.fragment.antilost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.module.base.root.RootUtils;
import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.interceptor.common.Common$TImportData;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;
import project.rising.ui.view.ItemLayout_CheckButton;
import project.rising.R;

public class EmergencyContactsFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
	/**
	 * Set in initManager; getItems and every add, edit or delete call go through it, so it must
	 * exist before loading.
	 */
	AntiLostService antiLostManager;
	/**
	 * Remembers which row editItem opened, so the edit result can replace that same row when the
	 * other activity returns.
	 */
	private int selectedPosition;
	CheckBox enableCheckBox;
	private boolean protectionEnabled;

	/**
	 * execute receives the database before any record call is made. The header check box is then
	 * set from isLocationEnabled, so addHeaderView must already have created enableCheckBox.
	 */
	private void initManager() {
		antiLostManager = (AntiLostService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST
				.asModule());
		antiLostManager.execute(new Object[] { AntiVirusApplication.getDatabase() });
		protectionEnabled = antiLostManager.isLocationEnabled();
		enableCheckBox.setChecked(protectionEnabled);
	}

	@Override
	protected void initData() {
		topLayout.setVisibility(View.GONE);
	}

	/**
	 * Removes the record from storage by its id and then from the list at the same index, so the
	 * list position and the storage id must refer to the same contact.
	 */
	public void deleteItem(int position) {
		antiLostManager.deleteRecords(new long[] { items.get(position)
				.id });
		items.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Rows show the name and number with no check box or image. The action container, holding the
	 * delete and edit buttons, is visible only while the row's state is above zero.
	 */
	@Override
	protected <T extends StorageRecord> void bindItem(int groupPosition,
			T item, ListItem listItem) {
		ImageItemViewHolder viewHolder = (ImageItemViewHolder) listItem;
		AntTheftInfo data = (AntTheftInfo) item;
		viewHolder.firstText.setText(data.content);
		viewHolder.secondText.setText(data.number);
		viewHolder.secondText.setVisibility(View.VISIBLE);
		viewHolder.firstCheckBox.setVisibility(View.GONE);
		viewHolder.firstImage.setVisibility(View.GONE);
		viewHolder.thirdCheckBox.setVisibility(View.GONE);

		viewHolder.secondButton.setText(getResources().getString(
				R.string.delete));
		viewHolder.fourthButton.setText(getResources().getString(
				R.string.edit));
		viewHolder.thirdButton.setVisibility(View.GONE);
		viewHolder.container.setVisibility(data.state > 0 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Replaces the edited contact by deleting the old record by id, saving the returned one, and
	 * swapping it into the list at selectedPosition. The list must not have changed between
	 * editItem and this call.
	 */
	public void updateItemFromIntent(Intent data) {
		antiLostManager.deleteRecords(new long[] { items.get(selectedPosition)
				.id });
		antiLostManager.saveRecord((AntTheftInfo) data
				.getSerializableExtra("data"));

		items.remove(selectedPosition);
		items.add(selectedPosition, (AntTheftInfo) data
				.getSerializableExtra("data"));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDataLoaded(Loader loader, List data) {
		super.onDataLoaded(loader, data);
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
		AntTheftInfo data = (AntTheftInfo) items.get(childPosition);
		// groupPosition 0 deletes the row and 2 opens the editor. Any other value does nothing.
		switch (groupPosition) {
		case 0:
			deleteItem(childPosition);
			break;
		case 2:
			editItem(childPosition);
			break;

		default:
			break;
		}
	}

	/**
	 * Tapping a row flips its state between 0 and 1, which shows or hides its action container,
	 * but only when RootUtils reports the service available. An exception from that check is
	 * logged and treated as unavailable, so a toast appears instead.
	 */
	@Override
	protected void onListItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		boolean rooted = false;
		try {
			rooted = RootUtils.isServiceAvailable();
		} catch (Exception e) {
			Logger.logError("EmergencyContactsFragment", e.getMessage());
		}
		if (!rooted) {
			Toast.makeText(context, R.string.reboot_manage_no_root_permission,
					Toast.LENGTH_SHORT).show();
		} else {
			AntTheftInfo data = (AntTheftInfo) items.get(position);
			data.state = data.state == 0 ? 1 : 0;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each imported row becomes an AntTheftInfo of type "1" and is saved and listed only if the
	 * list does not already contain an equal item, as AntTheftInfo.equals decides. A null list
	 * only triggers a redraw.
	 */
	public void addContacts(ArrayList<Common$TImportData> datas) {
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				AntTheftInfo emergencyContact = new AntTheftInfo(datas.get(i).phone,
						datas.get(i).name, String.valueOf(1));
				if (!items.contains(emergencyContact)) {
					items.add(emergencyContact);
					antiLostManager.saveRecord(emergencyContact);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The bottom button is labelled for adding emergency contacts, and its clicks go to
	 * EmergencyImportClickListener.
	 */
	@Override
	protected void initViews() {
		progressLayout.setVisibility(View.VISIBLE);
		firstText.setText(getResources().getString(
				R.string.add_emergency_txt));
		progressLayout.setOnClickListener(new EmergencyImportClickListener(
				this));
	}

	/**
	 * Opens FunctionContentActivity with content type 23 and the contact under "data". Request
	 * code 2 routes the result back to updateItemFromIntent.
	 */
	public void editItem(int position) {
		selectedPosition = position;
		AntTheftInfo data = (AntTheftInfo) items.get(selectedPosition);
		Intent intentEdit = new Intent(context, FunctionContentActivity.class);
		intentEdit.putExtra("FunctionContentType", 23);
		intentEdit.putExtra("data", data);
		startActivityForResult(intentEdit, 2);
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * Needs initManager to have run, or antiLostManager is still null.
	 */
	@Override
	public List<? extends StorageRecord> getItems() {
		return antiLostManager.getBackupRecords();
	}

	/**
	 * The check box is made non-clickable so a tap anywhere on the header reaches
	 * EmergencyToggleClickListener. A separator view of divider height follows the header.
	 */
	public void addHeaderView() {
		ItemLayout_CheckButton header = new ItemLayout_CheckButton(context);
		header.setTitle(getString(R.string.emergency_contacts_switch));
		enableCheckBox = header.getCheckBox();
		enableCheckBox.setClickable(false);
		header.setOnClickListener(new EmergencyToggleClickListener(this));
		addHeaderView(header, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView v = new ImageView(context);
		v.setBackgroundColor(getResources()
				.getColor(R.color.list_bg_seprator_color));
		addHeaderView(
				v,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources()
								.getDimension(R.dimen.list_item_divider_height)));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleRes(R.string.emergency_list);
		setupAdapter(ImageItemViewHolder.class, this);
		initManager();
	}

	/**
	 * Only RESULT_OK results are handled. Imported rows are read from the extra keyed by the enum
	 * constant name "Contacts", and any unknown request code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				ArrayList<Common$TImportData> values;
				values = data
						.getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Contacts.name());
				if (values != null) {
					addContacts(values);
				}
				break;
			case 2:
				updateItemFromIntent(data);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onDataLoaded(loader, (List) data);
	}

	/**
	 * The header is added after the base view exists and before onActivityCreated, so
	 * enableCheckBox is ready when initManager reads it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		addHeaderView();
		return v;
	}

}
