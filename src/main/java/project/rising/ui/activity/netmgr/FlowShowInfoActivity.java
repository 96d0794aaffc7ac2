/*
 * Shows per-day mobile data usage for the current billing cycle as a bar chart. buildFlowData
 * reads daily mobile and Wi-Fi records from the NetWorkFlowDaysTable store, one column per day
 * from the given start day through today, and packs the arrays plus month and today totals into a
 * Bundle under string keys. showFlowData reads those same keys back and turns each mobile value
 * into a chart item with a level, a size label and a column label. onCreate must run first so the
 * store and chart exist; onResume then starts a FlowDataTask, replacing it once it has finished or
 * been cancelled, and onPause cancels a running task and empties the chart.
 */
package project.rising.ui.activity.netmgr;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;

import com.module.sqlite.storage.DaoGroup;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;
import com.module.function.netmonitor.storage.NetWorkFlowDaysEntry;
import com.module.function.netmonitor.storage.NetOptionsEntry;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.OnDoneListener;
import project.rising.ui.view.ShowFlowChart;
import project.rising.ui.view.ShowFlowChart$VALUE_LEVEL;

public class FlowShowInfoActivity extends BaseActivity implements
        OnDoneListener {

    /**
     * Source of the per-day flow records, looked up in onCreate by table name; buildFlowData
     * queries it by a yyyyMM prefix.
     */
    private NetWorkFlowDaysEntry netFlowDays = null;

    private DaoGroup storage = null;

    ShowFlowChart flowChart = null;

    /**
     * Set in onResume, which the lifecycle runs before onPause, so onPause can read its status.
     */
    private FlowDataTask flowTask;

    NetOptionsEntry options = null;

    /**
     * Starts at Float.MIN_VALUE, the smallest positive float, so an array of zeros returns that
     * tiny value; showFlowData's long cast turns it into 0, and levelOf then maps every bar to the
     * first level.
     */
    private float maxValue(float[] datas) {
        float max = Float.MIN_VALUE;
        for (float f : datas) {
            max = f > max ? f : max;
        }
        return max;
    }

    /**
     * Retrieve the Data to the Chart
     * 
     * @param day
     *            Monthly payment date
     */
    Bundle buildFlowData(int day) {
        /*
         * day: the day of the month. the data start from the
         * setting day,i.e,day=26 the data start from this day's previous month
         * the setting day to current day of the current month
         */
        Bundle dataBundle = new Bundle();
        long monthMobileValue = 0;
        long monthWifiValue = 0;
        long todayMobileValue = 0;
        long todayWifiValue = 0;
        int currentDay = 0;

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        // Today's day of month picks the branch below: a start day up to today keeps the cycle in
        // this month, while a later start day means the cycle began last month.
        int day_value = calendar.get(Calendar.DATE);
        Logger.logDebug("Day value:", "Day_Value:" + day_value);
        // The array length comes from dayCount, which applies the same split, so every column
        // written below has a slot; days without a record keep the array default of 0.
        int day_count = dayCount(day);
        Logger.logDebug("Day Count:", "Day_count:" + day_count);
        float dataValues[] = new float[day_count];
        float dataWifiValues[] = new float[day_count];
        List<NetworkFlowDayInfo> dayList = null;
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMM");
        // dataValueIndex is the write position in the cross-month branch, and index is the write
        // position in the same-month branch.
        int dataValueIndex = 0, index = 0;

        // day >day_value , show the day of the
        // previous month
        Calendar calendar1 = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        Logger.logInfo("NetFlowInfo", "day:" + day_value + ",endDay:" + day);
        // day < day_value, show this month
        if (day <= day_value) {
            // Records are matched first by a yyyyMM prefix of the current date, then by their day
            // field.
            String data = "" + sFormat.format(calendar1.getTime());
            dayList = netFlowDays.getDaysByDatePrefix(data);
            int i = day;
            // One column per day from the start day to today, and index advances even when no
            // record matches; e.g. start day 5 and today 20 give columns 0 to 15, with column 0
            // holding day 5.
            for (; i < day_value + 1; i++) {
                for (int j = 0; j < dayList.size(); j++) {
                    NetworkFlowDayInfo bean = dayList.get(j);
                    if (i == bean.day) {
                        float mbf = bean.dataGprsValue, wbf = bean.dataWifiValue;
                        dataValues[index] = bean.gprsValue;
                        dataWifiValues[index] = bean.wifiValue;
                        monthMobileValue += bean.gprsValue;
                        monthWifiValue += bean.wifiValue;
                        if (day_value == bean.day) {
                            Logger.logDebug("NetWorkFlowDay", "" + bean.day);
                            todayMobileValue = bean.gprsValue;
                            todayWifiValue = bean.wifiValue;
                            // This is the 1-based column of today, e.g. today 20 with start day 5
                            // gives 16.
                            currentDay = index + 1;
                        }
                    }
                }
                index++;
            }
        } else {
            // The start day is after today, so the cycle began in the previous month: e.g. today
            // 10, start 26 and a 30-day previous month give days 26 to 30 there, then days 1 to 10
            // here, 15 columns in all.
            calendar1.add(Calendar.MONTH, -1);
            int curr_year = calendar1.get(Calendar.YEAR);
            int monthNum = calendar1.get(Calendar.MONTH) + 1;
            // monthNum is 1-based, which is the form daysInMonth expects.
            int month_max_day = daysInMonth(curr_year, monthNum);
            String data = "" + sFormat.format(calendar1.getTime());
            dayList = netFlowDays.getDaysByDatePrefix(data);
            // With an empty record list every previous-month column is zero; otherwise each
            // matching record fills a column, and a day with none gets a zero column.
            for (int i = day; i < month_max_day + 1; i++) {
                if (dayList.size() == 0) {
                    dataValues[dataValueIndex] = 0f;
                    dataWifiValues[dataValueIndex] = 0f;
                    dataValueIndex++;
                } else {

                    boolean isFlag = false;
                    for (int j = 0; j < dayList.size(); j++) {
                        NetworkFlowDayInfo bean = dayList.get(j);
                        if (i == bean.day) {
                            float mbf = bean.dataGprsValue, wbf = bean.dataWifiValue;
                            dataValues[dataValueIndex] = bean.gprsValue;
                            dataWifiValues[dataValueIndex] = bean.wifiValue;
                            dataValueIndex++;
                            monthMobileValue += bean.gprsValue;
                            monthWifiValue += bean.wifiValue;
                            isFlag = true;
                        }
                    }
                    if (!isFlag) {
                        dataValues[dataValueIndex] = 0f;
                        dataWifiValues[dataValueIndex] = 0f;
                        dataValueIndex++;
                    }
                }
            }

            // Back to the current month for days 1 to today. Today's values and currentDay can
            // only be set in this part, since today lies in this month.
            calendar1.add(Calendar.MONTH, 1);
            String data1 = "" + sFormat.format(calendar1.getTime());
            List<NetworkFlowDayInfo> dayList_1 = netFlowDays.getDaysByDatePrefix(data1);
            // These columns take the same plain flow fields that the month totals add.
            for (int i = 1; i < day_value + 1; i++) {
                if (dayList_1.size() == 0) {
                    dataValues[dataValueIndex] = 0f;
                    dataWifiValues[dataValueIndex] = 0f;
                    dataValueIndex++;
                } else {
                    boolean isFlag = false;
                    float mobileDF = 0;
                    float wifiDF = 0;
                    for (int j = 0; j < dayList_1.size(); j++) {
                        NetworkFlowDayInfo bean = dayList_1.get(j);
                        if (bean.day == i) {
                            mobileDF = bean.gprsValue;
                            wifiDF = bean.wifiValue;
                            dataValues[dataValueIndex] = mobileDF;
                            dataWifiValues[dataValueIndex] = wifiDF;
                            dataValueIndex++;
                            isFlag = true;
                            monthMobileValue += bean.gprsValue;
                            monthWifiValue += bean.wifiValue;

                            Logger.logDebug("NetWorkFlowDay", "" + bean.day);
                            if (day_value == bean.day) {
                                todayMobileValue = bean.gprsValue;
                                todayWifiValue = bean.wifiValue;
                                // Taken after the index has already advanced, so it is already
                                // 1-based like the today value used in the same-month branch.
                                currentDay = dataValueIndex;
                            }
                        }
                    }
                    // No record for this day: the slot is skipped and keeps its default 0.
                    if (!isFlag) {
                        dataValueIndex++;
                    }
                }

            }
        }

        // These key strings are the contract with showFlowData; changing one side alone gives
        // zeros or null arrays on the other.
        dataBundle.putLong("month mobile value", monthMobileValue);
        dataBundle.putLong("month wifi value", monthWifiValue);
        dataBundle.putLong("today mobile value", todayMobileValue);
        dataBundle.putLong("today wifi value", todayWifiValue);
        dataBundle.putFloatArray("data mobile values", dataValues);
        dataBundle.putFloatArray("data wifi values", dataWifiValues);
        dataBundle.putInt("current day", currentDay);
        return dataBundle;
    }

    @Override
    public void onDone() {
    }

    /* To set the level according to the value */
    private ShowFlowChart$VALUE_LEVEL levelOf(long value, long maxValue) {
        ShowFlowChart$VALUE_LEVEL[] levels = ShowFlowChart$VALUE_LEVEL.values();
        int index = 0;
        // Scales the value into 0 to 9 with maxValue + 1 as divisor, so a value equal to the max
        // stays below 10: e.g. 1000 of 1000 gives 10000 / 1001 = 9, and 500 of 1000 gives 4. A max
        // of 0 gives the first level, and VALUE_LEVEL needs ten constants to cover index 9.
        if (maxValue > 0)
            index = (int) ((value * 10) / (maxValue + 1));
        return levels[index];
    }

    public int daysInMonth(int year, int month) {
        int daysInMonth = 0;

        // Day 1 of the following month minus one day is the last day of the given month
        Calendar calDay = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        calDay.set(Calendar.YEAR, year);
        // month is taken as 1-based: Calendar months are 0-based, so this selects the following
        // month, and day 0 of it rolls back to the last day of the wanted one; e.g. month 2
        // selects March, and day 0 of March resolves to 28 or 29.
        calDay.set(Calendar.MONTH, month);
        calDay.set(Calendar.DATE, 1);
        calDay.set(Calendar.DATE, calDay.get(Calendar.DATE) - 1);
        daysInMonth = calDay.get(Calendar.DATE);

        return daysInMonth;
    }

    /*
     * To view information transfer to the restructuring of traffic view
     */
    void showFlowData(Bundle data) {
        long monthMobileValue = data.getLong("month mobile value");
        long monthWifiValue = data.getLong("month wifi value");
        long todayMobileValue = data.getLong("today mobile value");
        long todayWifiValue = data.getLong("today wifi value");
        float[] mobileValues = data.getFloatArray("data mobile values");
        float[] wifiValues = data.getFloatArray("data wifi values");
        int currentDay = data.getInt("current day");
        // There is one chart item per column, built from the mobile array.
        flowChart.setItemCount(mobileValues.length);
        // The largest mobile value, truncated to long, is the scale for every bar's level.
        long maxValue = (long) maxValue(mobileValues);
        for (int i = 0; i < mobileValues.length; i++) {
            long tempValue = (long) mobileValues[i];
            // formatFileSize treats the value as bytes and gives the short size text shown as the
            // item's unit.
            String unit = Formatter.formatFileSize(context2, tempValue);
            // Labels are the 1-based column position plus the day character, not the calendar day,
            // so in a cycle starting on the 26th the first column reads 1.
            String day = "" + (i + 1) + "日";
            flowChart.setItem(i, levelOf(tempValue, maxValue), unit, day);
        }
        // Highlights the last column, which in both branches of buildFlowData is today's.
        flowChart.selectItem(mobileValues.length - 1);
        onDone();
    }

    /* Initial mobile view module */
    private void initFlowChart() {
        flowChart = (ShowFlowChart) findViewById(R.id.flow_show_info_act_showFlowChart);
        flowChart.setListener(this);
    }

    /* Calculated from the set date to calculate the number of current days per month */
    private int dayCount(int day) {
        int day_count = 0;
        int temp_day_value = 0;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
                Locale.getDefault());
        int day_value = calendar.get(Calendar.DATE);
        // Uses the same split as buildFlowData: e.g. start 5 and today 20 give 16; start 26, today
        // 10 and a 30-day previous month give 5 + 10 = 15.
        if (day <= day_value) {
            day_count = day_value - day + 1;
        } else {
            calendar.add(Calendar.MONTH, -1);
            int curr_year = calendar.get(Calendar.YEAR);
            int monthNum = calendar.get(Calendar.MONTH) + 1;
            int month_max_day = daysInMonth(curr_year, monthNum);

            temp_day_value = day_value;
            // Math.max keeps the previous-month part from going negative when the start day
            // exceeds that month's length, e.g. start 31 after a 30-day month gives 0 + today.
            day_count = Math.max(month_max_day - day + 1, 0) + temp_day_value;
        }
        return day_count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.layout.flow_show_info_act, R.string.show_flow);
        storage = AntiVirusApplication.getDatabase();
        try {
            // A failure to open the options table is only printed, and options then stays null.
            options = new NetOptionsEntry("OptionsTable",
                    storage);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The day records come from a listener the database holds under this table name.
        netFlowDays = (NetWorkFlowDaysEntry) storage
                .getListener("NetWorkFlowDaysTable");

        initFlowChart();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels with interruption only while the task runs; clearing the chart means the next
        // onResume redraws from a fresh task.
        if (flowTask.getStatus() == AsyncTask.Status.RUNNING) {
            flowTask.cancel(true);
        }
        flowChart.clearItems();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An AsyncTask can be executed only once, so a finished or cancelled task is replaced; a
        // running one is left alone.
        if (flowTask == null) {
            flowTask = new FlowDataTask(this);
        } else if (flowTask.getStatus() == AsyncTask.Status.FINISHED || flowTask.isCancelled()) {
            flowTask = new FlowDataTask(this);
        } else if (flowTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        flowTask.execute(0);
    }

}
