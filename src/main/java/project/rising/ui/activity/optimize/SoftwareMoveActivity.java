/*
 * Two-tab pager for moving apps between phone memory and SD card. addPages creates one
 * SoftwareMovePage per tab, in the same order as tabTitles. onResume reloads each page with its
 * SoftwareMoveActivity$Type every time the screen returns.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;

import project.rising.R;
import project.rising.ui.activity.base.BaseViewPaper;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

/**
 * 描述: 软件搬家界面<br>
 */
public class SoftwareMoveActivity extends BaseViewPaper {

    private final int[] tabTitles = {R.string.software_in_memory_str, R.string.software_in_sd_str};
    Context context;


    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 15 dip at density 1.5 is
        // 22.5, which becomes 23.
        return (int) (dip * scale + 0.5f);
    }

    private SoftwareMovePage phoneList;
    private SoftwareMovePage sdcardList;

    @Override
    protected void addPages() {
        phoneList = new SoftwareMovePage(this, this);
        pages.add(phoneList);
        sdcardList = new SoftwareMovePage(this, this);
        pages.add(sdcardList);
    }

    @Override
    protected void initTabTitles() {
        titleIds = tabTitles;
    }


    /**
     * Builds the dialog with context, which onCreate sets, so this must not be called before
     * onCreate.
     */
    public void showMessageDialog(String message) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.dialog_prompt_title);
        builder.setMessage(message);
        builder.setNegativeButton(getString(R.string.ok), new MoveDialogOkListener(this));
        CustomDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setMiddleTitleRes(R.string.software_move_str);

    }

    @Override
    protected void onResume() {
        // phoneList and sdcardList are assigned only in addPages, so that method must have run
        // before this.
        phoneList.loadApps(SoftwareMoveActivity$Type.phone);
        sdcardList.loadApps(SoftwareMoveActivity$Type.sdcard);
        super.onResume();
    }

}
