/*
 * Two-page move screen. loadData creates one SoftwareMoveListView for phone apps and one for
 * SD-card apps, and initPages supplies their tab titles. Every onResume reloads both lists by
 * type. activityContext, set in onCreate, is the context the adapters and the message dialog use.
 */
package project.rising.ui.activity.appmgr;

import android.content.Context;
import android.os.Bundle;

import project.rising.R;
import project.rising.ui.activity.base.BaseViewPaper;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * 应用搬家
 */
public class SoftwareMoveActivity extends BaseViewPaper
{
    private SoftwareMoveListView phoneList;
    private SoftwareMoveListView sdcardList;
    private final int[] titleResIds2 =
    { R.string.software_in_memory_str, R.string.software_in_sd_str };
    Context activityContext;

    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 48 dp at
        // density 1.5 gives 72.5, which becomes 72.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    protected void loadData()
    {
        // 手机列表
        phoneList = new SoftwareMoveListView(this, this);
        pageViews.add(phoneList);
        // sdcard 列表
        sdcardList = new SoftwareMoveListView(this, this);
        pageViews.add(sdcardList);
    }

    @Override
    protected void initPages()
    {
        this.titleResIds = titleResIds2;
    }

    public void showMessageDialog(String message)
    {
        // Single OK button, handled by MessageDialogListener.
        CustomDialogBuilder builder = new CustomDialogBuilder(activityContext);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.ok),
                new MessageDialogListener(this));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        this.setMiddleTitleRes(R.string.software_move_str);
    }

    @Override
    protected void onResume()
    {
        // Both lists must already exist from loadData. They reload before super.onResume on every
        // return to the screen.
        phoneList
                .loadApps(SoftwareMoveActivity$Type.phone);
        sdcardList
                .loadApps(SoftwareMoveActivity$Type.sdcard);
        super.onResume();
    }
}
