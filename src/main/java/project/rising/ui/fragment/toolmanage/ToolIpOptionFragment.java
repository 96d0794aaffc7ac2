/*
 * Settings screen for IP dialing. It has a switch that turns the feature on or off, two radio
 * items for the dial mode, an inflated block showing the prefix region and the excluded regions,
 * and an arrow row that opens a prefix list activity. Every shown value is read back from
 * IpCallService by refreshState, which runs on resume, after each switch or radio action, and on
 * some activity results, so the views only mirror the service. initSettings builds groups 0, 1 and
 * 2 in that order, and these indices must match the cases handled in onItemAction. The service and
 * the province data used for region names are both loaded in onActivityCreated.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.function.callbelong.AreaXmlParser;
import com.module.function.callbelong.ProvinceEntry;
import com.module.function.ipcall.IpCallService;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

/**
 * <p>
 * Title：IP设置界面
 * </p>
 */
public class ToolIpOptionFragment extends BaseSettingFragment {

	/**
	 * 自定义号码规则
	 */
	private RelativeLayout ruleLayout;
	
	/**
	 * 自动拨号模式选择
	 */
	private RelativeLayout modeLayout;
	/**
	 * Fetched and executed with the app database in onActivityCreated. Every read and write of the
	 * IP settings goes through it.
	 */
	private IpCallService ipCallService;

	/**
     * 开关项进行保存的集合
     */
    private ArrayList<ItemLayout> switchItems;

    /**
     * Radio项进行保存的集合
     */
    private ArrayList<ItemLayout> radioItems;

    /**
     * 箭头项进行保存的集合
     */
    private ArrayList<ItemLayout> arrowItems;

    /**
     * 区域数据列表
     */
    private List<ProvinceEntry> ipRules;

    /**
     * One switch text, so switchItems holds a single layout and refreshState reads index 0.
     */
    private final int[] switchTextIds = { R.string.ip_auto_dail };

    /**
     * Two radio texts. Index 0 stands for dial type 0 and index 1 for any other type, as
     * refreshState and onItemAction treat them.
     */
    private final int[] radioTextIds = { R.string.ip_options_type_long, R.string.ip_options_type_all };

    /**
     * One arrow row, whose text refreshState replaces with getSelectionText on every refresh.
     */
    private final int[] arrowTextIds = { R.string.ip_num_no_setting };

    /**
     * Mirrors the service mode: false when getMode returns 0, true otherwise. onItemAction
     * recomputes it before using it.
     */
    boolean switchOn;

    /**
     * True when the service dial type is 0. It is set in refreshState.
     */
    boolean defaultMode;

    /**
     * 模式0为默认模式，1为自定义模式
     */
    int mode = 0;

    /**
     * 选择前缀的方式
     */
    int selectedType = 0;

    /**
     * Codes 0, 1 and 2 for how a prefix is chosen. refreshState writes typeSelected (1) as the
     * dial type when the service reports -1.
     */
    private final int typeNone = 0;

    private final int typeSelected = 1;

    private final int typeCustom = 2;

    /**
     * 一级布局
     */
    LinearLayout ruleContainer;
    /**
     * Labels in the inflated region block. enableViews and disableViews recolour them; valueView
     * shows the region name and summaryView the excluded regions.
     */
    TextView titleView;
    TextView valueView;
    TextView hintView;
    TextView summaryView;
    /**
     * 布局填充器
     */
    LayoutInflater layoutInflater;

    /**
     * 
     * Description：初始化设置项
     * 
     * @see project.rising.ui.fragment.base.BaseSettingFragment#initSettings()
     */
    @Override
    public void initSettings() {
        // The switch group (0) and radio group (1) are added before the inflated block, so the
        // block appears between them and the arrow group.
        initSwitchItems();
        initRadioItems();
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View modeLayoutView = layoutInflater.inflate(R.layout.tool_ip_option_region_settings, null);
        // ruleContainer is the block that refreshState hides whenever the dial type is not 0.
        ruleContainer = (LinearLayout) modeLayoutView.findViewById(R.id.ip_setting_view);
        modeLayout = (RelativeLayout) modeLayoutView.findViewById(R.id.ip_num_region_view);
        ruleLayout = (RelativeLayout) modeLayoutView.findViewById(R.id.ip_dial_except_view);
        valueView = (TextView) modeLayoutView.findViewById(R.id.ip_num_region);
        summaryView = (TextView) modeLayoutView.findViewById(R.id.ip_dial_except_content);
        titleView = (TextView) modeLayoutView.findViewById(R.id.ip_num_region_title);
        hintView = (TextView) modeLayoutView.findViewById(R.id.ip_dial_except_title);
        // Adding the block to settingContainer at this point places it directly under the radio
        // group.
        settingContainer.addView(modeLayoutView);
        modeLayout.setOnClickListener(new ToolIpOptionBelongRegionClickListener(this));
        ruleLayout.setOnClickListener(new ToolIpOptionDialExceptClickListener(this));
        // The arrow group is created last, so it sits below the region block as group 2.
        initArrowItems();
    }

