/*
 * Shows the system cache list with a size summary and a one-tap clean action, and frees app caches
 * through PackageManager. The constructor fetches the garbage engine. initView adds a full-size
 * loading view, inflates the main layout, wires the adapter and the clean control, and starts
 * SystemCacheLoadRunnable on a worker thread. clearCache runs SystemCacheScanRunnable on another
 * thread, and markAllForClean moves every SystemCache entry from selected to cleaned. freeStorage
 * calls freeStorageAndNotify by reflection with the data partition's capacity and returns whether
 * the call could be made.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.RSGarbageCleanEngine;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.ScrollBackListView;

public class GarbageSystemCacheView extends LinearLayout {
	/**
	 * Byte counters shown by updateSummary as "selected/total".
	 */
	long totalSize;
	long selectedSize;
	LinearLayout cleanEmptyLayout;
	private LinearLayout akeyEnableLayout;
	private Button akeyUnableButton;
	private TextView sumText;
	View view;
	private LayoutInflater inflater;
	ScrollBackListView listView;
	GarbageSystemCacheView$ListAdapter adapter;
	RSGarbageCleanEngine engine;
	Context context;
	Handler handler=new SystemCacheHandler(this);
	private View loadingView;
	
	public GarbageSystemCacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initEngine();
	}
	/**
	 * Same rounding to nearest as in the SD-card view: 48 dp at density 2 gives 96.5, cast to 96.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	
	private void initEngine(){
		engine=(RSGarbageCleanEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
	}
	
	private void loadData(){
		new Thread(new SystemCacheLoadRunnable(this)).start();
	}
	
 	final void clearCache(){
		new Thread(new SystemCacheScanRunnable(this)).start();
		
	}
 	
 	final void updateSummary() {
		String rs = SizeUtils.formatFileSize(selectedSize);
		// With nothing selected the sum text keeps its last value, and the disabled button
		// replaces the clean layout.
		if (selectedSize > 0) {
			sumText.setText( rs+ "/"+SizeUtils.formatFileSize(totalSize));
			akeyEnableLayout.setVisibility(View.VISIBLE);
			akeyUnableButton.setVisibility(View.GONE);
		} else {
			akeyEnableLayout.setVisibility(View.GONE);
			akeyUnableButton.setVisibility(View.VISIBLE);
		}
	}
 	
 	// total capacity of the data partition
 	private long getDataSize()
 	{
 		// Measures the partition that holds Environment.getDataDirectory, using StatFs.
 		String path = Environment.getDataDirectory().getPath(); 
    		
    	StatFs stats = new StatFs(path); 
    	long blockSize = stats.getBlockSize(); 
    	long totalBlocks = stats.getBlockCount();
    			    			     
    	// Both factors are longs, so the product is computed in 64 bits: 4096-byte blocks times
    	// 3,000,000 blocks gives 12,288,000,000, which would overflow an int.
    	return (totalBlocks * blockSize); 
 	}
 	
 	final void markAllForClean(){
 		List<BaseGarbageEntry$Data> itemDatas=engine.getEntry(BaseGarbageEntry$Type.SystemCache).dataList;
		for(BaseGarbageEntry$Data p:itemDatas){
			// Each entry's cleanedSize is set to its own selectedSize and its selectedSize to 0.
			p.cleanedSize=p.selectedSize;
			p.selectedSize=0;
		}
 	}
	
	public void initView(){
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		addView(loadingView, lp); 
		
		// The main layout is inflated and wired here, but only the loading view is added at this
		// point.
		view = inflater.inflate(R.layout.garbage_clean_view, null);
		
				
		cleanEmptyLayout = (LinearLayout) view.findViewById(R.id.cleanEmptyLayout);
		listView = (ScrollBackListView) view.findViewById(R.id.listView);
		adapter = new GarbageSystemCacheView$ListAdapter(this, context, new ArrayList<GarbageView$TData>());
		listView.setAdapter(adapter);
		akeyEnableLayout = (LinearLayout) view.findViewById(R.id.akeyEnableLayout);
		sumText = (TextView) view.findViewById(R.id.sumText);
		akeyUnableButton = (Button) view.findViewById(R.id.akeyUnableButton);
		// Hidden until updateSummary shows it for an empty selection.
		akeyUnableButton.setVisibility(View.GONE);
		akeyEnableLayout.setOnClickListener(new SystemCacheAkeyClickListener(this));
		
		loadData();
	}
	
	// asks the hidden PackageManager API to free as much storage as the data partition holds, which clears app caches
	public boolean freeStorage(Context context){
		boolean flag =true;
		PackageManager pm = context.getPackageManager();
		Method               freeStorage;
		try {
			// The method is looked up by name with the signature (long, IPackageDataObserver). Any
			// failure to find or invoke it lands in the catch and makes the result false.
			freeStorage = pm.getClass().getMethod("freeStorageAndNotify",new Class[] {Long.TYPE,IPackageDataObserver.class});
			freeStorage.setAccessible(true);	        
			// The amount requested is the total capacity from getDataSize, with
			// SystemCacheFreeStorageObserver passed as the completion observer.
			freeStorage.invoke(pm, getDataSize(), new SystemCacheFreeStorageObserver(this));
		} catch (Exception e) {
			flag =false;
		}
		
		return flag;
	}
	
	
}
