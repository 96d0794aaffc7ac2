/*
 * Edits one trusted SIM card passed in under "data" and returns the changed card without saving
 * it. TrustSIMCardActivity then deletes the old record and saves this one. fillFields prepares the
 * module as well as filling the fields, so onCreate calls it before any save can happen.
 * saveSimCard checks stored cards for a duplicate only when the ID itself has changed.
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
 * 编辑信任的SIM卡
 */
public class TrustSIMCardEditActivity extends BaseActivity implements View.OnClickListener {

    private Button editButton;
    private EditText imsiEdit;
    private EditText remarksEdit;

    /**
     * The card as it was passed in. Save compares the fields against it to see what changed.
     */
    private AntTheftInfo contact;

    private AntiLostService antiLostManager;

    private void initViews() {
        editButton = (Button) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        imsiEdit = (EditText) findViewById(R.id.imsi);
        remarksEdit = (EditText) findViewById(R.id.remarks);
    }

    public void fillFields() {
        antiLostManager = (AntiLostService) AntiVirusApplication
                .getModule(AntiVirusDefined$FunctionModule.ANTILOST.getKey());

        // A failure here is only logged. The fields are still filled from contact.
        try { antiLostManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("TrustSIMCardEditActivity", ex); }

        imsiEdit.setText(contact.number);
        remarksEdit.setText(contact.content);
    }

    public void saveSimCard() {

        String imsi = imsiEdit.getText().toString().trim();

        // A trimmed empty ID shows the error toast, and the page stays open.
        if ("".equals(imsi)) {
            showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
        } else {
            String remarks = remarksEdit.getText().toString();

            // When neither the ID nor the remark changed, the page closes without setResult, so
            // the caller does not get RESULT_OK and leaves storage alone.
            if (contact.number.equals(imsi) && remarks.equals(contact.content)) {
                finish();
            } else {
                AntTheftInfo antiLostItem = new AntTheftInfo();
                antiLostItem.number = imsi;
                antiLostItem.content = remarks;
                antiLostItem.type = String.valueOf(2);

                // When only the remark changed, the check against stored cards is skipped and the
                // new card is returned at once.
                if (contact.number.equals(imsi)) {

                    Intent intent = new Intent();
                    intent.putExtra("data", antiLostItem);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // A changed ID is checked against the stored cards. If equals finds a match, a
                    // toast is shown and nothing is returned.
                    List<AntTheftInfo> sims = antiLostManager.getClearRecords();

                    if (sims.contains(antiLostItem)) {
                        showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text2_error));
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("data", antiLostItem);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                saveSimCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (AntTheftInfo) getIntent().getSerializableExtra(
                "data");
        setTitleRes(R.layout.antitheft_editsim_act, R.string.add_strust_simcard_title);

        initViews();
        fillFields();

    }

}