    /**
     * 
     * Description：刷新UI
     */
    private void refreshState() {
        // getMode holds the on/off switch value, while getType holds the dial type. The two are
        // read separately.
        int switchMode = ipCallService.getMode();
        mode = ipCallService.getType();
        /** 刷新拨号方式 **/
        if (mode == 0) {
            defaultMode = true;
            radioItems.get(0).setRadioState(true);
            radioItems.get(1).setRadioState(false);
            ruleContainer.setVisibility(View.VISIBLE);
        } else {
			/**
			 * 若未选择拨号方式，则默认为自定义模式
			 */
			if (mode == -1) {
				// A -1 type is written back to the service as 1, but the local mode field keeps -1
				// until the next refresh.
				ipCallService.setType(typeSelected);
			}
			defaultMode = false;
			radioItems.get(0).setRadioState(false);
			radioItems.get(1).setRadioState(true);
			ruleContainer.setVisibility(View.GONE);
        }
        // selectedType is stored here, while the texts below read the service directly.
        selectedType = ipCallService.getIpType();
        valueView.setText(getIpRuleText());
        summaryView.setText(getSummaryText());
        arrowItems.get(0).setText(getSelectionText());

        /** 刷新开关 **/
        if (switchMode == 0) {
            switchOn = false;
            switchItems.get(0).setItemCheckState(false);
            disableViews();
        } else {
            switchOn = true;
            switchItems.get(0).setItemCheckState(true);
            enableViews();
        }
    }

    /**
     * 
     * Description：开关条目
     */
    void initSwitchItems() {

        switchItems = new ArrayList<ItemLayout>();

        for (int i = 0; i < switchTextIds.length; ++i) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context, ExpandItemView.class, new FuncItem(
                    getString(switchTextIds[i]), null, BaseFragment$FuncItemType.SWITCHBTN));

