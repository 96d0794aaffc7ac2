/*
 * Edits one emergency contact passed in under "data" and returns the result to the caller without
 * writing to storage itself. onCreate reads the contact before initViews and fillFields, because
 * fillFields copies its number and name into the fields. On save, an empty phone number shows a
 * toast; otherwise a new contact is sent back with RESULT_OK, and EmergencyContactsActivity stores
 * it.
 */
package project.rising.ui.activity.antilost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.antilost.storage.AntTheftInfo;

import project.rising.R;
import project.rising.ui.BaseActivity;

/**
 * 编辑紧急联系人
 */
public class EmergencyContactsEditActivity extends BaseActivity implements
        View.OnClickListener {

    private Button editButton;
    private EditText phoneEdit;
    private EditText nameEdit;

    private AntTheftInfo contact;

    private void initViews() {
        editButton = (Button) findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone);
        nameEdit = (EditText) findViewById(R.id.name);
    }

    public void fillFields() {
        phoneEdit.setText(contact.number);
        nameEdit.setText(contact.content);
    }

    public void saveContact() {

        String phoneNumber = phoneEdit.getText().toString().trim();

        // The number is trimmed first, so input made only of spaces counts as empty and the page
        // stays open. The name is not trimmed.
        if ("".equals(phoneNumber)) {
            showToast(getString(R.string.anti_theft_setup_trustcard_dialog_text1_error));
        } else {
            // A new object is built instead of changing contact, and it is given type 1 like
            // imported emergency contacts.
            AntTheftInfo antiLostItem = new AntTheftInfo();
            antiLostItem.number = phoneNumber;
            antiLostItem.content = nameEdit.getText().toString();
            antiLostItem.type = String.valueOf(1);
            Intent intent = new Intent();
            intent.putExtra("data", antiLostItem);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                saveContact();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (AntTheftInfo) getIntent().getSerializableExtra(
                "data");
        setTitleRes(R.layout.antitheft_editcontact_act, R.string.edit_emer_contact_title);

        initViews();
        fillFields();
    }

}
