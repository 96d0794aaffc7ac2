/*
 * Shows mobile-data and Wi-Fi traffic for today and for the current billing period, plus one
 * scrollable bar per day of this month, all read from StoreDb. Each onResume rebuilds everything
 * in order. getMonthdays stores today's day of month in day. initializeMonthlyDate fills one value
 * pair per calendar day for the histogram and calls getUsedDate, which sums usage since the
 * balance day and, as a side effect, stores today's values in currentGPRSValue and
 * currentWIFIValue; onResume shows those only afterwards. After the bars are added, a background
 * thread waits and posts mScrollToBottom to the main-thread handler so the view scrolls toward
 * today's bar.
 */
package project.rising;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import project.rising.Function.Common;
import project.rising.Function.NetworkFlowDays;
import project.rising.Function.StoreDb;

public class ShowDataActivity extends BaseActivity {
    private static final String TAG = "project.rising.ShowData";
    /**
     * Divisor applied twice to turn the stored GPRS option counts into megabytes: 5,000,000 / 1000
     * / 1000 = 5.0.
     */
    public static final double CONVERSION = 1000;
    private TextView dayGPRGData_text;
    private TextView dayWifiData_text;
    private TextView monthGPRSData_text;
    private TextView monthWiFiData_text;
    private StoreDb mDb;
    private TextView scan_list_item;
    /**
     * Today's values, set only inside getUsedDate when a stored record's day equals today; if no
     * such record exists they keep their previous values, 0 on the first resume.
     */
    private float currentGPRSValue, currentWIFIValue;
    /**
     * Today's day of month, written by getMonthdays and read by mScrollToBottom to pick which bar
     * to bring into view.
     */
    private int day;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLayout;
    private int screenWidth;
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
    /**
     * Formats a date as year followed by two-digit month, the key passed to
     * fetchNetworkFlowDaysTableByRegDate.
     */
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMM");
    /**
     * Prints at most three decimals with no trailing zeros: 12.34567 becomes "12.346" and 2.0
     * becomes "2".
     */
    private static final DecimalFormat df1 = new DecimalFormat("#.###");
    /**
     * Created with the activity on the main thread, so runnables posted to it from the worker
     * thread in setDateHistogram run where views may be changed.
     */
    private Handler mHandler = new Handler();
    private Runnable mScrollToBottom = new Runnable() {
        public void run() {
            // On the first day the histogram already starts at today's bar, so no scroll is made.
            if(day > 1){
                // All bars share one LayoutParams width, so the first child's measured width
                // stands for each of them; it is only valid after layout, hence the delayed post.
                View view = mLayout.getChildAt(0);
                // Left edge of today's bar minus half the screen, plus 40 px, puts today near the
                // middle: with 129 px bars, day 10 and a 720 px screen, 129 * 9 - 360 + 40 = 841.
                int offset = view.getMeasuredWidth() * (day - 1) - screenWidth / 2 + 40;
                mHorizontalScrollView.scrollTo(offset, 0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.showdata);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        scan_list_item = (TextView) findViewById(R.id.scan_list_item);
        scan_list_item.setText(R.string.gprs_mgr_title);

        // Opened here and closed in onDestroy; every query in this class goes through it.
        mDb = new StoreDb(this);//init database
        // init view
        dayGPRGData_text = (TextView) findViewById(R.id.showdata_title1_text1);
        dayWifiData_text = (TextView) findViewById(R.id.showdata_title1_text2);
        monthGPRSData_text = (TextView) findViewById(R.id.showdata_title2_text1);
        monthWiFiData_text = (TextView) findViewById(R.id.showdata_title2_text3);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, used by mScrollToBottom to centre today's bar.
        screenWidth = dm.widthPixels;

        mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mHorizontalScrollView);
        mLayout = (LinearLayout) findViewById(R.id.layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init all date of the month
        Date date = new Date();
        String monthDate = sdf2.format(date);
        // Besides returning the month length this sets day, which the delayed scroll reads later.
        int monthDays = getMonthdays();
        initializeMonthlyDate(monthDate, monthDays);

        // init date of today
		setTodayData(currentGPRSValue, currentWIFIValue);
    }

    private void initializeMonthlyDate(String monthDate, int monthDays){
        ArrayList<NetworkFlowDays> monthList = mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
        float[] dataGprsValue = new float[monthDays];
        float[] dataWifiValue = new float[monthDays];
        // For each day index i the list is searched for the record whose getDay() equals i + 1;
        // days with no record stay 0, and a matched record is removed so later days search a
        // shorter list. In a 30-day month a record for day 12 lands at index 11.
        for(int i = 0; i < dataWifiValue.length; i++){
            dataGprsValue[i] = 0f;
            dataWifiValue[i] = 0f;
            for(int j = 0; j < monthList.size(); j++){
                NetworkFlowDays networkFlowDays = monthList.get(j);
                int day = networkFlowDays.getDay();
                if(i + 1 == day){
                    dataGprsValue[i] = networkFlowDays.getDataGprsValue();
                    dataWifiValue[i] = networkFlowDays.getDataWifiValue();
                    monthList.remove(j);
                }
            }
        }
        setDateHistogram(dataGprsValue, dataWifiValue);

        mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
        // Day of month on which the billing period restarts; getUsedDate uses it to decide which
        // months' records to sum.
        int end_day = mDb.getOptionsIntData("BalanceDate");
        float[] usedData = getUsedDate(end_day);
        //-----------Used traffic--------------------
        float gprsMonthValue = usedData[0];
        float wifiMonthValue = usedData[1];
        int gprsUsage = mDb.getOptionsIntData("GPRSUsage");
        // The GPRSUsage option is converted to MB and added to the period's summed mobile data,
        // e.g. 2,500,000 gives 2.5.
        float userSet = (float)((gprsUsage / CONVERSION) / CONVERSION);//MB
        userSet = Common.getRuleFloat(userSet, 2);
        gprsMonthValue += userSet;
        int gprsTotal = mDb.getOptionsIntData("GPRSTotal");
        // Plan size in MB from the GPRSTotal option, e.g. 100,000,000 gives 100.
        float gpreTotalM = (float)((gprsTotal / CONVERSION) / CONVERSION);//MB
        gpreTotalM = Common.getRuleFloat(gpreTotalM, 2);

        // Formatting with df1 and parsing back rounds to three decimals, e.g. 3.14159 becomes
        // 3.142.
        float monthLimitedGPRSData = Float.parseFloat(df1.format(gprsMonthValue));
        //---------------Remaining traffic-------------------
        float monthGPRSData = Float.parseFloat(df1.format((gpreTotalM - gprsMonthValue)));
        if(monthGPRSData < 0){
            monthGPRSData = 0;
        }
        float monthWifiData = Float.parseFloat(df1.format(wifiMonthValue));

        setMonthData(monthLimitedGPRSData, monthGPRSData, monthWifiData);
    }

    /**
     * Finds the month's length by moving to the first day of the next month and stepping back one
     * day: in April this reaches April 30 and returns 30, and in December the month rolls into
     * January of the next year and back to December 31. DATE is set to 1 before any field is read
     * again, so a late day such as the 31st cannot push the month change one month further. Also
     * stores today's day of month in day.
     */
    private int getMonthdays(){
        Calendar c = Calendar.getInstance();
        day = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
        c.set(Calendar.DATE, 1);
        c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);
        int monthDays = c.get(Calendar.DAY_OF_MONTH);
        return monthDays;
    }

    private void initializeTodayDate(String currentDate){
        ArrayList<NetworkFlowDays> currentList = mDb.fetchNetworkFlowDaysTableByRegDate(currentDate);
        if(currentList != null && currentList.size() > 0){
            NetworkFlowDays networkFlowDays = currentList.get(0);
            setTodayData(networkFlowDays.getGprsName(), networkFlowDays.getWifiName());
            setTodayData(currentGPRSValue, currentWIFIValue);
        }
    }

    //month header
    public void setMonthData(float monthUsageGPRSData, float monthGPRSData, float monthWifiData) {
        // Shows used mobile data and Wi-Fi for the period in MB with "M" appended, e.g. 1.5 shows
        // as "1.5M".
        monthGPRSData_text.setText(new StringBuilder(String.valueOf(df1.format(monthUsageGPRSData))).append("M").toString());
        monthWiFiData_text.setText(new StringBuilder(String.valueOf(df1.format(monthWifiData))).append("M").toString());
    }

    //set today title
    public void setTodayData(float dayGPRGData, float dayWifiData) {
        // Same df1 formatting as the month header, so 0 shows as "0M".
        dayGPRGData_text.setText(new StringBuilder(String.valueOf(df1.format(dayGPRGData))).append("M").toString());
        dayWifiData_text.setText(new StringBuilder(String.valueOf(df1.format(dayWifiData))).append("M").toString());
    }
    /**
     * This overload writes the texts as given, with no formatting or unit.
     */
    public void setTodayData(String dayGPRGData, String dayWifiData) {
        dayGPRGData_text.setText(dayGPRGData);
        dayWifiData_text.setText(dayWifiData);
    }

    /*
	 * set date data
	 */
    public void setDateHistogram(float[] datasGPRS, float[] datasWiFi) {
        // Clears the previous bars so each onResume rebuilds the histogram rather than appending a
        // second set.
        mLayout.removeAllViews();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int windowWidth = display.getWidth();
        // Each bar is 18% of the window width, e.g. 720 px gives 129 px, so about five and a half
        // bars fit on screen and the rest scroll horizontally.
        int viewWidth = (int) (windowWidth * 0.18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,  LinearLayout.LayoutParams.FILL_PARENT);
        for(int i = 0; i < datasGPRS.length; i++){
            // Each day gets a TwoGrid built from that day's mobile and Wi-Fi values and labelled
            // with its day number from 1; datasWiFi must be at least as long as datasGPRS.
            TwoGrid og = new TwoGrid(this, datasGPRS[i], datasWiFi[i], (i + 1) + "");
            og.setLayoutParams(params);
            mLayout.addView(og, params);
            mLayout.getHeight();
        }
        // Scroll to today once the bars have been laid out
        new Thread(new Runnable(){

            public void run() {
                try {
                    // The 500 ms pause gives layout time to measure the new bars before
                    // mScrollToBottom reads their width; the scroll is posted to mHandler because
                    // view changes belong on the main thread.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.post(mScrollToBottom);
            }

        }).start();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

    // Sets the layout's margins proportional to the screen width.
    void setLayoutMargin(int id, double disPress) {
        // Sets all four margins of the LinearLayout with the given id to width * disPress, e.g.
        // 720 px * 0.05 = 36 px; the params object is changed in place.
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();

        LinearLayout listLayout = (LinearLayout) findViewById(id);
        LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        int i = (int) (width * disPress);
        pa.topMargin = i;
        pa.rightMargin = i;
        pa.leftMargin = i;
        pa.bottomMargin = (int) (width * disPress);
    }

    /**
     * Sums mobile and Wi-Fi usage from the balance day end_day up to today and records today's own
     * values in currentGPRSValue and currentWIFIValue. A record counts when its day is at least
     * end_day, since end_day - 1 < usedDay; with end_day 0 or 1 every record of the month counts.
     */
    private float[] getUsedDate(int end_day){
        // This local formatter shadows the field of the same name and uses the same pattern.
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMM");

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
        int day = calendar.get(Calendar.DATE); // This is today

        float gprsMonthValue = 0;
        float wifiMonthValue = 0;
        // end_day is the balance day every month
        if(end_day <= day){
            // Get all this month's usage in storedb.
            Date date = calendar.getTime();
            String monthDate = sdf2.format(date);
            ArrayList<NetworkFlowDays> monthList2 = mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
            for(int j = 0; j < monthList2.size(); j++){
                NetworkFlowDays networkFlowDays = monthList2.get(j);
                int usedDay = networkFlowDays.getDay();
                // Example: with end_day 5 and today the 20th, this month's records from day 5
                // onward are summed and days 1 to 4 are left out.
                if(end_day - 1 < usedDay){
                    gprsMonthValue += networkFlowDays.getDataGprsValue();
                    wifiMonthValue += networkFlowDays.getDataWifiValue();
                    if(day == usedDay){
                        currentGPRSValue = networkFlowDays.getDataGprsValue();
                        currentWIFIValue = networkFlowDays.getDataWifiValue();
                    }
                }
            }
        }else{
            // Get last day to last month, from end_day to this day's usage in storedb,
            // like end_day is 14, today is 8, the usage is from 14th of last month to
            // the 8th of this month.
            calendar.add(Calendar.MONTH, -1);
            // calendar now points at last month; only its records from end_day onward count.
            Date date = calendar.getTime();
            String monthDate = sdf2.format(date);
            ArrayList<NetworkFlowDays> monthList2 = mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
            for(int j = 0; j < monthList2.size(); j++){
                NetworkFlowDays networkFlowDays = monthList2.get(j);
                int usedDay = networkFlowDays.getDay();
                if(end_day - 1 < usedDay){
                    gprsMonthValue += networkFlowDays.getDataGprsValue();
                    wifiMonthValue += networkFlowDays.getDataWifiValue();
                }
            }

            // Back to the current month, where every record counts because the period began last
            // month; today's values are picked up from this list only.
            calendar.add(Calendar.MONTH, 1);
            date = calendar.getTime();
            monthDate = sdf2.format(date);
            monthList2 = mDb.fetchNetworkFlowDaysTableByRegDate(monthDate);
            for(int j = 0; j < monthList2.size(); j++){
                NetworkFlowDays networkFlowDays = monthList2.get(j);
                gprsMonthValue += networkFlowDays.getDataGprsValue();
                wifiMonthValue += networkFlowDays.getDataWifiValue();
                if(day == networkFlowDays.getDay()){
                    currentGPRSValue = networkFlowDays.getDataGprsValue();
                    currentWIFIValue = networkFlowDays.getDataWifiValue();
                }
            }
        }
        return new float[]{gprsMonthValue, wifiMonthValue};
    }
}
