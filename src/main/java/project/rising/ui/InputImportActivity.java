/*
 * Edits one entry of a user list by name and phone. When the intent carries an "inputData" parcel,
 * the form is prefilled, titled as an update and saved with update; otherwise a new entry is added
 * unless the same name and phone already exist. onCreate must create the list store before
 * initViews wires the button, because the click handler uses it.
 */
package project.rising.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.module.function.spamfilter.UserListData;

import project.rising.R;
import project.rising.storage.dao.UserListDao;
import project.rising.ui.activity.spam.InterceptBlackWhiteActivity;

public class InputImportActivity extends BaseActivity {
	EditText phoneEdit,nameEdit;
	private Button importButton;
	UserListData userData;
	Context context;
	com.module.function.spamfilter.UserListStore userListManager;
    private void initViews() {
    	phoneEdit = (EditText) findViewById(R.id.phoneEditText);
    	nameEdit = (EditText) findViewById(R.id.nameEditText); 
        importButton = (Button) findViewById(R.id.imprtButton);
        importButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String inputName = nameEdit.getText().toString();
				String imputPhone = phoneEdit.getText().toString();
				// Add mode rejects a duplicate name-and-phone pair with a toast and keeps the
				// screen open. Edit mode writes the changed fields into the received object and
				// updates it without that check.
				if (userData==null) {					
    				if (userListManager.exists(inputName,imputPhone)) {
    					Toast.makeText(context, R.string.name_hava, Toast.LENGTH_SHORT).show();
    				}else{
    					UserListData addData=new UserListData();
    					addData.name = inputName;
    					addData.phone = imputPhone;
    					userListManager.add(addData);
    					finish();
    				}
				}else{
					userData.name = inputName;
					userData.phone = imputPhone;
					userListManager.update(userData);
    				finish();
				}
			}
		});
        
        
        if (userData != null){
        	phoneEdit.setText(userData.phone);
        	nameEdit.setText(userData.name);
        } 
    } 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         userData = getIntent().getParcelableExtra("inputData");
         // The "blackWhite" extra must be present, because equals is called on it directly.
         String blackWhiteType = getIntent().getStringExtra("blackWhite");
         int titleResId = R.string.add_hand_str;
         
         if (blackWhiteType.equals(InterceptBlackWhiteActivity.Type.White.name())) {
         	
 		}else if(blackWhiteType.equals(InterceptBlackWhiteActivity.Type.VIP.name())){
 			
 		}
         
         if (userData!=null) {
         	titleResId= R.string.add_hand_str_update;
         }
         
        setTitleRes(R.layout.input_import, titleResId); 
        context = this;
        
        userListManager=new UserListDao(database);
        
        initViews();   
    }
}
