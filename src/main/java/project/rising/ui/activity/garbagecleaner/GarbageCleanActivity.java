package project.rising.ui.activity.garbagecleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.module.function.garbage.BaseGarbageEntry;

import project.rising.R;
import project.rising.ui.BaseActivity;
import project.rising.ui.activity.garbagecleaner.view.GarbageAppCacheRemovedView;
import project.rising.ui.activity.garbagecleaner.view.GarbageFileView;
import project.rising.ui.activity.garbagecleaner.view.GarbageSdcardApkView;
import project.rising.ui.activity.garbagecleaner.view.GarbageSystemCacheView;

public class GarbageCleanActivity extends BaseActivity {

	private Context context;
	
	GarbageFileView garbageFileView;
	
	GarbageSdcardApkView sdcardApkView;
	
	GarbageAppCacheRemovedView appCacheRemovedView;
	
	private GarbageSystemCacheView systemCacheView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		Intent intent = getIntent();
		// A missing extra gives -1, which matches no type: the title falls back to garbage files,
		// no listener is set and all views keep their layout visibility.
		int type = intent.getIntExtra("type", -1);
		int titleId = R.string.garbage_clean_type_garbage_file;
		// Type values are compared to enum ordinals, so reordering BaseGarbageEntry.Type changes
		// which screen each sender opens.
		if (type == BaseGarbageEntry.Type.GarbageFile.ordinal())
		{
			setActionListener(new GarbageFileListener(this));
		}
		else if (type == BaseGarbageEntry.Type.SdcardApk.ordinal())
		{
			titleId = R.string.garbage_clean_type_sdcard_apk;
			setActionListener(new SdcardApkListener(this));
		}
		else if (type == BaseGarbageEntry.Type.SystemCache.ordinal())
		{
			// System cache sets no action listener and binds no action view, unlike the other
			// types.
			titleId = R.string.garbage_clean_type_system_cache;
		}
		else if (type == BaseGarbageEntry.Type.AppCache.ordinal())
		{
			titleId = R.string.garbage_clean_type_app_cache;
	        setActionListener(new AppCacheListener(this));
		}
		else if (type == BaseGarbageEntry.Type.AppRemoved.ordinal())
		{
			titleId = R.string.garbage_clean_type_app_removed_remnant;
	        setActionListener(new AppRemovedListener(this));
		}
		
        // The content layout must be set before the findViewById calls below, or they return null.
        setTitleRes(R.layout.activity_garbage_clean, titleId);
        garbageFileView = (GarbageFileView)findViewById(R.id.garbageFileView);
        sdcardApkView = (GarbageSdcardApkView)findViewById(R.id.garbageSdcardApkView);
        appCacheRemovedView = (GarbageAppCacheRemovedView)findViewById(R.id.garbageAppCacheRemovedView);
        systemCacheView = (GarbageSystemCacheView)findViewById(R.id.garbageSystemCacheView);
        
        if (type == BaseGarbageEntry.Type.GarbageFile.ordinal())
		{
        	garbageFileView.init();
        	garbageFileView.setVisibility(View.VISIBLE);
        	sdcardApkView.setVisibility(View.GONE);
        	systemCacheView.setVisibility(View.GONE);
        	appCacheRemovedView.setVisibility(View.GONE);
        	garbageFileView.bindActionView(getActionView());
		}
		else if (type == BaseGarbageEntry.Type.SdcardApk.ordinal())
		{
			sdcardApkView.init();
            garbageFileView.setVisibility(View.GONE);
            sdcardApkView.setVisibility(View.VISIBLE);
            systemCacheView.setVisibility(View.GONE);
            appCacheRemovedView.setVisibility(View.GONE);
			sdcardApkView.bindActionView(getActionView());
		}
		else if (type == BaseGarbageEntry.Type.SystemCache.ordinal())
		{
			systemCacheView.init();
            garbageFileView.setVisibility(View.GONE);
            sdcardApkView.setVisibility(View.GONE);
            systemCacheView.setVisibility(View.VISIBLE);
            appCacheRemovedView.setVisibility(View.GONE);
		}
		else if (type == BaseGarbageEntry.Type.AppCache.ordinal())
		{
			// App cache and removed-app remnants share one view, set apart only by the type given
			// to init.
			appCacheRemovedView.init(BaseGarbageEntry.Type.AppCache);
            garbageFileView.setVisibility(View.GONE);
            sdcardApkView.setVisibility(View.GONE);
            systemCacheView.setVisibility(View.GONE);
            appCacheRemovedView.setVisibility(View.VISIBLE);
            appCacheRemovedView.bindActionView(getActionView());
		}
		else if (type == BaseGarbageEntry.Type.AppRemoved.ordinal())
		{
			appCacheRemovedView.init(BaseGarbageEntry.Type.AppRemoved);
            garbageFileView.setVisibility(View.GONE);
            sdcardApkView.setVisibility(View.GONE);
            systemCacheView.setVisibility(View.GONE);
            appCacheRemovedView.setVisibility(View.VISIBLE);
            appCacheRemovedView.bindActionView(getActionView());
		}
	}
	
	
}
