/*
 * Phone tools hub with an arrow group that opens three sub-screens and a switch group for caller
 * region display and bank message prompts. loadData adds the arrows as group 0, and refreshUi adds
 * a divider and the two switches as group 1; onItemAction dispatches on those group numbers. Both
 * services are fetched and executed with the app database in onActivityCreated. onResume reads
 * them to set the header button text and the switch states, so it relies on refreshUi having built
 * toggleItems.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.callbelongservice.CallBelongService;
import com.module.function.ipcall.IpCallService;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.ui.activity.FunctionListActivity;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseFunctionFragment;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.view.ItemLayout;
import project.rising.R;

public class ToolManageFragment extends BaseFunctionFragment {

    /**
     * 箭头项内容数组
     */
    private int[] arrowTextIds = { R.string.attribution_inquiry, R.string.common_number_inquiry, R.string.add_ip_phone };

    /**
     * 开关项内容数组
     */
    private int[] toggleTextIds = { R.string.attribution_show, R.string.bank_message_remind };

    /**
     * 来电显示服务
     */
    private CallBelongService callShowerService;

    /**
     * Read in onResume only to decide which header button text to show.
     */
    private IpCallService ipCallService;

    /**
     * 开关项目集合
     */
    ArrayList<ItemLayout> toggleItems;

    /**
     * 点击事件回调函数
     * 
     * @param view
     * @param g
     * @param c
     */
    final void onItemAction(View view, int g, int c) {

        Intent intent = null;

        // Each group 0 child opens FunctionListActivity with a different FunctionListType: 216,
        // 217 or 218 for children 0, 1 and 2.
        switch (g) {

        /*
         * 箭头项点击事件回调,进入二级界面
         */
        case 0:
            switch (c) {
            case 0:
                intent = new Intent(activity, FunctionListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("FunctionListType", 216);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(activity, FunctionListActivity.class);
                bundle = new Bundle();
                bundle.putInt("FunctionListType", 217);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(activity, FunctionListActivity.class);
                bundle = new Bundle();
                bundle.putInt("FunctionListType", 218);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
            }
            break;

        /*
         * 开关项目的回调
         */
        case 1:
            // The switch's check state is flipped first. The new state is then read back and
            // written to the service.
            if (view instanceof ExpandItemView) {

                boolean isChecked = ((ExpandItemView) view).getItemCheckState();
                ((ExpandItemView) view).setItemCheckState(!isChecked);
            }
            // Group 1 views must be ExpandItemView, because the state is read here by casting.
            switch (c) {
            case 0:
                boolean isChecked = ((ExpandItemView) view).getItemCheckState();
                // Child 0 controls caller region display; child 1 controls bank prompts.
                callShowerService.setBelongEnabled(isChecked);
                break;
            case 1:
                isChecked = ((ExpandItemView) view).getItemCheckState();
                callShowerService.setBankPromptEnabled(isChecked);
                break;
            }
            break;

        default:
            break;
        }
    }

    /**
     * 
     * <p>
     * Description：第一个开关的状态
     * </p>
     * 
     * @return
     */
    public boolean isFirstChecked() {
        // Reads the service on each call instead of a cached value.
        return callShowerService.isBelongEnabled();
    }

    /**
     * 
     * <p>
     * Description：加载可收缩条目
     * </p>
     */
    @Override
    public void loadData() {
        // Three arrow items, in arrowTextIds order, so the child index matches the cases in
        // onItemAction.
        ArrayList<ItemLayout> localItemLayouts = new ArrayList<ItemLayout>();

        for (int i = 0; i < arrowTextIds.length; i++) {
            ItemLayoutCreator creator = new ItemLayoutCreator(activity, ExpandItemView.class, new FuncItem(
                    getString(arrowTextIds[i]), null, BaseFragment$FuncItemType.ARROW));

            localItemLayouts.add(creator.createLayout());
        }

        // Group index 0 here must match case 0 in onItemAction.
        addExpandGroup(getActivity(), null, 0, localItemLayouts, new ToolManageItemListener(this));

    }

    /**
     * 
     * <p>
     * Description：添加分隔线及开关项
     * </p>
     */
    @Override
    public void refreshUi() {
        // 添加分隔线
        ImageView divideImage = new ImageView(activity);
        divideImage.setBackgroundColor(getResources().getColor(R.color.list_bg_seprator_color));
        LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.list_item_divider_height));
        // The divider is list_item_divider_height pixels tall and separates the arrow group from
        // the switches.
        itemContainer.addView(divideImage, divideParams);

        toggleItems = new ArrayList<ItemLayout>();

        // 加载数据
        for (int i = 0; i < toggleTextIds.length; ++i) {
            ItemLayoutCreator creator = new ItemLayoutCreator(activity, ExpandItemView.class, new FuncItem(
                    getString(toggleTextIds[i]), null, BaseFragment$FuncItemType.SWITCHBTN));

            toggleItems.add(creator.createLayout());
        }

        // Group index 1 here must match case 1 in onItemAction.
        addExpandGroup(getActivity(), null, 1, toggleItems, new ToolManageEventListener(this));
    }

    /**
     * 
     * <p>
     * Description：第二个开关的状态
     * </p>
     * 
     * @return
     */
    public boolean isSecondChecked() {
        return callShowerService.isBankPromptEnabled();
    }

    /**
     * 
     * <p>
     * Description：界面初始化
     * </p>
     * 
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both modules are executed with the app database before onResume reads their state.
        callShowerService = (CallBelongService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.CALLSHOWER.asModule());
        callShowerService.execute(new Object[] { AntiVirusApplication.getDatabase() });
        ipCallService = (IpCallService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.IPCALL.asModule());
        ipCallService.execute(new Object[] { AntiVirusApplication.getDatabase() });
        headerView.setTitle(R.string.app_phone_tools);
        setFunctionType(R.drawable.func_icon_tools);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 设置按钮的初值
        if (-1 != ipCallService.getIpType()) {
            setButtonText(getString(R.string.auto_dial_17951), getString(R.string.set_ip_dial_save_charge));
        } else {
            setButtonText(getString(R.string.no_set_ip), getString(R.string.set_ip_maybe_save_charge));
        }
        // The switch states are reloaded from the service on every resume, so changes made
        // elsewhere appear here.
        toggleItems.get(0).setItemCheckState(isFirstChecked());
        toggleItems.get(1).setItemCheckState(isSecondChecked());
    }
}
