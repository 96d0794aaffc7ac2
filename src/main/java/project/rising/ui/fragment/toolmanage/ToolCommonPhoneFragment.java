/*
 * Shows a phone directory grouped by category in an expandable list. The data is loaded from a
 * yellow-page file through FeatureEngine when the activity is created, and the engine is released
 * again in onDestroy. Each category becomes a one-entry map from its name to a list of name/number
 * entries, and these maps feed the adapter in category order. Child clicks go to a listener that
 * receives this fragment. showCategoryDialog builds a dialog listing action strings, and its item
 * clicks go to another listener. The selection fields and the dialog reference are
 * package-visible, so listeners given this fragment can reach them.
 */
package project.rising.ui.fragment.toolmanage;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;

import com.module.function.featurelib.FeatureData;
import com.module.function.featurelib.FeatureEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.base.BaseContentFragment;
import project.rising.ui.view.ScrollBackListView;
import project.rising.R;

public class ToolCommonPhoneFragment extends BaseContentFragment {

    /**
     * Each element is a one-key map from category name to its entries, so a group position equals
     * that category's index in the engine's array.
     */
    ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> categoryGroups;
    private ExpandableListView categoryList;
    private ToolCommonPhoneAdapter categoryAdapter;

    /**
     * 类型选中项
     */
    int selectedGroup = -1;
    /**
     * -1 in both fields means no group or child is chosen.
     */
    int selectedChild = -1;

    /**
     * 分类选择对话框
     */
    CustomDialog categoryDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showContentRes(R.layout.tool_common_phone_list, R.string.code_menu_common_code_query);

        categoryGroups = new ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>>();

        // The engine must be initialised with the data file before any category or phone query.
        // The path is the app files directory followed by feature/ and the file name.
        FeatureEngine.initYellowPage(context.getFilesDir() + File.separator + "feature/" + File.separator + "RS08.dat");
        categoryGroups.clear();
        FeatureData[] categoryDatas = FeatureEngine.getPageCategory();
        // A null category array leaves the list empty instead of failing.
        if (categoryDatas != null) {
            for (int i = 0; i < categoryDatas.length; ++i) {
                ArrayList<ToolCommonPhoneEntry> children = new ArrayList<ToolCommonPhoneEntry>();
                HashMap<String, ArrayList<ToolCommonPhoneEntry>> group = new HashMap<String, ArrayList<ToolCommonPhoneEntry>>();
                group.put(categoryDatas[i].mName, children);
                categoryGroups.add(group);
                // Phones are fetched per category by the category's id, so each group holds only
                // its own entries.
                FeatureData[] childDatas = FeatureEngine.getCategoryPhone(categoryDatas[i].mID);
                for (int j = 0; j < childDatas.length; ++j) {
                    ToolCommonPhoneEntry item = new ToolCommonPhoneEntry();
                    item.name = childDatas[j].mName;
                    item.number = childDatas[j].mPhone;
                    children.add(item);
                }
            }
        }

        categoryList = (ExpandableListView) contentView.findViewById(R.id.mExpandableListView);
        categoryAdapter = new ToolCommonPhoneAdapter(this, context, categoryGroups);
        categoryList.setAdapter(categoryAdapter);
        // A null group indicator hides the default expand arrow on each group row.
        categoryList.setGroupIndicator(null);
        categoryList.setOnChildClickListener(new ToolCommonPhoneChildClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Releases the engine loaded in onActivityCreated before the base class tears down.
        FeatureEngine.releaseYellowPage();

        super.onDestroy();
    }

    /**
     * Builds a new dialog on each call and stores it in categoryDialog, replacing any earlier
     * reference.
     */
    protected void showCategoryDialog(int category) {
        // 分类选择列表
        ScrollBackListView view = new ScrollBackListView(context);
        String[] items = getResources().getStringArray(R.array.common_phone_context_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.tool_common_phone_action_item, items);
        view.setAdapter(adapter);

        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.select_prompt).setCustomView(view);
        categoryDialog = builder.create();

        // A cache color hint of 0 is transparent, so the list's background drawable stays visible
        // while it scrolls.
        view.setCacheColorHint(0);
        view.setDividerHeight((int) getResources().getDimension(R.dimen.list_item_divider_height));
        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_selector));
        view.setOnItemClickListener(new ToolCommonPhoneItemClickListener(this));
        categoryDialog.show();
    }

    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. For 10dp at density 1.5 this is 10*1.5+0.5 = 15.5, which becomes 15. At
     * density 2.25 it is 22.5+0.5 = 23.
     */
    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int)(dp * density + 0.5f);
        return px;
    }
}
