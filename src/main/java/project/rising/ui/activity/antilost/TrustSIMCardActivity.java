/*
 * Shows the trusted SIM cards kept by the anti-lost module. When none are stored, it saves the
 * current SIM's subscriber ID as the first trusted card. setupListView loads the stored records
 * into simCards and into the inherited items list that the adapter shows, and every removal and
 * edit changes both lists at the same index. TrustSIMCardAddActivity saves new cards itself, so
 * its result only triggers a reload from storage. Edits returned by TrustSIMCardEditActivity are
 * written to storage here.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseExpandListActivity;

/**
 * 信任的SIM卡
 */
public class TrustSIMCardActivity extends
        BaseExpandListActivity {

    private String subscriberId;
    private List<AntTheftInfo> simCards;

    /**
     * Set by openEditPage so that updateSimCard replaces the right entry when the edit screen
     * returns.
     */
    private int selectedIndex;

    private AntiLostService antiLostManager;

    @Override
    protected void initData() {
        // setupListView must run first, because it creates the items list that the adapter is
        // built on.
        setupListView();
        adapter = new TrustSIMCardAdapter(this, this, items);
        listView.setAdapter(adapter);
    }

    public void removeSimCard(int index) {
        Logger.log("id--", "--" + simCards.get(index).id);
        // The record is deleted by id, and then the same index is removed from both simCards and
        // items so the two lists stay aligned.
        antiLostManager.deleteRecords(new long[]{simCards.get(index).id});
        simCards.remove(index);
        items.remove(index);
        adapter.notifyDataSetChanged();
    }

    public void reloadSimCards(Intent intent) {
        // The add screen has already saved the new card, so the list is read again from storage
        // instead of adding the returned extra.
        simCards = antiLostManager.getClearRecords();
        items.clear();
        items.addAll(simCards);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        AntTheftInfo item = (AntTheftInfo) items.get(position);
        // This flips the state in memory only, from any positive value to 0 or from 0 to 1, and
        // nothing is saved.
        item.state = item.state > 0 ? 0 : 1;
        adapter.notifyDataSetChanged();
    }

    public void setupListView() {

        antiLostManager = (AntiLostService) AntiVirusApplication
                .getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());

        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("TrustSIMCardActivity", ex); }

        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);

        // The result is checked below for null or empty before it is used.
        subscriberId = tm.getSubscriberId();

        simCards = antiLostManager.getClearRecords();

        items = new ArrayList<>();

        items.addAll(simCards);

        // 没有信任卡时把当前SIM卡加为默认信任卡
        if (items.size() == 0) {
            // With no subscriber ID available, nothing is seeded and the list stays empty.
            if (!(subscriberId == null || "".equals(subscriberId))) {
                AntTheftInfo item = new AntTheftInfo();
                item.number = subscriberId;
                item.content = getString(R.string.anti_theft_setup_trustcard_dialog_text5);
                // Type 2 marks trusted SIM card records, as on the add and edit screens.
                item.type = String.valueOf(2);
                antiLostManager.saveRecord(item);
            }
        }
        // The first read above is only used to test for an empty list. Storage is read again here
        // so that a card seeded just now appears as it was stored.
        simCards = antiLostManager.getClearRecords();

        items = new ArrayList<>();

        items.addAll(simCards);
    }

    public void updateSimCard(Intent intent) {
        // An edit is stored as a delete followed by a save, and the entry at selectedIndex is
        // swapped in both lists so its row keeps its place.
        antiLostManager.deleteRecords(new long[]{simCards.get(selectedIndex).id});
        antiLostManager.saveRecord((AntTheftInfo) intent.getSerializableExtra("data"));
        simCards.remove(selectedIndex);
        simCards.add(selectedIndex, (AntTheftInfo) intent.getSerializableExtra("data"));
        items.remove(selectedIndex);
        items.add(selectedIndex, (AntTheftInfo) intent.getSerializableExtra("data"));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        // The inherited deleteAllButton is reused as the add button, with new text and a new
        // listener.
        deleteAllButton.setText(getString(R.string.anti_modify_add_sim));
        deleteAllButton.setOnClickListener(new AddSimClickListener(this));
    }

    public void openEditPage(int index) {
        selectedIndex = index;
        AntTheftInfo item = simCards.get(index);
        Intent intent = new Intent(this, TrustSIMCardEditActivity.class);
        intent.putExtra("data", item);
        startActivityForResult(intent, 2);
    }

    public void openAddPage() {
        Intent intent = new Intent(this, TrustSIMCardAddActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here super runs before the results are handled, unlike in EmergencyContactsActivity.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    reloadSimCards(data);
                    break;
                case 2:
                    updateSimCard(data);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMiddleTitleRes(R.string.strust_simcard_title);
    }
}
