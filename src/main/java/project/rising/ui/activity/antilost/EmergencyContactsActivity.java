/*
 * Lists the emergency contacts stored by the anti-lost module and lets the user import new ones,
 * edit one, remove one, and see a switch for the module's location setting. onCreate must call
 * initViews before initData, because initData sets the checkbox and list view that initViews looks
 * up. Each change is made both in module storage and in the contacts list given to the adapter,
 * and then the adapter is refreshed. Request code 1 brings back contacts from the import page, and
 * request code 2 brings back an edited contact from EmergencyContactsEditActivity.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;
import com.module.function.interceptor.common.Common$TImportData;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.antilost.ContactsCalllogSmsImportFragment$Type;
import project.rising.ui.view.ItemLayout_CheckButton;

/**
 * 紧急联系人
 */
public class EmergencyContactsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Button addButton;
    private ScrollBackListView listView;
    private ItemLayout_CheckButton switchItem;

    private EmergencyContactsAdapter adapter;
    /**
     * The list given to the adapter. Its positions match the rows on screen, so removals and
     * replacements go through this list, each followed by notifyDataSetChanged.
     */
    private List<AntTheftInfo> contacts;

    /**
     * Set by openEditPage so that updateContact knows which entry the returned edit replaces.
     */
    private int selectedIndex;

    CheckBox checkBox;

    AntiLostService antiLostManager;

    private void initData() {

        antiLostManager = (AntiLostService) AntiVirusApplication
                .getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());

        // A failure here is only logged. The reads that follow still run.
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("EmergencyContactsActivity", ex); }

        // The switch shows the module's location setting, not the list of contacts.
        checkBox.setChecked(antiLostManager.isLocationEnabled());

        contacts = antiLostManager.getBackupRecords();

        adapter = new EmergencyContactsAdapter(this, this, contacts);
        listView.setAdapter(adapter);

    }

    public void initViews() {

        addButton = (Button) findViewById(R.id.button);
        addButton.setOnClickListener(this);

        listView = (ScrollBackListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

        switchItem = (ItemLayout_CheckButton) findViewById(R.id.item);
        switchItem.setTitle(getString(R.string.emergency_contacts_switch));

        checkBox = switchItem.getCheckBox();
        switchItem.setOnClickListener(new EmergencyContactsSwitchListener(this));
    }

    public void removeContact(int index) {
        // Storage is cleared by record id first, and then the list entry at the same index is
        // removed. An index outside the list makes get throw before anything is deleted.
        antiLostManager.deleteRecords(new long[]{contacts.get(index).id});
        contacts.remove(index);
        adapter.notifyDataSetChanged();
    }

    public void updateContact(Intent data) {
        // An edit is stored as a delete of the old record followed by a save of the returned one.
        // The list entry at selectedIndex is swapped in place, so the row keeps its position.
        antiLostManager.deleteRecords(new long[]{contacts.get(selectedIndex).id});
        antiLostManager.saveRecord((AntTheftInfo) data.getSerializableExtra("data"));
        contacts.remove(selectedIndex);
        contacts.add(selectedIndex, (AntTheftInfo) data.getSerializableExtra("data"));
        adapter.notifyDataSetChanged();
    }

    public void addImportedContacts(ArrayList<Common$TImportData> request_contacts) {
        if (request_contacts != null) {
            for (int i = 0; i < request_contacts.size(); i++) {

                // Imported contacts get type 1, the same type the edit screen sets. Trusted SIM
                // card records in this package use type 2.
                AntTheftInfo emer_contact = new AntTheftInfo(
                        request_contacts.get(i).phone, request_contacts.get(i).name, String.valueOf(1));
                // Duplicates are skipped using AntTheftInfo.equals, so importing the same
                // contact twice adds it only once, both in the list and in storage.
                if (!contacts.contains(emer_contact)) {
                    contacts.add(emer_contact);
                    antiLostManager.saveRecord(emer_contact);
                }
            }
        }
        // This runs even when request_contacts is null, in which case the list is unchanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * 进入导入界面
     */
    public void openImportPage() {

        Intent intent = new Intent(this, FunctionListActivity.class).putExtra("FunctionListType", 96);
        intent.putExtra("blackWhite", ContactsCalllogSmsImportFragment$Type.VIP.name());
        intent.putExtra("contactsCalllogSms", ContactsCalllogSmsImportFragment$Type.Contacts.name());
        // Request code 1 sends the result to the import branch of onActivityResult.
        startActivityForResult(intent, 1);
    }

    public void openEditPage(int index) {
        // The index is remembered because the result comes back later, in onActivityResult with
        // request code 2.
        selectedIndex = index;
        AntTheftInfo item = contacts.get(selectedIndex);
        Intent intent = new Intent(this, EmergencyContactsEditActivity.class);
        intent.putExtra("data", item);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a canceled page, change nothing. super is still
        // called after the switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The list is read under the Contacts type name, the same name passed as the
                    // contactsCalllogSms extra in openImportPage.
                    ArrayList<Common$TImportData> request_contacts = data
                            .getParcelableArrayListExtra(ContactsCalllogSmsImportFragment$Type.Contacts
                                    .name());
                    if (request_contacts != null) {
                        Logger.log("", "===request_contacts.size " + request_contacts.size());
                        addImportedContacts(request_contacts);
                    }
                    break;
                case 2:
                    updateContact(data);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            openImportPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBodyLayoutAndTitle(R.layout.emergency_contact_layout, getString(R.string.emergency_list));
        initViews();
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView) {
            AntTheftInfo item = contacts.get(position);
            // Any positive state becomes 0 and 0 becomes 1. This changes only the object in memory
            // and is not saved to storage here.
            item.state = item.state > 0 ? 0 : 1;

            adapter.notifyDataSetChanged();
        }
    }


}
