/*
 * Shows the detail screen for one garbage category, chosen by comparing the integer "type" extra
 * with Garbage$Type ordinals. One layout holds four category views. onCreate first picks a title
 * string and a title-button listener, then loads the layout with that title. It then initialises
 * only the matching view and makes it the only visible one. Every category except SystemCache also
 * hands that view the title button, and AppCache and AppRemoved share one view, told apart by the
 * type passed to its initViews.
 */
package project.rising.ui.activity.optimize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.module.function.garbage.Garbage$Type;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.view.GarbageAppCacheRemovedView;
import project.rising.ui.view.GarbageFileView;
import project.rising.ui.view.GarbageSdcardApkView;
import project.rising.ui.view.GarbageSystemCacheView;

/**
 * 描述: 垃圾清理详细界面<br>
 */
public class GarbageCleanActivity extends BaseActivity {
    /**
     * Each category view comes from the same layout, but only the one matching the extra gets
     * initViews and the title button.
     */
    GarbageFileView garbageFileView;
    GarbageSdcardApkView garbageSdcardApkView;
    GarbageAppCacheRemovedView garbageAppCacheRemovedView;
    private GarbageSystemCacheView garbageSystemCacheView;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        // A missing extra yields -1, which matches no ordinal: the title stays the garbage-file
        // string, no listener is set, no view is initialised and visibilities stay as the layout
        // defines them.
        int type = getIntent().getIntExtra("type", -1);//类型
        // Default title, kept for GarbageFile and for unknown types; the branches below overwrite
        // it for the other categories.
        int titleId = R.string.garbage_clean_type_garbage_file;
        //set listener
        if (type == Garbage$Type.GarbageFile.ordinal()) {
            super.setTitleButtonListener(new GarbageFileTitleListener(this));
        } else if (type == Garbage$Type.SdcardApk.ordinal()) {
            titleId = R.string.garbage_clean_type_sdcard_apk;
            super.setTitleButtonListener(new SdcardApkTitleListener(this));//Sdcard apk
        } else if (type == Garbage$Type.SystemCache.ordinal()) {
            // SystemCache registers no title-button listener, and its view below is not given the
            // title button either.
            titleId = R.string.garbage_clean_type_system_cache;
        } else if (type == Garbage$Type.AppCache.ordinal()) {
            titleId = R.string.garbage_clean_type_app_cache;
            super.setTitleButtonListener(new AppCacheTitleListener(this));
        } else if (type == Garbage$Type.AppRemoved.ordinal()) {
            titleId = R.string.garbage_clean_type_app_removed_remnant;
            super.setTitleButtonListener(new AppRemovedTitleListener(this));
        }

        //load layout
        super.setTitleRes(R.layout.activity_garbage_clean, titleId);

        // These lookups rely on the layout passed to setTitleRes just above, so they must come
        // after that call.
        garbageFileView = (GarbageFileView) findViewById(R.id.garbageFileView);
        garbageSdcardApkView = (GarbageSdcardApkView) findViewById(R.id.garbageSdcardApkView);
        garbageAppCacheRemovedView = (GarbageAppCacheRemovedView) findViewById(R.id.garbageAppCacheRemovedView);
        garbageSystemCacheView = (GarbageSystemCacheView) findViewById(R.id.garbageSystemCacheView);
        // Every branch sets all four visibilities explicitly, so a known type always ends with
        // exactly one category view shown.
        if (type == Garbage$Type.GarbageFile.ordinal()) {
            garbageFileView.initViews();
            garbageFileView.setVisibility(View.VISIBLE);
            garbageSdcardApkView.setVisibility(View.GONE);
            garbageSystemCacheView.setVisibility(View.GONE);
            garbageAppCacheRemovedView.setVisibility(View.GONE);
            garbageFileView.attachTitleButton(getTitleButton());
        } else if (type == Garbage$Type.SdcardApk.ordinal()) {
            garbageSdcardApkView.initViews();
            garbageFileView.setVisibility(View.GONE);
            garbageSdcardApkView.setVisibility(View.VISIBLE);
            garbageSystemCacheView.setVisibility(View.GONE);
            garbageAppCacheRemovedView.setVisibility(View.GONE);
            garbageSdcardApkView.attachTitleButton(getTitleButton());
        } else if (type == Garbage$Type.SystemCache.ordinal()) {
            garbageSystemCacheView.initViews();
            garbageFileView.setVisibility(View.GONE);
            garbageSdcardApkView.setVisibility(View.GONE);
            garbageSystemCacheView.setVisibility(View.VISIBLE);
            garbageAppCacheRemovedView.setVisibility(View.GONE);
        } else if (type == Garbage$Type.AppCache.ordinal()) {
            // The shared AppCache/AppRemoved view is configured with the enum value itself rather
            // than an ordinal.
            garbageAppCacheRemovedView.initViews(Garbage$Type.AppCache);
            garbageFileView.setVisibility(View.GONE);
            garbageSdcardApkView.setVisibility(View.GONE);
            garbageSystemCacheView.setVisibility(View.GONE);
            garbageAppCacheRemovedView.setVisibility(View.VISIBLE);
            garbageAppCacheRemovedView.attachTitleButton(getTitleButton());
        } else if (type == Garbage$Type.AppRemoved.ordinal()) {
            garbageAppCacheRemovedView.initViews(Garbage$Type.AppRemoved);
            garbageFileView.setVisibility(View.GONE);
            garbageSdcardApkView.setVisibility(View.GONE);
            garbageSystemCacheView.setVisibility(View.GONE);
            garbageAppCacheRemovedView.setVisibility(View.VISIBLE);

            garbageAppCacheRemovedView.attachTitleButton(getTitleButton());
        }

    }

}
