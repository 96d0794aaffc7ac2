/*
 * Main screen of the traffic assistant: a summary button plus an expandable group of four rows
 * whose clicks open FunctionContentActivity or FunctionListActivity with a type code.
 * onActivityCreated sets up the header and listeners, fetches the NetMonitorSettings module and
 * starts FlowAssistantRefreshTask on a new thread. refreshDailyFlow finds today's mobile traffic
 * into dayFlow by walking day records from the configured start day, and updateFlowSummary and
 * updateUsageColor turn the module's getLimit and getUsedCount values into button text and a state
 * color. loadData must build the rows before updateFlowSummary runs.
 */
package project.rising.ui.fragment.netmgr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.module.base.util.SizeUtils;
import com.module.function.netmonitor.NetMonitorSettings;
import com.module.function.netmonitor.model.NetworkFlowDayInfo;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.FunctionContentActivity;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.view.ItemLayout;

/**
 * 流量助手主页面
 */
public class FlowAssistantFragment extends BaseFunctionFragment {
    
    /**
     * Index i here becomes row i of itemLayouts5; updateFlowSummary addresses the last row as
     * index 3.
     */
    private int[] itemTitleIds = {R.string.sysmgr_flow_manage_title, R.string.sysmgr_flow_shown_setting, R.string.sysmgr_app_flow_list, R.string.sysmgr_flow_explain};
    /**
     * Empty subtitles; loadData replaces entry 3 with the no_result text before building rows.
     */
    private String[] itemSubtitles = {"", "", "", ""};
    
    /**
     * Module whose getLimit, getUsedCount, getThreshold and queryFlowRecords feed every
     * computation here; null until onActivityCreated assigns it.
     */
    private NetMonitorSettings netFlowManager;
    /**
     * Rows built by loadData; updateFlowSummary needs it non-null and only touches index 3.
     */
    private ArrayList<ItemLayout> itemLayouts5;
    /**
     * Mobile traffic of today's record as found by loadDailyFlow, 0 when no record matched;
     * updateFlowSummary shows it in megabytes.
     */
    private long dayFlow;
    
    Handler uiHandler = new FlowAssistantHandler(this);
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        
        super.onActivityCreated(savedInstanceState);
        
        headerView.setTitle(R.string.flow_assistant_title);
        actionButton.setVisibility(View.GONE);
        setButtonText(getString(R.string.flow_assistant_flow), getString(R.string.unrecorded));
        setFunctionType(R.drawable.icon97);
        
        setItemText(0, getString(R.string.today_total));
        
