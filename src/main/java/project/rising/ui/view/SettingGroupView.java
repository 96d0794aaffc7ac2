/*
 * Base for a vertical settings group. It inflates R.layout.group and shows or hides the group
 * title. It then lets the subclass fill the content through setupItems and adds the inflated view
 * as its only child.
 */
package project.rising.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.R;

public abstract class SettingGroupView extends LinearLayout
{
    private LinearLayout titleLayout;

    protected LinearLayout contentLayout;

    protected TextView titleText;

    public List<ItemLayout> items = new ArrayList<ItemLayout>();

    public SettingGroupView(Context context, String title, int type, ArrayList<ItemLayout> itemList)
    {
        super(context);
        // 设置父控件的样式
        this.setOrientation(LinearLayout.VERTICAL);

        /* 加载子布局 */
        // 获取LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载子控件
        View view = inflater.inflate(R.layout.group, null);

        titleText = (TextView) view.findViewById(R.id.gp_title);
        titleLayout = (LinearLayout) view.findViewById(R.id.ll_group_title);
        contentLayout = (LinearLayout) view.findViewById(R.id.group_view);

        // A null or empty title removes both the title bar and the padding around the group.
        if (TextUtils.isEmpty(title))
        {
            view.setPadding(0, 0, 0, 0);
            titleLayout.setVisibility(View.GONE);
        }
        else
        {
            titleText.setText(title);
        }
        // This runs inside the superclass constructor, so a subclass's own field initializers have
        // not run yet when setupItems executes. items, titleText and contentLayout are already
        // set.
        setupItems(context, type, itemList);
        addView(view);
    }

    protected abstract void setupItems(Context context, int type,
                                       ArrayList<ItemLayout> itemList);
}
