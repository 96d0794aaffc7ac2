/*
 * Lists running processes with their memory use and lets the user kill all of them, kill the
 * checked ones, change the process filter or open the battery screen, from either the options menu
 * or button indexes. onCreate loads the data, builds a prompt bar and a ListView in code, then
 * binds an adapter. mDataArray holds the rows and mCbArray holds one "0"/"1" check flag per row at
 * the same index. Every reload rebuilds both lists together, so kill-selected can use one list's
 * index in the other. Each kill path ends in updateProcess, which refetches with the current
 * filter and replaces the adapter.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Interface.ProcessButtonGroupListener;

/**
 * 进程管理
 */
public class ProcessMgrActivity extends BaseActivity implements ProcessButtonGroupListener {
	
	/**
	 * Menu IDs start at Menu.FIRST and go up by one, so the four items keep the same order as
	 * button indexes 0 to 3 in OnButtonClickEventL.
	 */
	private static final int MENU_ID_ALL_KILL = Menu.FIRST;
	private static final int MENU_ID_CHECK_KILL = MENU_ID_ALL_KILL + 1;
	private static final int MENU_ID_FITER=MENU_ID_CHECK_KILL+1;
	private static final int MENU_ID_BATTARY=MENU_ID_FITER+1;
	/**
	 * Filter index passed to Common.getRunningProcess and used as the checked item of the filter
	 * dialog; 0 is the startup filter and picks the ordinary prompt text.
	 */
	int mProcShowType = 0;
	ProcessButtonGroup mBtnGroup;
	ListView mListView;
	private MRunningProcessAdapter logAdapter;
	private ArrayList<Common.TData2> mDataArray;
	/**
	 * Check flags kept as the strings "0" or "1", one per row of mDataArray at the same index; the
	 * list must be resized whenever mDataArray is replaced.
	 */
	private ArrayList<String> mCbArray;
	TextView mPromptView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.manage_empty_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        
		// Must run before the flag list is filled below, because the flag count comes from the
		// size of mDataArray.
		getRunningProcess();
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainEmptyLayout);
	    // 提示
		addPromptView(mainLayout);				
		// ListView
		addListView(mainLayout);
		mCbArray = new ArrayList<String>();
		mCbArray.clear();
		for(int i=0;i<mDataArray.size();++i) {
			mCbArray.add("0");
		}
		logAdapter = new MRunningProcessAdapter(this, mDataArray);
		mListView.setAdapter(logAdapter);
	}

	/**
	 * Index 0 kills all, 1 kills the checked rows, 2 opens the filter dialog and 3 switches to the
	 * battery screen; other values do nothing.
	 */
	public void OnButtonClickEventL(int btnIndex) {
		switch(btnIndex){
		case 0:
			killAllRunningApp();
			break;
		case 1:
			killSeletctRunningApp();
			break;
		case 2:
			showProcTypeDialog();
			break;
		case 3:
			assortProcByBatteryUsage();
			break;
		default:
			break;
		}
	}
	void showProcTypeDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.filter_btn_title);
		builder.setSingleChoiceItems(R.array.show_proc_type_context_array,mProcShowType,new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int item) {
				// The chosen item index becomes the new filter and the list reloads at once;
				// Cancel leaves the filter unchanged.
				ProcessMgrActivity.this.mProcShowType = item;
				updateProcess();
				dialog.dismiss();
			}
		});
		builder.setNeutralButton(R.string.button_cancel, null);
		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);
		dialog.show();
	}
	void updateProcess() {
		if(0 == mProcShowType)
			mPromptView.setText(R.string.kill_process_prompt);
		else
			mPromptView.setText(R.string.kill_sys_process_prompt);
		// Refetches with the current filter, so rows just killed drop out and the check flags
		// below restart all unchecked.
		mDataArray = Common.getRunningProcess(this,mProcShowType,getPackageName());
		Common.getProcessRAM(this,mDataArray);
		
		for(Common.TData2 data : mDataArray){
			
			// Builds the detail line; for example, an mIntValue_3 of 1536 gives 1536/1024 = 1.5
			// and the text "<label>:1.5(M)".
			data.mStringValue_3 = new StringBuilder(String.valueOf(getString(R.string.mem_clean_size))).append(":").append(String.valueOf(getRuleFloat(data.mIntValue_3/1024f))).append("(M)").toString();
		}
		Display displayMetrics = getWindowManager().getDefaultDisplay();
		mCbArray.clear();
		for(int i=0;i<mDataArray.size();++i){
			mCbArray.add("0");
		}
		// A fresh adapter is set rather than notifying the old one, because mDataArray now refers
		// to a new list.
		logAdapter = new MRunningProcessAdapter(this, mDataArray);
		mListView.setAdapter(logAdapter);
	}
	void killAllRunningApp() {
		for(int i=0;i<mDataArray.size();++i) {
			String packageName = mDataArray.get(i).mStringValue_2;
			// Skips the row whose package is this app's own package, so the activity does not kill
			// itself.
			if(!getPackageName().equals(packageName))
				Common.killProcess(this,mDataArray.get(i).mStringValue_2);
		}
		updateProcess();
	}
	void killSeletctRunningApp() {
		for(int i=0;i<mCbArray.size();++i) {
			// Only indexes flagged "1" are killed, and each flag index is used as a row index into
			// mDataArray.
			if("1".equals(mCbArray.get(i))) {
				Common.killProcess(this,mDataArray.get(i).mStringValue_2);
			}
		}
		updateProcess();
	}
	void assortProcByBatteryUsage() {
		
		Intent intent = new Intent();
		intent.setClass(this, BatteryManageActivity.class);
		startActivity(intent);
		// Finishes this screen after starting the battery screen, so this screen does not stay
		// open beneath it.
		this.finish();
	}
	/**
	 * Rounds half-up to one decimal place, so 2.25 becomes 2.3 and 0.04 becomes 0.0; the rounding
	 * works on the exact binary value of the float.
	 */
	float getRuleFloat(float param) {

		BigDecimal data1 = new BigDecimal(param);

		BigDecimal data2 = data1.setScale(1, BigDecimal.ROUND_HALF_UP);

		float beLastString = data2.floatValue();

		return beLastString;

	}
	void setLayoutMargin(int layoutid,double margin) {
		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		LinearLayout promptLayout = (LinearLayout)findViewById(layoutid);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)promptLayout.getLayoutParams();
		// Each margin is the display width times margin, truncated; a width of 480 and a margin of
		// 0.02 give 9 pixels on every side.
		layoutParams.topMargin = (int)(displayWidth*margin);
		layoutParams.rightMargin = (int)(displayWidth*margin);
		layoutParams.leftMargin = (int)(displayWidth*margin);
		layoutParams.bottomMargin = (int)(displayWidth*margin);
	}
	void addPromptView(LinearLayout mainLayout) {
		
		LinearLayout promptLayout = new LinearLayout(this);
	    promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);
	    
	    mPromptView = new TextView(this);
	    mPromptView.setText(R.string.kill_process_prompt);
	    mPromptView.setTextSize(16);
	    mPromptView.setTextColor(Color.WHITE);
	    mPromptView.setBackgroundColor(Color.TRANSPARENT);
	    LinearLayout.LayoutParams mPromptViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	    promptLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	    mPromptViewParam.setMargins(15, 10, 3, 10);
	    promptLayout.addView(mPromptView, mPromptViewParam);
		
	    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// The bar is twice the prompt's text size in pixels high, so it scales with the 16sp text
		// instead of being a fixed height.
		param.height = (int) (mPromptView.getTextSize() * 2);
		mainLayout.addView(promptLayout, param);
	}
	void addListView(LinearLayout mainLayout) {
		
		LinearLayout.LayoutParams paramList = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 lets the list take the height left below the prompt bar.
		paramList.weight = 1;
		paramList.bottomMargin = 10;
		paramList.leftMargin = 5;
		paramList.rightMargin = 5;
		mListView = new ListView(this);
		Display displayMetrics = getWindowManager().getDefaultDisplay();
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);// 不显示分割线
		mListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		mainLayout.addView(mListView, paramList);
	}
	void getRunningProcess() {
		mDataArray = Common.getRunningProcess(this,0,getPackageName());
		Common.getProcessRAM(this,mDataArray);
		
		for(Common.TData2 data : mDataArray){
			// Same memory text as in updateProcess; this path always loads with filter 0.
			data.mStringValue_3 = new StringBuilder(String.valueOf(getString(R.string.mem_clean_size))).append(":").append(String.valueOf(getRuleFloat(data.mIntValue_3/1024f))).append("(M)").toString();
		}
	}
	/*MENU*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_ALL_KILL, 0, getString(R.string.kill_all_btn_title)).setIcon(R.drawable.kill_all);
		menu.add(Menu.NONE, MENU_ID_CHECK_KILL, 0, getString(R.string.kill_btn_title)).setIcon(R.drawable.kill_selected);
		menu.add(Menu.NONE, MENU_ID_FITER, 0, getString(R.string.filter_btn_title)).setIcon(R.drawable.display);
		menu.add(Menu.NONE, MENU_ID_BATTARY, 0, getString(R.string.use_battary_title)).setIcon(R.drawable.use_battary);
		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so the selection counts as handled once respondMenu has
		// run.
		super.onOptionsItemSelected(item);
		int menuId = item.getItemId();
		respondMenu(menuId);
		return true;
	}
	void respondMenu(int menuIndex) {
		
		switch(menuIndex){
		case MENU_ID_ALL_KILL:
			killAllRunningApp();
			break;
		case MENU_ID_CHECK_KILL:
			killSeletctRunningApp();
			break;
		case MENU_ID_FITER:
			showProcTypeDialog();
			break;
		case MENU_ID_BATTARY:
			assortProcByBatteryUsage();
			break;
		default:
			break;
		}
	}

	public class MRunningProcessAdapter extends BaseAdapter {
	    
	    class MCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
	    	
	    	/**
	    	 * 当前位置
	    	 */
	    	int position;
	    	MCheckBoxListener(int position) {
	    		this.position = position;
	    	}
	    	
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Records the new state for this row's index; kill-selected reads these flags
				// later.
				mCbArray.set(position,isChecked ? "1":"0");
			}
	    }
	    
	    private ArrayList<Common.TData2> dataArray;
	    private LayoutInflater factory;
	    private Context context;
	    private ViewHolder holder;
	    
	    public MRunningProcessAdapter(Context context, ArrayList<Common.TData2> dataArray) {
	        this.context = context;
	        this.dataArray = dataArray;
	        factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		
	    	// A new row view is inflated on every call, so each row's check state has to come from
	    	// mCbArray.
	    	View v = factory.inflate(R.layout.phone_state_list_item, null);
	    	holder = new ViewHolder();
	    	holder.mImageView = (ImageView) v.findViewById(R.id.mAppImageView);
	    	holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    	holder.mImageView.setImageDrawable(dataArray.get(position).mIcon);
	    	
	    	holder.mTextView1 = (TextView)v.findViewById(R.id.appNameTextView);
	    	holder.mTextView1.setText(dataArray.get(position).mStringValue_1);
		
	    	holder.mTextView2 = (TextView)v.findViewById(R.id.appDetailView);
	    	holder.mTextView2.setText(dataArray.get(position).mStringValue_3);
		
	    	holder.chectState = (CheckBox)v.findViewById(R.id.selectCheckBox);
			holder.chectState.setChecked("0"==mCbArray.get(position) ? false : true);
	    	// This app's own row gets a disabled box and its flag is forced to "0", so
	    	// kill-selected never includes it.
	    	if (dataArray.get(position).mStringValue_2.equals(context.getPackageName())) {
	        	holder.chectState.setEnabled(false);
	        	holder.chectState.setSelected(false);
	        	mCbArray.set(position,"0");
	    	}    
	    	// The listener is attached after setChecked, so restoring the stored state does not
	    	// write back into mCbArray.
	    	holder.chectState.setOnCheckedChangeListener(new MCheckBoxListener(position));
	    	v.setTag(holder);
	    	return v;
	    }
	    private class ViewHolder {
			ImageView mImageView;
			TextView mTextView1;
			TextView mTextView2;
		    CheckBox chectState;
		}
	    @Override
	    public final int getCount() {return dataArray.size();}
	    @Override
	    public final Object getItem(int position) {return position;}
	    @Override
	    public final long getItemId(int position) {return position;}
	}
}
