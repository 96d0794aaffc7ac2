/*
 * Shows daily mobile traffic for the current billing period as a bar chart. On resume a load task
 * runs buildBundle in the background; buildBundle reads daily records from the days table and
 * packs period totals, today's values, per-day arrays and today's position into a Bundle. showData
 * then turns each day into a bar with a size label and a level scaled to the period's largest day.
 * onActivityCreated must run first, since it sets up options, daysEntry and the chart. onPause
 * cancels a running load and empties the chart.
 */
package project.rising.ui.fragment.netmgr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.storage.NetOptionsEntry;
import com.module.function.netmonitor.storage.NetWorkFlowDaysEntry;
import com.module.base.registry.ListenerRegistry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.OnDoneListener;
import project.rising.ui.view.ShowFlowChart;
import project.rising.ui.view.ShowFlowChart$VALUE_LEVEL;

public class FlowShowInfoFragment extends BaseContentFragment implements
		View.OnClickListener, OnDoneListener {

	ShowFlowChart chart;

	private ListenerRegistry appStorage;
	private NetWorkFlowDaysEntry daysEntry;

	/**
	 * Stays null if building it throws in onActivityCreated; the load task reads the balance date
	 * from it.
	 */
	NetOptionsEntry options = null;
	private FlowShowInfoLoadTask loadTask;

	/**
	 * Returns the largest element; for an empty array it returns Float.MIN_VALUE, the smallest
	 * positive float, which casts to 0 as a long.
	 */
	private float findMax(float[] values) {
		float ret = Float.MIN_VALUE;
		for (float f : values) {
			if (f > ret)
				ret = f;
		}
		return ret;
	}

	/**
	 * Fills one slot per day of the period ending today. The period starts on balanceDay this
	 * month when that day has come, else on balanceDay last month. Today's 1-based slot is stored
	 * too, and it stays 0 when today has no record.
	 */
	Bundle buildBundle(int balanceDay) {

		Bundle bund = new Bundle();
		long data_month_value = 0;
		long data_month_wifi_value = 0;
		long data_today_value = 0;
		long data_today_wifi_value = 0;

		int currentDay = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault()).get(Calendar.DATE);

		Logger.logDebug("Day value:", "Day_Value:" + currentDay);

		// The arrays must hold every slot written below; with today the 10th, balanceDay 25 and a
		// 30-day previous month this is 6 + 10 = 16.
		int dayCount = dayCount(balanceDay);

		Logger.logDebug("Day Count:", "Day_count:" + dayCount);

		float[] values = new float[dayCount];
		float[] wifiValues = new float[dayCount];
		int todayLocation = 0;
		int index = 0;
        List<NetworkFlowDayInfo> networkFlowDayInfoList;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Logger.logInfo("NetFlowInfo", "day:" + currentDay + ",endDay:" + balanceDay);
        // The whole period lies in this month: days balanceDay through today map to slots from 0,
        // one per day whether or not a record exists.
        if (balanceDay <= currentDay) {
            String strDate = simpleDateFormat.format(calendar.getTime());
            networkFlowDayInfoList = daysEntry.getDaysByDatePrefix(strDate);
            for (int i = balanceDay; i < currentDay + 1; i++) {
                for (int j = 0; j < networkFlowDayInfoList.size(); j++) {
                    NetworkFlowDayInfo info = networkFlowDayInfoList.get(j);
                    if (i == info.day) {
                        float floatDataGprsValue = info.dataGprsValue;
                        float floatDataWifiValue = info.dataWifiValue;
						values[index] = info.gprsValue;
                        wifiValues[index] = info.wifiValue;
                        data_month_value += info.gprsValue;
                        data_month_wifi_value += info.wifiValue;
                        if (currentDay == info.day) {
                            Logger.logDebug("NetWorkFlowDay", "" + info.day);
                            data_today_value = info.gprsValue;
                            data_today_wifi_value = info.wifiValue;
                            // index is 0-based, so +1 makes the position 1-based; with balanceDay
                            // 1 and today the 10th, today is slot 9 and todayLocation is 10.
                            todayLocation = index + 1;
                        }
                    }
                }
                index++;
            }
        } else {
            // The period starts last month: its days from balanceDay to its last day fill the
            // first slots, and days 1 through today of this month follow.
            calendar.add(Calendar.MONTH, -1);
            int forwardDaysNum = daysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            String strForwardDate = simpleDateFormat.format(calendar.getTime());
            List<NetworkFlowDayInfo> forwardInfoList = daysEntry.getDaysByDatePrefix(strForwardDate);
            // If last month is shorter than balanceDay, such as 30 days with balanceDay 31, this
            // loop runs zero times, matching dayCount's Math.max.
            for (int i = balanceDay; i < (forwardDaysNum + 1); i++) {
                if (forwardInfoList.size() == 0) {
                    values[index] = 0;
                    wifiValues[index] = 0;
                    index++;
                } else {
                    boolean isFound = false;
                    for (int j = 0; j < forwardInfoList.size(); j++) {
                        NetworkFlowDayInfo info = forwardInfoList.get(j);
                        if (i == info.day) {
                            float floatDataGprsValue = info.dataGprsValue;
                            float floatDataWifiValue = info.dataWifiValue;
                            values[index] = info.gprsValue;
                            wifiValues[index] = info.wifiValue;
                            index++;
                            isFound = true;
                            data_month_value += info.gprsValue;
                            data_month_wifi_value += info.wifiValue;
                        }
                    }
                    if (!isFound) {
                        values[index] = 0;
                        wifiValues[index] = 0;
                        index++;
                    }
                }
            }
            // Going back a month may clamp the day, such as the 31st to the 30th, but adding the
            // month back still gives this month, so the yyyyMM string matches.
            calendar.add(Calendar.MONTH, 1);
            String strDate = simpleDateFormat.format(calendar.getTime());
            networkFlowDayInfoList = daysEntry.getDaysByDatePrefix(strDate);
            for (int i = 1; i < currentDay + 1; i++) {
                if (networkFlowDayInfoList.size() == 0) {
                    values[index] = 0;
                    wifiValues[index] = 0;
                    index++;
                } else {
                    boolean isFound = false;
                    for (int j = 0; j < networkFlowDayInfoList.size(); j++) {
                        NetworkFlowDayInfo info = networkFlowDayInfoList.get(j);
                        if (info.day == i) {
                            float floatDataGprsValue = info.dataGprsValue;
                            float floatDataWifiValue = info.dataWifiValue;
                            values[index] = info.gprsValue;
                            wifiValues[index] = info.wifiValue;
                            index++;
                            isFound = true;
                            data_month_value += info.gprsValue;
                            data_month_wifi_value += info.wifiValue;
                            Logger.logDebug("NetWorkFlowDay", "" + info.day);
                            if (currentDay == info.day) {
                                data_today_value = info.gprsValue;
                                data_today_wifi_value = info.wifiValue;
                                // Here index was already bumped for this day, so it is already the
                                // 1-based position.
                                todayLocation = index;
                            }
                        }
                    }
                    if (!isFound) {
                        index++;
                    }
                }
            }
        }
        // These month totals are sums over the billing period, which can span two calendar months.
        bund.putLong("month mobile value", data_month_value);
		bund.putLong("month wifi value", data_month_wifi_value);
		bund.putLong("today mobile value", data_today_value);
		bund.putLong("today wifi value", data_today_wifi_value);
		bund.putFloatArray("data mobile values", values);
        bund.putFloatArray("data wifi values", wifiValues);
        bund.putInt("current day", todayLocation);
        return bund;
	}

	/**
	 * Maps value to one of ten levels by 10 * value / (max + 1), which stays below 10 while value
	 * <= max. With max 500, a value of 500 gives 9 and 250 gives 4; a max of 0 or below gives
	 * level 0.
	 */
	private ShowFlowChart$VALUE_LEVEL levelOf(long value, long max) {

		int index = 0;

		if (max > 0) {
			index = (int) (10L * value / (1L + max));
		}

		return ShowFlowChart$VALUE_LEVEL.values()[index];
	}

	/**
	 * Sizes the chart to the period and sets one bar per day from the mobile array. Each bar gets
	 * a readable size from Formatter and a level scaled to the period's largest day.
	 */
	void showData(Bundle data) {

		long month = data.getLong("month mobile value");
		long month_wifi = data.getLong("month wifi value");
		long today = data.getLong("today mobile value");
		long wifi = data.getLong("today wifi value");
		float[] values = data.getFloatArray("data mobile values");
		data.getFloatArray("data wifi values");
		int index = data.getInt("current day");

		chart.setItemCount(values.length);

		long max = (long) findMax(values);

		String dayStr;

		for (int i = 0; i < values.length; i++) {

			long value = (long) values[i];
			String byteStr = Formatter.formatFileSize(context, value);
			dayStr = (1 + i) + "日";
			chart.setItem(i, levelOf(value, max), byteStr, dayStr);
		}

		// The last slot is today, so today's bar is selected.
		chart.selectItem(values.length - 1);

		this.onDone();
	}

	/**
	 * Counts days from day through today. If day has come this month, the count stays in this
	 * month; otherwise it is the rest of last month from day plus today's date. Day 1 on the 10th
	 * gives 10.
	 */
	private int dayCount(int day) {

		int count = 0;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		int currentDay = calendar.get(Calendar.DATE);

        if (day <= currentDay) {
            count = currentDay - day + 1;
        } else {
            calendar.add(Calendar.MONTH, -1);
            int forwardDaysNum = daysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            // Math.max keeps the count at today's date when last month ends before day, such as
            // day 31 after a 30-day month.
            count = Math.max(forwardDaysNum - day + 1, 0) + currentDay;
        }
        return count;
	}

	private void initChart() {
		chart = (ShowFlowChart) contentView.findViewById(R.id.flow_show_chart);

		chart.setListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onDone() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		this.showContentRes(R.layout.flow_show_info_fragment,
				R.string.flow_appbar_name);

		appStorage = AntiVirusApplication.getDatabase();
		try {
            // If construction throws, the trace is printed and options keeps its earlier value,
            // which is null on first creation.
            options = new NetOptionsEntry("OptionsTable", appStorage);
        } catch (Exception e) {
            e.printStackTrace();
        }
		daysEntry = (NetWorkFlowDaysEntry) appStorage
				.getListener("NetWorkFlowDaysTable");

		initChart();
	}

    // Day 0 of the following month is the last day of the given month
    public int daysInMonth(int year, int month) {
        // month here is 1-based, as callers pass Calendar.MONTH + 1. Written into the 0-based
        // MONTH field it names the following month: 2 selects March, and 12 rolls over to January
        // of the next year.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Day 0 is resolved leniently on the next get, giving 28 or 29 for month 2.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

	@Override
	public void onPause() {

		super.onPause();

		// A running load is interrupted; a cancelled AsyncTask skips onPostExecute, so it will not
		// refill the chart cleared below.
		if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}

		chart.clearItems();
	}

	@Override
	public void onResume() {

		super.onResume();

		// A FINISHED AsyncTask cannot be executed again and a cancelled one never delivers, so a
		// new one is made. A task that is still running is left to deliver its result.
		if (loadTask == null) {
			loadTask = new FlowShowInfoLoadTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.FINISHED || loadTask.isCancelled()) {
			loadTask = new FlowShowInfoLoadTask(this);
		} else if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}

		loadTask.execute(0);
	}

}