        // netFlowManager is assigned below before loadFlowData, since refreshDailyFlow and both
        // update methods dereference it.
        setActionListener(new FlowAssistantOpenListener(this));
        headerView.setRightAction(R.drawable.icon56, new FlowAssistantSettingListener(this));
        // 获取流量设置模块
        netFlowManager = (NetMonitorSettings) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.NETMGR.asModule());
        // 获取流量数据
        loadFlowData();
    }
    
    /**
     * 加载流量数据
     */
    private void loadFlowData() {
        // A fresh Thread is started on every call; nothing here keeps or joins it.
        new Thread(new FlowAssistantRefreshTask(this)).start();
    }
    
    /**
     * 统计当日的移动流量
     * @param day 流量统计起始日
     */
    private void loadDailyFlow(int day) {
        Bundle recordBundle = new Bundle();
        int dayOfMonth2, lastThirtyDays, j;
        long FlowCount = 0, wifiAverage = 0;
        long todayFlow;
        float[] dataGprsValue, dataWifiValue;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // The window runs from the start day to today, crossing into the previous month when the
        // start day is later than today's day of month.
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // 计算记录数据的总天数
        int recordDays = countDaysInRange(day);
        // Sized by countDaysInRange so each day of the window gets one slot.
        dataGprsValue = new float[recordDays];
        dataWifiValue = new float[recordDays];
        // queryFlowRecords is keyed by the year and month formatted as yyyyMM.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMM");
        Calendar calendar2 = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        int valueIndex = 0;
        Logger.logInfo("NetFlowInfo", "day:" + currentDay + ",endDay:" + day);
        // Start day on or before today: the window lies in the current month. Only today's record
        // matters; todayFlow takes its gprsValue when cycleDay reaches today and stays 0 if no
        // record has today's day. Example: start 5, today 10 walks cycleDay 5 to 10 and
        // dayOfMonth2 ends at 6.
        if(day <= currentDay) {
            int i = day;
            // 设置当前月份的数据
            String date = formatter.format(calendar2.getTime());
            List<NetworkFlowDayInfo> monthRecords = netFlowManager.queryFlowRecords(date);
            dayOfMonth2 = 0;
            todayFlow = 0;
            int cycleDay = i;
            while(true) {
                if(cycleDay >= currentDay + 1)
                    break;
                for(j = 0; j < monthRecords.size(); j++) {
                    NetworkFlowDayInfo item = monthRecords.get(j);
                    if((cycleDay == item.day) && (currentDay == item.day)) {
                        Logger.logDebug("NetWorkFlowDay", item.day + "");
                        todayFlow = item.gprsValue;
                    }
                }
                ++cycleDay;
                ++dayOfMonth2;
            }
            
        } else {
            // Start day after today: the window begins in the previous month. Example: start 25,
            // today 10 and a 30-day previous month cover days 25 to 30 there, then 1 to 10 in this
            // month.
            int thirtyDays = day;
            // 设置前一月的数据
            calendar2.add(Calendar.MONTH, -1);
            // Calendar.MONTH is zero-based, so 1 is added because getDaysInMonth takes a 1-based
            // month.
            int thirtyMonth = calendar2.get(Calendar.MONTH) + 1;
            int thirtyYear = calendar2.get(Calendar.YEAR);
            lastThirtyDays = getDaysInMonth(thirtyYear, thirtyMonth);
            String thirtyDate = formatter.format(calendar2.getTime());
            List<NetworkFlowDayInfo> last30DaysMonthRecord = netFlowManager.queryFlowRecords(thirtyDate);
            while(true) {
                // Days past the end of the previous month are never visited, so start 31 after a
                // 30-day month takes nothing from that month.
                if(thirtyDays < lastThirtyDays + 1) {
                    if(last30DaysMonthRecord.size() == 0) {
                        dataGprsValue[valueIndex] = 0;
                        dataWifiValue[valueIndex] = 0;
                        valueIndex++;
                    } else {
                        int flag = 0;
                        for(int i = 0; i < last30DaysMonthRecord.size(); i++) {
                            NetworkFlowDayInfo item = last30DaysMonthRecord.get(i);
                            
                            // A matching record fills the slot and adds to FlowCount and
                            // wifiAverage; flag records the hit, otherwise a zero slot is written
                            // so every day still advances valueIndex.
                            if(thirtyDays == item.day) {
                                float gprsThirty = item.dataGprsValue;
                                float wifiThirty = item.dataWifiValue;
                                dataGprsValue[valueIndex] = item.gprsValue;
                                dataWifiValue[valueIndex] = item.wifiValue;
                                valueIndex++;
                                FlowCount += item.gprsValue;
                                wifiAverage += item.wifiValue;
                                flag = 1;
                            }
                        }
                        if(flag == 0) {
                            dataGprsValue[valueIndex] = 0;
                            dataWifiValue[valueIndex] = 0;
                            valueIndex++;
                        }
                    }
                } else {
                    break;
                }
                thirtyDays += 1;
            }
            // 设置当前一个月的数据
            calendar2.add(Calendar.MONTH, 1);
            String currentMonthRecord = formatter.format(calendar2.getTime());
            List curentMonthRecords = netFlowManager.queryFlowRecords(currentMonthRecord);
            todayFlow = 0;
            // Days 1 to today each advance valueIndex once; as in the other branch, only today's
            // record sets todayFlow.
            for (int i = 1; i < currentDay + 1; i++) {
                if (curentMonthRecords.size() == 0) {
                    dataGprsValue[valueIndex] = 0;
                    dataWifiValue[valueIndex] = 0;
                    valueIndex++;
                    continue;
                }
                for (int k = 0; k < curentMonthRecords.size(); k++) {
                    NetworkFlowDayInfo item = (NetworkFlowDayInfo) curentMonthRecords
                            .get(k);

                    if (i != item.day || currentDay != item.day) {
                        continue;
                    }
                    todayFlow = item.gprsValue;
                    int nextIndex = valueIndex + 1;
                }
                valueIndex++;
            }
        }
        // Stored in the field that updateFlowSummary reads.
        dayFlow = todayFlow;
    }
    
    /**
     * 获取一段时间内的天数
     * @param startDay
     * @return
     */
    private int countDaysInRange(int startDay) {
        
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: start 5, today 10 gives 10 - 5 + 1 = 6 days.
        if (startDay <= currentDay) {
            return currentDay - startDay + 1;
        } else {
            // Otherwise the previous month's days from the start day are added to today's day:
            // start 25, today 10 and a 30-day previous month give 6 + 10 = 16. Math.max keeps a
            // start day past that month's end from going negative, so start 31 after a 30-day
            // month gives just 10.
            calendar.add(Calendar.MONTH, -1);
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            int daysInMonth = getDaysInMonth(year, month);
            return Math.max(daysInMonth - startDay + 1, 0) + currentDay;
        }
    }
    
    /**
     * 更新流量使用颜色
     */
    final void updateUsageColor() {
        // Both values are divided by 1000 twice and rounded to two places, then the getLimit value
        // is taken as a percentage of the getUsedCount value, truncated to int.
        long gprsUsage =  netFlowManager.getLimit();
        long totalUsage = netFlowManager.getUsedCount();
        float usagePercent;
        // A getUsedCount of 0 or less changes nothing, keeping whatever color was set before.
        if(totalUsage > 0) {
            // 本月总的套餐流量
            usagePercent = SizeUtils.roundFloat((float)totalUsage / 1000 / 1000, 2);
            //本月已经消费的流量
            float usedFlow = SizeUtils.roundFloat((float)gprsUsage / 1000 / 1000, 2);
            
            int percent = (int) (usedFlow / usagePercent * 100);
            
            // Example: getLimit 300000000 and getUsedCount 1000000000 give 300.0 / 1000.0, which
            // is 30 percent and falls in the light blue band. 31 to 70 is light yellow, and
            // anything else, including over 100 or negative, takes R.color.read.
            if(percent >= 0 && percent <= 30) {
                setStateColor(R.color.is_light_bule);
            } else if(percent > 30 && percent <= 70) {
                setStateColor(R.color.is_light_yellow);
            } else {
                setStateColor(R.color.read);
            }
        }
    }
    
    /**
     * 更新流量概况
     */
    final void updateFlowSummary() {
        // 移动流量使用量
        long flowUsage = netFlowManager.getLimit();
        // 移动流量套餐
        long mealFlow = netFlowManager.getUsedCount();
        String mealFlowStr;
        // A getUsedCount at or below 0 is handled as no plan set: row 3 gets the no_result mark
        // and the button returns to the unrecorded text.
        if(mealFlow <= 0) {
            mealFlowStr = activity.getString(R.string.flow_no_setting);
            itemLayouts5.get(3).setTextMarkVisible(true);
            itemLayouts5.get(3).setTextMark(getResources().getString(R.string.no_result));
            setButtonText(getString(R.string.flow_assistant_flow),
                    getString(R.string.unrecorded));
        } else {
            // Example: getUsedCount 500000000 and getLimit 120000000 give 500.0M and 120.0M,
            // remainFlow 380.0 and 24 percent. The color is light blue and the button shows the
            // residue text with 380.0M.
            float usageTotal = SizeUtils.roundFloat((float)mealFlow / 1000 / 1000, 2);
            float usageRemain = SizeUtils.roundFloat((float)flowUsage / 1000 / 1000, 2);
            String usageRemainStr = usageRemain + "M";
            String usageTotalStr = usageTotal + "M";
            
            float remainFlow = SizeUtils.roundFloat(usageTotal - usageRemain, 2);
            
            // 变色
            int percent = 0;
            percent = (int) (usageRemain / usageTotal * 100);
            
            if(percent >= 0 && percent <= 30) {
                setStateColor(R.color.is_light_bule);
            } else if(percent > 30 && percent <= 70) {
                setStateColor(R.color.is_light_yellow);
            } else {
                setStateColor(R.color.read);
            }
            // remainFlow below 0 means the getLimit value exceeds the getUsedCount value; the
            // out-of-setting text is shown and the row 3 mark is left as it was.
            if (remainFlow < 0) {
                setButtonText(getString(R.string.flow_surplus),
                        getString(R.string.flow_out_setting));
            } else {
                
                String test = String.valueOf(remainFlow) + "M";
                
                // dayFlow on the same megabyte scale; it is 0 until loadDailyFlow has stored a
                // value. Example: 2500000 shows as 2.5M.
                float mmm = SizeUtils.roundFloat(dayFlow / 1000.0f / 1000.0f, 2);
                
                setButtonText(
                        getResources().getString(R.string.sysmgr_flow_meal_residue)
                        + test,
                        getResources().getString(R.string.sysmgr_use_flow)
                        + usageRemainStr + ","
                        + getResources().getString(R.string.flow24Hour)
                        + String.valueOf(mmm) + "M");
                
                itemLayouts5.get(3).setTextMarkVisible(false);
            }
        }
    }
    
    /**
     * 刷新每日流量信息
     */
    final void refreshDailyFlow() {
        // getThreshold is used as the day of the month the counting window starts on; 0 is read as
        // day 1.
        int day = netFlowManager.getThreshold();
        // 获取日消费流量
        if(day == 0) {
            day = 1;
        }
        loadDailyFlow(day);
    }
    
    /**
     * 获取月的天数
     * @param year 指定的年
     * @param month 指定月
     * @return int 月的天数
     */
    public int getDaysInMonth(int year, int month) {
        // month is 1-based: set as Calendar.MONTH it selects the following month, and day 1 then
        // day 0 rolls the lenient calendar back to the last day of the requested month. Example:
        // month 2 selects March, and day 0 lands on the last day of February, giving 28 or 29.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        
        calendar.set(Calendar.YEAR, year);
        //Calendar的月比实际小一个月。
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        int days = calendar.get(Calendar.DAY_OF_MONTH);
        
        return days;
    }
    
    public void onItemClicked(View itemView, int item, int subItem) {
        Intent intent;

        // Only item 1, the group id that loadData passes to addExpandGroup, is handled. subItem 0
        // to 3 start an activity with a content or list type code in the extras; any other value
        // does nothing.
        switch (item) {
        case 1:

            switch (subItem) {
            case 0:// 流量管理
                // 跳转到功能内容页面
                intent = new Intent(activity,
                        FunctionContentActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("FunctionContentType", 31);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;

            case 1:// 流量应用
                // 跳转到功能列表页面
                intent = new Intent(activity, FunctionListActivity.class);
                bundle1 = new Bundle();
                bundle1.putInt("FunctionListType", 50);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;

            case 2:// 历史流量打底
                // 跳转到功能列表页面
                intent = new Intent(activity, FunctionListActivity.class);
                bundle1 = new Bundle();
                bundle1.putInt("FunctionListType", 51);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;

            case 3:// 流量说明
                // 跳转到功能内容页面
                intent = new Intent(activity, FunctionContentActivity.class);
                bundle1 = new Bundle();
                bundle1.putInt("FunctionContentType", 32);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            }
            break;
        }
    }
    
    @Override
    public void loadData() {
        
        // Rows are rebuilt on each call. Subtitle 3 is set first, so the fourth row starts with
        // the no_result text, which updateFlowSummary later hides or keeps.
        itemLayouts5 = new ArrayList<ItemLayout>();
        itemSubtitles[3] = getString(R.string.no_result);
        for (int i = 0; i < itemTitleIds.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(activity, 
                    ExpandItemView.class, 
                    new FuncItem(getString(itemTitleIds[i]), 
                            itemSubtitles[i], 
                            BaseFragment$FuncItemType.ARROW));
            itemLayouts5.add(creator.createLayout());
        }
        // Group id 1 here is the item value that onItemClicked matches on.
        addExpandGroup(activity, null, 1, itemLayouts5, new FlowAssistantItemListener(this));
    }
    
    @Override
    public void refreshUi() {
        
    }
    
    @Override
    public void onResume() {
        
        super.onResume();
        
        // Only the color is refreshed on resume; netFlowManager is already set because
        // onActivityCreated runs before onResume in the fragment lifecycle.
        updateUsageColor();
    }
}
