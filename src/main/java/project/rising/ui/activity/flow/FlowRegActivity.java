/*
 * Lets the user correct the recorded mobile data usage and set the total allowance, both shown in
 * MB. onCreate wires the save button, three SMS buttons sharing one listener, and one
 * UsageTextWatcher on both text fields, then creates the TrafficStorage. onResume fills the fields
 * from the stored GPRSUsage and GPRSTotal byte counts and leaves the save button disabled. The
 * watcher, the save and SMS listeners and the confirm dialog's listeners are all given this
 * activity to act on.
 */
package project.rising.ui.activity.flow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.module.function.netmonitor.INetTrafficStorage;

import java.math.BigDecimal;

import project.rising.R;
import project.rising.storage.impl.TrafficStorage;
import project.rising.ui.BaseActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

public class FlowRegActivity extends BaseActivity {
	
	INetTrafficStorage trafficStorage;
  
	TextView usageText;
	TextView totalText;
	
	Button saveButton;

	/**
	 * changed tracks unsaved edits; onResume resets it and uses it as the save button's enabled
	 * state.
	 */
	boolean changed=false;
	TextWatcher textWatcher=new UsageTextWatcher(this);

	
	View.OnClickListener saveClickListener=new SaveClickListener(this);
	
	
	View.OnClickListener smsClickListener=new SmsClickListener(this);

	CustomDialog dialog;
	
	public float round(float value,int bit){
		// new BigDecimal(float) takes the float's exact binary value, so a value stored just below
		// a halfway point rounds down. Example: 1,236,000 bytes is 1.236 MB, which HALF_UP at 2
		// places gives 1.24.
		BigDecimal targetNumber = new BigDecimal(value);
		  
		return targetNumber.setScale(bit, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	public void showConfirmDialog(Context context,String content){
		// Each call builds a new dialog and overwrites the dialog field; cancel and confirm go to
		// listeners that are given this activity.
		dialog=new CustomDialogBuilder(context).setTitle(R.string.warning_title)
				.setMessage(content)
				.setNegativeButton(R.string.cancel, new DialogCancelListener(this))
				.setPositiveButton(R.string.ok, new DialogConfirmListener(this))
				.create();

		dialog.show();
	}
	
	Button cmccButton;
	Button unicomButton;
	Button telecomButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.flow_reg_act, R.string.gprs_usage_adjust_prompt);
	    saveButton=(Button) findViewById(R.id.save_btn);
	    saveButton.setOnClickListener(saveClickListener);
	    
	    cmccButton=(Button) findViewById(R.id.sendCmccMessage);
	    unicomButton=(Button) findViewById(R.id.sendUnicomMessage);
	    telecomButton=(Button)findViewById(R.id.sendTelecomMessage);
	    
	    cmccButton.setOnClickListener(smsClickListener);
	    unicomButton.setOnClickListener(smsClickListener);
	    telecomButton.setOnClickListener(smsClickListener);
		
		usageText=(TextView)findViewById(R.id.dataEdwin);
		totalText=(TextView)findViewById(R.id.dataTotal);
		usageText.addTextChangedListener(textWatcher);
		totalText.addTextChangedListener(textWatcher);
		trafficStorage=new TrafficStorage(dataSource);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stored values are in bytes, shown in MB
		int usage=trafficStorage.getInt("GPRSUsage");
		int total=trafficStorage.getInt("GPRSTotal");
		
		float usageWithM=round(usage/1000000f, 2);
		float totalWithM=round(total/1000000f, 2);
		usageText.setText(String.valueOf(usageWithM));
		totalText.setText(String.valueOf(totalWithM));
		// setText on the watched fields fires the watcher, so changed is reset only after both
		// fields are filled, which leaves the save button off until the user edits.
		changed=false;
		saveButton.setEnabled(changed);
	}

}
