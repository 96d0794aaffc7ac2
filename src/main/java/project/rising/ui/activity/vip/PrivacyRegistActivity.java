/*
 * Shows a registration form with account, password and confirmation fields and a commit button.
 * onCreate passes the layout resource to setTitleRes and only then calls initViews, so the
 * findViewById lookups run after that call. The activity registers itself as the commit button's
 * click listener.
 */
package project.rising.ui.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import project.rising.R;
import project.rising.ui.BaseActivity;

public class PrivacyRegistActivity extends BaseActivity implements View.OnClickListener {
    private Button commitButton;
    private EditText accountEdit;
    private EditText pwdEdit;
    private EditText confirmEdit;

    /**
     * Must run after setTitleRes in onCreate; called earlier, the lookups would find no views and
     * these fields would stay null.
     */
    private void initViews() {
        this.commitButton = (Button) findViewById(R.id.privacy_regist_act_btn_commit);
        this.commitButton.setOnClickListener(this);
        this.accountEdit = (EditText) findViewById(R.id.privacy_regist_act_et_account);
        this.pwdEdit = (EditText) findViewById(R.id.privacy_regist_act_et_pwd);
        this.confirmEdit = (EditText) findViewById(R.id.privacy_regist_act_et_confirm);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default :
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.layout.privacy_regist_act, R.string.privacy_protect);
        initViews();
    }
}
