/*
 * Draws a daily mobile-traffic chart for a span of days ending today. loadFlowData gathers per-day
 * records from the TrafficStorage for the current month, or for the tail of the previous month
 * plus the current month when the start day lies after today. It packs totals, today's values and
 * per-day arrays into a Bundle under string keys. showData reads that Bundle and gives each day a
 * level, a formatted size and a label on the ShowFlowChart, then selects the last day. onResume
 * starts a FlowDataLoadTask, and onPause cancels it and releases the chart.
 */
package project.rising.ui.activity.flow;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;

import com.module.function.netmonitor.INetTrafficStorage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.R;
import project.rising.storage.impl.TrafficStorage;
import project.rising.storage.model.TrafficRecord;
import project.rising.ui.BaseActivity;
import project.rising.ui.ChartItemListener;
import project.rising.ui.view.FlowChartListener;
import project.rising.ui.view.ShowFlowChart;
import project.rising.ui.view.ShowFlowChart.VALUE_LEVEL;
import project.rising.log.Logger;

public class FlowShowInfoActivity extends BaseActivity implements FlowChartListener {
	
	ShowFlowChart flowChart;
	INetTrafficStorage trafficStorage;
	private FlowDataLoadTask loadTask;
	
	private ChartItemListener flowChartListener=new FlowChartItemListener(this);

	private float maxValue(float[] values){
		// Float.MIN_VALUE is the smallest positive float, not the most negative. An all-zero array
		// therefore returns that tiny value, which becomes 0 when showData casts it to long, and
		// valueLevel then gives level 0 for every day.
		float max=Float.MIN_VALUE;
		for (float v : values) {
			max=v>max?v:max;
		
		}
		return max;
	}


	// Scales the value against the maximum into one of the chart levels
	private VALUE_LEVEL valueLevel(long value,long flowTotalValue) {
		// Adding 1 to the total keeps the index below 10 for any value up to the total. With a
		// maximum of 1000, a value of 1000 gives 10000/1001 = 9 and a value of 500 gives 4.
		return VALUE_LEVEL.values()[flowTotalValue > 0L ? (int)(10L * value / (1L + flowTotalValue)) : 0];
	}

	private void showData(Bundle bd) {
		// Only the mobile array from the Bundle drives the chart; these keys must match the ones
		// loadFlowData writes.
		bd.getLong("month mobile value");
		bd.getLong("month wifi value");
		bd.getLong("today mobile value");
		bd.getLong("today wifi value");
		float[] mob=bd.getFloatArray("data mobile values");
		bd.getFloatArray("data wifi values");
		bd.getInt("current day");
		
		 flowChart.setItemCount(mob.length);
	        long max_value = (long)maxValue(mob);

	        for (int i = 0; i < mob.length; ++i) {
	            long val = (long)mob[i];

	            // Formatter.formatFileSize turns the byte count into a readable size string for
	            // the item.
	            String fmted_str = Formatter.formatFileSize(appContext, val);
	            // The label is the array position plus 1, not the calendar day, so a span starting
	            // on day 25 labels that day as 1.
	            String info = (i + 1) + "日";

	            flowChart.setItem(i, valueLevel(val, max_value), fmted_str, info);
	        }

	        // The last entry is today, since both branches of loadFlowData end at the current day.
	        flowChart.setSelectedItem(mob.length-1);
	        onChartUpdated();
	}
	
	/**
	 * Collects the daily traffic from the given day up to today, reaching into
	 * the previous month when that day lies after today.
	 */
	private Bundle loadFlowData(int day){
		Bundle bundle=new Bundle();
		long monthRecord_Mobile= 0;
		long monthRecord_WiFi = 0;
		
		long todayRecord_Mobile=0;
		long todayRecord_WiFi=0;
		
		int currentDayPosition=0;
		
		int currentDay=Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault()).get(Calendar.DATE);
		int day_count;
		float mob[];
		float wifi[];
		// The arrays are sized by dayCount so each day from day through today gets one slot. New
		// float arrays start at 0, so days with no record stay 0.
		day_count=dayCount(day);
		
