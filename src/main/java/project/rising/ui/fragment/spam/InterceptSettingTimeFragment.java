/*
 * Builds the settings screen for time-based interception, registered as groups 0 to 3. The groups
 * are a master switch, the same five intercept-mode radios, and one row each for the start and end
 * time. The interceptor settings store times as HHmm strings, while the rows show them as HH:mm;
 * syncState converts them on the way in through normalizeTimes, and saveStartTime and saveEndTime
 * convert them back. Tapping a time row opens a 24-hour TimePickerDialog seeded from the
 * InterceptTime helper, and InterceptSettingTimeSetListener receives the result with 1 for the
 * start row and 2 for the end row. Turning the master switch off greys out the other three groups.
 */
package project.rising.ui.fragment.spam;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import com.module.function.interceptor.InterceptorService;

public class InterceptSettingTimeFragment extends BaseSettingFragment {
    /**
     * Display format; HH is the 24-hour hour, so 19:05 stays 19:05 rather than 07:05. Both formats
     * are static and shared by every instance of the fragment.
     */
    public static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    /**
     * Storage format: the same hour and minute without the colon, for example 1905.
     */
    public static final SimpleDateFormat compactFormat = new SimpleDateFormat("HHmm");
    /**
     * 总开关
     */
    private ArrayList<ItemLayout> masterItems;
    private final int[] masterTitles = {
            R.string.spam_time_switch
    };
    
    /**
     * 拦截方式
     */
    private ArrayList<ItemLayout> modeItems;
    /**
     * Row positions are the stored time-intercept mode values, read by getTimeInterceptMode and
     * written by setTimeInterceptMode.
     */
    private final int[] modeTitles = {
            R.string.spam_mode_mms, R.string.spam_mode_inter, R.string.spam_mode_hang,
            R.string.spam_mode_mix, R.string.spam_mode_log,
    };
    
    /**
     * 开始时间 */
    ArrayList<ItemLayout> startItems;
    private final int[] startTitles = {
            R.string.spam_time_start,
    };
    /**
     * 结束时间
     */
    ArrayList<ItemLayout> endItems;
    private final int[] endTitles = {
            R.string.spam_time_start,
    };

    private InterceptorService interceptor;
    /**
     * Both hold HH:mm text once syncState has run; showTimePicker reads them, and saveStartTime
     * and saveEndTime convert them back to HHmm before storing.
     */
    String startTime;
    String endTime;
    /**
     * Created at the end of onActivityCreated, after syncState, so it is ready only for the clicks
     * that come later.
     */
    InterceptTime timePicker;
    