            switchItems.add(creator.createLayout());
        }

        // Group index 0 here must match case 0 in onItemAction.
        addSettingGroup(getActivity(), getString(R.string.ip_state), 0, switchItems, new ToolIpOptionEventListener(this));
    }

    /**
     * 
     * Description：Radio条目
     */
    void initRadioItems() {
        radioItems = new ArrayList<ItemLayout>();

        for (int i = 0; i < radioTextIds.length; ++i) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context, ExpandItemView.class, new FuncItem(
                    getString(radioTextIds[i]), null, BaseFragment$FuncItemType.RADIOBTN));

            radioItems.add(creator.createLayout());
        }

        // Group index 1 here must match case 1 in onItemAction.
        addSettingGroup(getActivity(), getString(R.string.ip_dail_type), 1, radioItems, new ToolIpOptionItemListener(this));
    }

    void initArrowItems() {

        arrowItems = new ArrayList<ItemLayout>();

        for (int i = 0; i < arrowTextIds.length; ++i) {
            ItemLayoutCreator creator = new ItemLayoutCreator(context, ExpandItemView.class, new FuncItem(
                    getString(arrowTextIds[i]), null, BaseFragment$FuncItemType.ARROW));

            arrowItems.add(creator.createLayout());
        }

        // Group index 2 here must match case 2 in onItemAction, which opens the prefix list.
        addSettingGroup(getActivity(), getString(R.string.ip_dail_num), 2, arrowItems, new ToolIpOptionSelectListener(this));
    }

    /**
     * 
     * Description：进行点击事件回调
     * 
     * @param view
     * @param group
     * @param child
     */
    public void onItemAction(View view, int group, int child) {
        // switchOn is recomputed from the service first, so its earlier value does not affect this
        // call.
        if (ipCallService.getMode() == 0) {
            switchOn = false;
        } else {
            switchOn = true;
        }

        switch (group) {
        case 0:
            switch (child) {
            case 0:
                if (view instanceof ExpandItemView) {
                    // The flipped value is saved as mode 1 or 0, and the item's own check state is
                    // toggled. refreshState then sets the item again from the saved mode.
                    switchOn = !switchOn;
                    boolean isChecked = ((ExpandItemView) view).getItemCheckState();
                    ((ExpandItemView) view).setItemCheckState(!isChecked);
                    if (switchOn) {
                        ipCallService.setMode(1);
                    } else {
                        ipCallService.setMode(0);
                    }
                    refreshState();
                }
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (child) {
            case 0:
                // Radio choices are ignored while the switch is off. refreshState still runs
                // afterwards and restores the radios from the service.
                if (view instanceof ExpandItemView && switchOn) {
                    ipCallService.setType(0);
                }
                break;
            case 1:
                if (view instanceof ExpandItemView && switchOn) {
                    ipCallService.setType(1);
                }
                break;
            }
            refreshState();
            break;
        case 2:
            // Opens the prefix list with list type 215 and the current selection text as "set".
            // Request code 2 has no branch in onActivityResult, so the row is updated by the
            // refresh in onResume.
            Intent intent = new Intent(context, FunctionListActivity.class);
            Bundle bd = new Bundle();
            bd.putInt("FunctionListType", 215);
            intent.putExtras(bd);
            intent.putExtra("set", getSelectionText());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleRes(R.string.add_ip_phone);
        // The service is fetched and executed with the app database here. refreshState, called
        // from onResume, reads this field.
        ipCallService = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
        ipCallService.execute(new Object[] { AntiVirusApplication.getDatabase() });
        // 加载数据
        ipRules = AreaXmlParser.parseProvinces(AntiVirusDefined.getAreaPath(context));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns the chosen dial type under "select". A negative value, such as the -1
        // default, leaves the settings unchanged.
        if (requestCode == 1) {
            data.getExtras().getInt("select");
            int select = data.getExtras().getInt("select");
            if (select >= 0) {
                mode = select;
                ipCallService.setType(select);
                refreshState();
            }
        }
        /**
		 * 返回后刷新状态
		 */
		else if (requestCode == 3 || requestCode == 4) {
			refreshState();
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    /**
     * 
     * <p>
     * Description：获得当前规则文本
     * </p>
     * 
     * @return
     */
    private String getIpRuleText() {
		/**
		 * 得到拨号前缀
		 */
		String ipPrefix = ipCallService.getBelongRegion();

		// A stored region code is turned into its name through the parsed provinces. A null or
		// empty code shows the not-set text instead.
		if (!TextUtils.isEmpty(ipPrefix)) {
			// 联动前缀 当前前缀
			ipPrefix = AreaXmlParser.findAreaName(ipPrefix, ipRules);
		} else {
			// 空前缀 自动
			ipPrefix = getString(R.string.ip_no_setting);
		}

		return ipPrefix;
	}

    /**
	 * 
	 * Description：获得选择项文本描述
	 * 
	 * @return
	 */
private String getSelectionText() {
		// Maps the IP type: -1 is not set, 0 and 1 are the two built-in number texts, and 2 is the
		// custom number. Any other value returns the empty string.
		String selections = "";

		switch (ipCallService.getIpType()) {
		case -1:
			selections = getString(R.string.ip_num_no_setting);
            break;

        case 0:
            selections = getString(R.string.ip_options_number_1);
            break;

        case 1:
            selections = getString(R.string.ip_options_number_2);
            break;

        case 2:
            // Type 2 shows the saved custom number, which getCustomText replaces with a not-set
            // text when nothing is stored.
            selections = getCustomText();

            /*
             * 自定义文本为空时，返回自定义
             */
            if (selections.length() == 0) {
                selections = getString(R.string.ip_num_no_setting);
            }
            break;
        default:
            break;
        }

        return selections;
    }

    /**
     * 获取输入的IP值
     * @return
     */
    private String getCustomText() {
        // A null or empty stored number becomes the ip_no_setting text.
        String re = ipCallService.getIpNumber();
        if (TextUtils.isEmpty(re)) {
            re = (String) getResources().getText(R.string.ip_no_setting);
        }

        return re;
    }

    /**
     * 
     * Description：Enable
     */
    private void enableViews() {
        // Turns back on, and colours black, the same set of views that disableViews greys, so the
        // two methods must list the same views.
        radioItems.get(0).setEnabled(true);
        radioItems.get(1).setEnabled(true);
        radioItems.get(0).getTextView().setTextColor(context.getResources().getColor(R.color.black));
        radioItems.get(1).getTextView().setTextColor(context.getResources().getColor(R.color.black));

        modeLayout.setEnabled(true);
        ruleLayout.setEnabled(true);
        arrowItems.get(0).setEnabled(true);
        arrowItems.get(0).getTextView().setTextColor(context.getResources().getColor(R.color.black));

        valueView.setTextColor(context.getResources().getColor(R.color.black));
        summaryView.setTextColor(context.getResources().getColor(R.color.black));
        titleView.setTextColor(context.getResources().getColor(R.color.black));
        hintView.setTextColor(context.getResources().getColor(R.color.black));
    }

    /**
     * 
     * Description：Disable
     */
    private void disableViews() {
        // Greys the radio, arrow and region views with item_text_gray_color. The switch row is
        // left alone, so the feature can still be turned back on.
        radioItems.get(0).setEnable(false);
        radioItems.get(1).setEnable(false);
        radioItems.get(0).getTextView().setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
        radioItems.get(1).getTextView().setTextColor(context.getResources().getColor(R.color.item_text_gray_color));

        modeLayout.setEnabled(false);
        ruleLayout.setEnabled(false);
        arrowItems.get(0).setEnabled(false);
        arrowItems.get(0).getTextView().setTextColor(context.getResources().getColor(R.color.item_text_gray_color));

        valueView.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
        summaryView.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
        titleView.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
        hintView.setTextColor(context.getResources().getColor(R.color.item_text_gray_color));
    }

    /**
	 * 
	 * Description：获得摘要文本，分隔符@显示为空格，为空时显示空白提示。
	 * 
	 * @return
	 */
private String getSummaryText() {
		// Stored regions are joined with @. A value such as "x@y@z" is shown as "x y z".
		String summary = ipCallService.getExceptRegions();
        if (summary != null && !summary.equals("")) {
            summary = summary.replace("@", " ");
        } else {
            summary = (String) (getResources().getText(R.string.ip_no_setting));
        }
        return summary;
    }
}