		Logger.logInfo("Day Count:", "Day_count:"+day_count);
		mob=new float[day_count];
		wifi=new float[day_count];
		SimpleDateFormat sdf_year_month=new SimpleDateFormat("yyyyMM");
		Calendar cal=Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
		int position=0;
		Logger.logDebug("NetFlowInfo", "day:"+currentDay+",endDay:"+day);
		if (day<=currentDay) {
			String yearAndMonth=sdf_year_month.format(cal.getTime());
			List<TrafficRecord> recored_list=trafficStorage.loadRecordsBySim(yearAndMonth);
			int dayIndex=0;
			// dayIndex counts from 0 at day, so with day 3 and today 7 the slots 0 to 4 hold days
			// 3 to 7. Each matching record overwrites its slot and adds to the month totals.
			for (int i = day; i <currentDay+1; i++, dayIndex++) {
				for (int j = 0; j< recored_list.size(); j++) {
					TrafficRecord record = recored_list.get(j);
					if (i == record.day) {
                        float rec_mob = record.mobileFlow;
                        float rec_wifi = record.wifiFlow;
                        mob[dayIndex] = record.mobileTraffic; 
                        wifi[dayIndex] = record.wifiTraffic;

                        monthRecord_Mobile += record.mobileTraffic;
                        monthRecord_WiFi += record.wifiTraffic;
                        
                        if (currentDay == record.day) {
							Logger.logInfo("NetWorkFlowDay", ""+record.day);
							todayRecord_Mobile=record.mobileTraffic;
							todayRecord_WiFi=record.wifiTraffic;
							// currentDayPosition is 1-based: today in slot 4 stores 5.
							currentDayPosition=dayIndex+1;
						}
                    }
                }
			}
		}else {
			// Stepping the Calendar back one month also adjusts the year, so January moves to
			// December of the year before.
			cal.add(Calendar.MONTH, -1);
			
			int year=cal.get(Calendar.YEAR);
			int month=cal.get(Calendar.MONTH)+1;
			
			int lastMonthDay=daysInMonth(year, month);
			
			String yearAndMonth=sdf_year_month.format(cal.getTime());
			List<TrafficRecord> recored_list=trafficStorage.loadRecordsBySim(yearAndMonth);
			
			// When day is past the end of the previous month this loop does not run, which matches
			// the zero that dayCount adds for that case.
			for (int i = day; i < lastMonthDay+1; i++) {
				if (recored_list.size()==0) {
	                mob[position] = 0;
	                wifi[position] = 0;
	                position++;
				}else {
					boolean hasR=false;
					// Each matching record takes the next slot; a day with no match gets one
					// zeroed slot.
					for (int j = 0; j < recored_list.size(); j++) {
		                TrafficRecord record = recored_list.get(j);
		                if (i == record.day) {
		                    float rec_mob = record.mobileFlow;
		                    float rec_wifi = record.wifiFlow;
		                    mob[position] = record.mobileTraffic; 
		                    wifi[position] = record.wifiTraffic;
		                    position++;
		                    monthRecord_Mobile += record.mobileTraffic;
		                    monthRecord_WiFi += record.wifiTraffic;
		                    hasR=true;
		                }
		            }
					if(!hasR){
		                mob[position] = 0;
		                wifi[position] = 0;
		                position++;
					}
				}
				
			}
			
			// Moving forward one month returns the Calendar to the current month for the second
			// read.
			cal.add(Calendar.MONTH, 1);
			yearAndMonth=sdf_year_month.format(cal.getTime());
			recored_list=trafficStorage.loadRecordsBySim(yearAndMonth);
			for (int i = 1; i < currentDay+1; i++) {
				if (recored_list.size()==0) {
	                mob[position] = 0;
	                wifi[position] = 0;
	                position++;
				}else {
					boolean hasR=false;
					for (int j = 0; j < recored_list.size(); j++) {
		                TrafficRecord record = recored_list.get(j);
		                if (record.day == i) {
		                    float rec_mob = record.mobileFlow;
		                    float rec_wifi = record.wifiFlow;
		                    mob[position] = record.mobileTraffic;
		                    wifi[position] = record.wifiTraffic;
		                    position++;
		                    hasR = true;

		                    monthRecord_Mobile += record.mobileTraffic;
		                    monthRecord_WiFi += record.wifiTraffic;
		                    Logger.logInfo("NetWorkFlowDay", record.day+"");
		                    if (currentDay == record.day) {
								todayRecord_Mobile=record.mobileTraffic;
								todayRecord_WiFi=record.wifiTraffic;
								// position has already moved past today's slot, so the stored
								// value is 1-based as in the first branch. With day 25, today 5
								// and a 30-day previous month, today sits in slot 10 and 11 is
								// stored.
								currentDayPosition=position;
							}
		                }
		            }
					// A day with no record only advances position; its slot keeps the 0 it got
					// when the array was created.
					if (!hasR) {
						position++;
					}
				}
			}
		}  
		
		
		// The month totals sum every matched record in the span; in the second branch that
		// includes days from the previous month.
		bundle.putLong("month mobile value", monthRecord_Mobile);
		bundle.putLong("month wifi value", monthRecord_WiFi);
		bundle.putLong("today mobile value", todayRecord_Mobile);
		bundle.putLong("today wifi value", todayRecord_WiFi); 
		bundle.putFloatArray("data mobile values", mob);
		bundle.putFloatArray("data wifi values", wifi);
		bundle.putInt("current day", currentDayPosition);
		