    /**
     * Checks the row at position id and unchecks all others; an out-of-range id leaves none
     * checked, and a null list is ignored.
     */
    private void selectRadio(ArrayList<ItemLayout> items, int id) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ItemLayout item = items.get(i);
                if (id == i) {
                    item.getRadioButton().setChecked(true);
                } else {
                    item.getRadioButton().setChecked(false);
                }
            }
        }
    }
    
    /**
     * Applies one enabled state to the text colour, clickability and enabled flag of every row;
     * null lists are ignored.
     */
    private void setItemsEnabled(ArrayList<ItemLayout> items, boolean enable) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setTextColorBlack(enable);
                items.get(i).setClickable(enable);
                items.get(i).setEnable(enable);
            }
        }
    }

    /**
     * Must run before syncState, which reads every value through this module's settings.
     */
    private void initInterceptor() {
        interceptor = (InterceptorService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.INTERCEPTOR);
        interceptor.execute(new Object[]{AntiVirusApplication.getDatabase()});
    }

    /**
     * 根据设置情况更新UI状态
     */
    private void syncState() {
        // The master state also decides, at the end, whether the mode and time groups are enabled.
        boolean on = interceptor.getSettings().isTimeInterceptEnabled();
        masterItems.get(0).setItemCheckState(on);
        
        int mode = interceptor.getSettings().getTimeInterceptMode();
        selectRadio(modeItems, mode);
        
        startTime = interceptor.getSettings().getStartTime();
        endTime = interceptor.getSettings().getEndTime();
        
       // The conversion must happen before the values are shown and before showTimePicker hands
       // them to the helper.
       normalizeTimes();
        
        startItems.get(0).setText(startTime);
        endItems.get(0).setText(endTime);
        
        setItemsEnabled(modeItems,on);
        setItemsEnabled(startItems,on);
        setItemsEnabled(endItems,on);
    }

    /**
     * 将保存的HHmm时间转换为HH:mm显示格式
     */
    private void normalizeTimes() {
        // Null or empty values become 00:00; otherwise HHmm is parsed and reformatted, so 0730
        // becomes 07:30. A ParseException on the start value skips the end conversion as well, so
        // both fields keep their raw stored text; a failure on the end value leaves only endTime
        // raw.
        try {
            if (startTime == null || "".equals(startTime)) {
                startTime = "00:00";
            } else {
                Date startDate = compactFormat.parse(startTime);
                startTime = hourMinuteFormat.format(startDate);
            }
            
            if (endTime == null || "".equals(endTime)) {
                endTime = "00:00";
            } else {
                Date endDate = compactFormat.parse(endTime);
                endTime = hourMinuteFormat.format(endDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存开始时间设置
     */
    final void saveStartTime() {
        // A null or empty startTime saves nothing; otherwise 07:30 is parsed and stored as 0730.
        // If parsing fails, the stack trace is printed and the stored value stays as it was.
        try {
            if (startTime != null && !"".equals(startTime)) {
                Date startDate = hourMinuteFormat.parse(startTime);
                String time = compactFormat.format(startDate);
                interceptor.getSettings().setStartTime(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存结束时间设置
     */
    final void saveEndTime() {
        // Works like saveStartTime for endTime: 23:45 is stored as 2345, and an empty or
        // unparseable value stores nothing.
        try {
            if (endTime != null && !"".equals(endTime)) {
                Date endDate = hourMinuteFormat.parse(endTime);
                String time = compactFormat.format(endDate);
                interceptor.getSettings().setEndTime(time);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Registers groups 0 to 3, whose ids must match the cases in onItemClick. The time rows use
     * the arrow type, and tapping one opens a picker instead of toggling a value.
     */
    @Override
    public void initSettingItems() {
        masterItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < masterTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(masterTitles[i]), null,
                            BaseFragment$FuncItemType.SWITCHBTN));
            ItemLayout item = creator.createLayout();
            masterItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_time_switch), 0, masterItems,
                new InterceptSettingTimeMasterItemListener(this));
        
        modeItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < modeTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(modeTitles[i]), null,
                            BaseFragment$FuncItemType.RADIOBTN));
            ItemLayout item = creator.createLayout();
            modeItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_mode), 1, modeItems,
                new InterceptSettingTimeModeItemListener(this));
        
        startItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < startTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(startTitles[i]), null,
                            BaseFragment$FuncItemType.ARROW));
            ItemLayout item = creator.createLayout();
            startItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_start_time), 2, startItems,
                new InterceptSettingTimeStartItemListener(this));
        
        endItems = new ArrayList<ItemLayout>();
        for (int i = 0; i < endTitles.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context,
                    ExpandItemView.class, new FuncItem(getString(endTitles[i]), null,
                            BaseFragment$FuncItemType.ARROW));
            ItemLayout item = creator.createLayout();
            endItems.add(item);
        }
        addSettingGroup(getActivity(), getString(R.string.spam_setting_end_time), 3, endItems,
                new InterceptSettingTimeEndItemListener(this));
    }
    
    /**
     * Loads the HH:mm string for the chosen row into the helper (type 1 is start, any other value
     * is end). Then opens a TimePickerDialog in 24-hour view with the helper's hour and minute,
     * passing type on to the listener.
     */
    public void showTimePicker(int type) {
        if (type == 1) {
            timePicker.setTime(startTime);
        } else {
            timePicker.setTime(endTime);
        }
        new TimePickerDialog(getActivity(), new InterceptSettingTimeSetListener(this, type),
                timePicker.getHour(), timePicker.getMinute(), true).show();
    }
    
    /**
     * Group 0 toggles the time switch from the row's current check state: it writes the inverse to
     * the settings and the row, then enables or greys out the other three groups. Group 1 checks
     * the radio and stores the row position as the mode. Groups 2 and 3 open the picker for start
     * and end.
     */
    public void onItemClick(View view, int group, int item) {
        switch (group) {
            case 0:
                switch (item) {
                    case 0:
                        boolean on = masterItems.get(0).getItemCheckState();
                        interceptor.getSettings().setTimeInterceptEnabled(!on);
                        
                        masterItems.get(0).setItemCheckState(!on);
                        
                        setItemsEnabled(modeItems,!on);
                        setItemsEnabled(startItems,!on);
                        setItemsEnabled(endItems,!on);
                        return;
                }
                break;
                
            case 1:
                selectRadio(modeItems, item);
                interceptor.getSettings().setTimeInterceptMode(item);
                break;
                
            case 2:
                showTimePicker(1);
                break;
                
            case 3:
                showTimePicker(2);
                break;
        }
    }
    
    /**
     * Order matters here: the module must exist before syncState, and the time helper is created
     * last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.spam_title);
        initInterceptor();
        syncState();
        timePicker=new InterceptTime(this);
    }
}
