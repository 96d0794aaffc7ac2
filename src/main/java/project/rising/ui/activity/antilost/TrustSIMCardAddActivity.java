/*
 * A form that adds one trusted SIM card from an ID and a remark. onCreate sets the layout, looks
 * up the fields and then prepares the module, so saveSimCard can read and write storage. Valid
 * input that is not already stored is saved here and also returned with RESULT_OK, and
 * TrustSIMCardActivity then reloads its list from storage.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.antilost.AntiLostService;
import com.module.function.antilost.storage.AntTheftInfo;

import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;

/**
 * 添加信任SIM卡
 */
public class TrustSIMCardAddActivity extends BaseActivity implements
        View.OnClickListener {

    private Button addButton;
    private EditText imsiEdit;
    private EditText remarksEdit;

    private AntiLostService antiLostManager;

    private void initViews() {

        addButton = (Button) findViewById(R.id.add);
        addButton.setOnClickListener(this);

        imsiEdit = (EditText) findViewById(R.id.imsi);
        remarksEdit = (EditText) findViewById(R.id.remarks);
    }

    private void initManager() {
        antiLostManager = (AntiLostService) AntiVirusApplication
                .getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());

        // A failure of execute is only logged, and the page still opens.
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("TrustSIMCardAddActivity", ex); }
    }

    public void saveSimCard() {

        String imsi = imsiEdit.getText().toString().trim();
        // The ID is trimmed first, so input made only of spaces shows the error toast and the page
        // stays open.
        if ("".equals(imsi)) {
            showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
        } else {
            AntTheftInfo antiLostItem = new AntTheftInfo();
            antiLostItem.number = imsi;
            antiLostItem.content = remarksEdit.getText().toString();
            // Type 2 matches the type of the cards that getClearRecords returns in
            // TrustSIMCardActivity.
            antiLostItem.type = String.valueOf(2);

            // Duplicates are checked with AntTheftInfo.equals against the stored trusted
            // cards.
            List<AntTheftInfo> sims = antiLostManager.getClearRecords();

            // When the card is already stored, a toast is shown, nothing is saved and the page
            // stays open for another try.
            if (sims.contains(antiLostItem)) {
                showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text2_error));
            } else {
                // The card is saved before the page finishes, so the caller finds it when it reads
                // storage again.
                antiLostManager.saveRecord(antiLostItem);
                Intent intent = new Intent();
                intent.putExtra("data", antiLostItem);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                saveSimCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleRes(R.layout.antitheft_addsim_act, R.string.add_strust_simcard_title);

        initViews();
        initManager();
    }

}