		return bundle;
	}
	
	private void initFlowChart(){
		flowChart=(ShowFlowChart)findViewById(R.id.flow_show_info_act_showFlowChart);
		flowChart.setChartListener(this);
	}
	
	/**
	 * Counts the days from day through today, wrapping into the previous month. For example, day
	 * 25, today 5 and a 30-day previous month give 11, which is 6 days (25 to 30) plus 5; a day
	 * past the end of the previous month adds no days from it.
	 */
	private int dayCount(int day){
		
		Calendar calendar=Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
		int currentDay=calendar.get(Calendar.DATE);
		int last;
		int res;
		if (day<=currentDay) {
			res=currentDay-day+1;
		}else {
			calendar.add(Calendar.MONTH, -1);
			last=calendar.get(Calendar.YEAR);
			int month=calendar.get(Calendar.MONTH)+1;
			last=daysInMonth(last, month);
			last=Math.max(last-day+1, 0)+currentDay;
			res=last;
		}
		
		return res;
 		
	}

	/**
	 * Returns the number of days in the given month.
	 * @param year the year
	 * @param month the month, counted from 1
	 * @return the number of days
	 */
	public int daysInMonth(int year,int month){
		Calendar cal=Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
		cal.set(Calendar.YEAR, year);
		// Calendar months count from 0, so setting the 1-based month selects the following month,
		// and day 1 followed by day 0 rolls back to the last day of the given month. For month 2
		// this sets March 1, and day 0 becomes the last day of February. Month 12 rolls into
		// January of the next year and back to December's last day, 31.
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH)-1);
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	@Override
	public void onChartUpdated() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleRes(R.layout.flow_show_info_act, R.string.show_flow);
		trafficStorage=new TrafficStorage(dataSource);
		initFlowChart();
	}
 
	@Override
	protected void onPause() {
		super.onPause();
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		// The chart is released on every pause, whatever state the task is in.
		flowChart.release();
	}
 
	@Override
	protected void onResume() {
		// Same one-shot task handling: a finished or cancelled task is replaced, and a running one
		// is left alone.
		super.onResume();
		if (loadTask == null) {
			loadTask = new FlowDataLoadTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED || loadTask.isCancelled()) {
			loadTask = new FlowDataLoadTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		loadTask.execute(0);
	}
}
