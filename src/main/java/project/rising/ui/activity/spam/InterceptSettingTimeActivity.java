/*
 * Edits the time-based interception rule: an on/off toggle, a start and end time, and the
 * intercept mode used during that window. Times are stored as HHmm strings and shown as HH:mm.
 * syncSettings converts the stored values to display form, defaulting missing ones to 00:00, and
 * each save converts back before writing. Tapping a time item opens a 24-hour TimePickerDialog
 * seeded from the current text through TimeHelper, and picking a time updates the text and saves
 * it at once.
 */
package project.rising.ui.activity.spam;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TimePicker;

import com.module.function.interceptor.InterceptorService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.adapter.RadioButtonAdapter;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.view.ItemLayout;
import project.rising.ui.view.ItemLayout_CheckButton;

public class InterceptSettingTimeActivity extends BaseActivity implements View.OnClickListener{
	InterceptorService interceptor;
	private ItemLayout_CheckButton interceptTimeItem;
	ItemLayout startTimeItem;
	ItemLayout endTimeItem;
	private ScrollBackListView interceptTypeList;
	RadioButtonAdapter interceptTypeAdapter;
	private ArrayList<String> interceptTypes;
	private Context context;
	/**
	 * showTimePicker feeds it the current HH:mm text and reads the hour and minute back as the
	 * picker's starting value.
	 */
	TimeHelper timeHelper;
	/**
	 * Held in HH:mm display form after syncSettings and converted to HHmm only when saved.
	 */
	String startTime;
	String endTime;
	public final static SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");	
	/**
	 * Parsing with one format and formatting with the other converts between them, for example
	 * 07:30 on screen is stored as 0730.
	 */
	public final static SimpleDateFormat storageFormat = new SimpleDateFormat("HHmm");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleRes(R.layout.intercept_time_setting, R.string.title_settings_name);
		context = this;
		initInterceptor();
		initViews();
		// Built before syncSettings, so the helper exists before any time item can be tapped.
		timeHelper = new TimeHelper(this);
		syncSettings();
	}
	
	private void initInterceptor(){
		interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
		try { interceptor.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("InterceptSettingTimeActivity", ex); }
	}
	
	private void initViews(){
		interceptTimeItem = (ItemLayout_CheckButton)findViewById(R.id.intercept_time);
		startTimeItem = (ItemLayout)findViewById(R.id.intercept_time_start);
		endTimeItem = (ItemLayout)findViewById(R.id.intercept_time_end);
		interceptTypeList = (ScrollBackListView)findViewById(R.id.intercept_type);
		
		interceptTimeItem.setTitle(getString(R.string.intercept_setting_time_str));
		interceptTimeItem.setOnClickListener(this);
		startTimeItem.setOnClickListener(this);
		endTimeItem.setOnClickListener(this);
		
		startTimeItem.setImgVisible(false);
		endTimeItem.setImgVisible(false);
		
		initTypeList();
	}
	
	private void initTypeList(){
		interceptTypes = new ArrayList<String>();	
		interceptTypes.add(getString(R.string.intercept_blacklist_str));
		interceptTypes.add(getString(R.string.accept_whitelist_str));
		interceptTypes.add(getString(R.string.accept_whitelist_linkman_str));
		interceptTypes.add(getString(R.string.intercept_phone_str));
		interceptTypes.add(getString(R.string.intercept_all_str));
		interceptTypeAdapter = new RadioButtonAdapter(this, interceptTypes);
		interceptTypeList.setAdapter(interceptTypeAdapter);
		setListHeightToContent(interceptTypeList);
		
		interceptTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				interceptTypeAdapter.getCheckedMap().clear();
				interceptTypeAdapter.getCheckedMap().put(position, true); 
				// The row position is stored as the time intercept mode, which is a setting
				// separate from the main intercept mode.
				interceptor.getSettings().setTimeInterceptMode(position);
				interceptTypeAdapter.notifyDataSetChanged();
			}
			
		});
		
	}
	
	/**
	 * isToggle is true only from the toggle click, so restoring the screen does not write the flag
	 * back.
	 */
	private void updateItemsEnabled(boolean isToggle){		
		if(interceptTimeItem.getCheckBox().isChecked()){
			interceptTypeList.setEnabled(true);
			startTimeItem.setClickable(true);
			endTimeItem.setClickable(true);
			if(isToggle){
				interceptor.getSettings().setTimeInterceptEnabled(true);
			}
		}else{
			interceptTypeList.setEnabled(false);
			startTimeItem.setClickable(false);
			endTimeItem.setClickable(false);	
			if(isToggle){
				interceptor.getSettings().setTimeInterceptEnabled(false);
			}
		}
	}
	
	private void syncSettings(){
		interceptTimeItem.getCheckBox().setChecked(interceptor.getSettings().isTimeInterceptEnabled());
		interceptTypeAdapter.getCheckedMap().put(interceptor.getSettings().getTimeInterceptMode(), true);	

		updateItemsEnabled(false);
		
		startTime = interceptor.getSettings().getStartTime();
		endTime = interceptor.getSettings().getEndTime();
		
		// On a parse failure the rest of the block is skipped, so a value not yet converted keeps
		// its stored HHmm text and is shown as is.
		try {
			if(startTime != null && !"".equals(startTime)){	
				Date date = storageFormat.parse(startTime);
				startTime = displayFormat.format(date);
			}else{
				// A missing start or end time shows as 00:00 but is not written to the settings
				// until the user picks a time.
				startTime = "00:00";
			}			
			if(endTime != null && !"".equals(endTime)){	
				Date date = storageFormat.parse(endTime);
				endTime = displayFormat.format(date);
			}else{
				endTime = "00:00";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		startTimeItem.setTextMark(startTime);
		endTimeItem.setTextMark(endTime);
	}
	
	final void saveStartTime(){
		try {
			// A null or empty value means there is nothing to save, and the stored value is left
			// unchanged.
			if(startTime != null && !"".equals(startTime)){
				Date date = displayFormat.parse(startTime);
				String parseTime = storageFormat.format(date);
				interceptor.getSettings().setStartTime(parseTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	final void saveEndTime(){
		try {
			if(endTime != null && !"".equals(endTime)){
				Date date = displayFormat.parse(endTime);
				String parseTime = storageFormat.format(date);
				interceptor.getSettings().setEndTime(parseTime);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * type 1 edits the start time and any other value edits the end time; onClick passes 1 or 2.
	 */
	public void showTimePicker(final int type){
		if(type == 1){
			timeHelper.setTime(startTime);
		}else{
			timeHelper.setTime(endTime);
		}
		
		TimePickerDialog dlg = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				// Zero-padded so that the text parses back with HH:mm. For example, hour 7 and
				// minute 5 give 07:05, which is saved as 0705.
				String temp = String.format("%02d:%02d", hour, minute);
				if(type == 1){
					startTime = temp;
					startTimeItem.setTextMark(startTime);
					saveStartTime();					
				}else{
					endTime = temp;
					endTimeItem.setTextMark(endTime);
					saveEndTime();
				}				
			}
		}, timeHelper.getHour(), timeHelper.getMinute(), true);
		dlg.show();
	}
	
	/**
	 * Same height calculation as the main settings screen: row heights measured unconstrained,
	 * plus dividers between rows and 10 extra pixels.
	 */
	public void setListHeightToContent(ListView listView){
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null){  
            return;
        }
        int totalHeight = 0;
        int listAdapterCount = listAdapter.getCount();
        for (int i = 0; i < listAdapterCount; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            totalHeight+= listItem.getMeasuredHeight(); 
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() -1)) + 10; 
        listView.setLayoutParams(params);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.intercept_time:
			interceptTimeItem.getCheckBox().toggle();
			updateItemsEnabled(true);
			break;
		case R.id.intercept_time_start:
			showTimePicker(1);
			break;
		case R.id.intercept_time_end:
			showTimePicker(2);
			break;
		default:
			break;
		}
	}
}
