/*
 * Form for entering a name and phone number by hand. When started with an "inputData" UserListData
 * parcelable, it fills both fields from it and shows the update title instead of the add title.
 * onCreate sets the layout, then prepares the interceptor module, then binds the views. The import
 * button's handling lives in ImportButtonListener.
 */
package project.rising.ui.activity.spam;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.module.function.interceptor.InterceptorService;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.list.model.UserListData;

public class InputImportActivity extends BaseActivity
{
	/** 标记更新时候的数据 */
	UserListData userData;
	
	/** 拦截模块接口 */
	InterceptorService interceptor;
	
	EditText nameEditText;
	EditText phoneEditText;;
	
	private Button importButton;
	
	/** 根上下文 */
	Context context;

	private void initInterceptor()
	{
		interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		// Opens the interceptor on the app database; any exception is logged and the screen
		// carries on.
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InputImportActivity", ex); }
	}
	
	private void initViews()
	{
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		importButton = (Button) findViewById(R.id.imprtButton);
		importButton.setOnClickListener(new ImportButtonListener(this));
        // With no userData, this is a new entry and both fields start empty.
        if(userData != null)
        {
        	phoneEditText.setText(userData.phone);
        	nameEditText.setText(userData.name);
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userData = getIntent().getParcelableExtra("inputData");
		int titleId = R.string.add_hand_str;
		if(userData != null)
		{
			titleId = R.string.add_hand_str_update;
		}
		setTitleRes(
				R.layout.input_import, titleId);

		context = this;
		initInterceptor();
		initViews();
	}
	

	
}
