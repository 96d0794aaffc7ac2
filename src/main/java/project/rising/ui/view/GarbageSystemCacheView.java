/*
 * A panel that lists system cache entries, shows how much was found and how much can be cleaned,
 * and offers a one-key clean. initViews must be called after construction: it adds a loading view,
 * inflates the content layout, wires the adapter and clean control, then starts a background load.
 * Loading and scanning run on plain threads, while Android requires view updates such as
 * updateSummary to run on the UI thread. findFileSize and realFileSize are shared totals read by
 * the summary and by applySizesToGarbage.
 */
package project.rising.ui.view;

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

import com.module.function.garbage.Garbage;
import com.module.function.garbage.Garbage$Type;
import com.module.function.garbage.GarbageItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import project.rising.R;

public class GarbageSystemCacheView extends LinearLayout {
	Context context;
	private LayoutInflater inflater;
	View contentView;
	private View loadingView;
	GarbageSystemCacheView$ListAdapter adapter;
	Handler handler = new SystemCacheHandler(this);
	ScrollBackListView listView;
	LinearLayout headerLayout, emptyLayout;
	private TextView sumText, displayText;
	private LinearLayout akeyEnableLayout;
	private Button akeyUnableButton;
	long findFileSize, realFileSize;
	
	public GarbageSystemCacheView(Context context) {
		super(context);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	public GarbageSystemCacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Converts dp to pixels, rounded to the nearest int: 48dp at density 1.5 gives 48*1.5+0.5 =
	 * 72.5, truncated to 72.
	 */
	public static int dipToPx(Context context, float dpf) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpf * scale + 0.5f);
	}
	private void loadData() {
		Thread th = new Thread(new SystemCacheLoadTask(this));
		th.start();
	}
	final void scanSystemCache(){
		Thread thre = new Thread(new SystemCacheScanTask(this));
		thre.start();
	}
	
	// 更新摘要
	final void updateSummary(){
		//显示描述
		String garbageSize = com.module.base.util.FormatUtils.formatSize(realFileSize);
		// When nothing was found, the description text is left as it was.
		if(findFileSize > 0)
		{
			String des = context.getString(R.string.garbage_clean_type_item_findfile) + com.module.base.util.FormatUtils.formatSize(findFileSize) 
				+ context.getString(R.string.garbage_clean_type_item_realfile) + garbageSize;
			displayText.setText(des);
		}
		//显示可以清除的文件总大小
		if(realFileSize > 0)
		{
			// A positive cleanable total enables the one-key layout; zero or less swaps in the
			// disabled button instead.
			sumText.setText(garbageSize);
			akeyEnableLayout.setVisibility(View.VISIBLE);
			akeyUnableButton.setVisibility(View.GONE);
		}else
		{
			akeyEnableLayout.setVisibility(View.GONE);
			akeyUnableButton.setVisibility(View.VISIBLE);
		}
	}
	
	private long getTotalStorageSize()
    {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();//每个block占字节数
        long totalBlocks = stat.getBlockCount();//block总数
        // Size in bytes of the data partition, block size times block count, multiplied in long.
        long totalStorage = blockSize * totalBlocks;
        return totalStorage;
    }
	
	final void applySizesToGarbage(){
		// Does nothing when the map has no system cache list; otherwise every item gets the same
		// overall found size and a clean size of zero.
		if(Garbage.garbageMap.containsKey(Garbage$Type.SystemCache)){
			List<GarbageItem> itemList = Garbage.garbageMap.get(Garbage$Type.SystemCache);
			for(int i=0; i<itemList.size(); i++)
			{
				GarbageItem item = itemList.get(i);
				item.foundSize = findFileSize;
				item.cleanSize = 0L;
			}
		}
		
	}
	public void initViews(){
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		this.addView(loadingView, params);
		contentView = inflater.inflate(R.layout.garbage_clean_view, null);
		headerLayout = (LinearLayout) contentView.findViewById(R.id.headerLayout);
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.cleanEmptyLayout);
		listView = (ScrollBackListView) contentView.findViewById(R.id.listView);
		// The adapter starts with an empty list, so no rows show until entries are placed in it.
		adapter = new GarbageSystemCacheView$ListAdapter(this, context, new ArrayList<GarbageView$TData>());
		listView.setAdapter(adapter);
		
		akeyEnableLayout = (LinearLayout)contentView.findViewById(R.id.akeyEnableLayout);
		sumText = (TextView)contentView.findViewById(R.id.sumText);
		akeyUnableButton = (Button)contentView.findViewById(R.id.akeyUnableButton);
		// The disabled button stays hidden until updateSummary decides which control to show.
		akeyUnableButton.setVisibility(View.GONE);
		akeyEnableLayout.setOnClickListener(new SystemCacheCleanClickListener(this));
		displayText = (TextView)contentView.findViewById(R.id.displayText);
		
		// Loading starts on a new thread, so initViews returns at once with the loading view
		// showing.
		loadData();
	}
	
	public boolean tryFreeStorage(Context context)
    {
		boolean result = false;
		// When cleaning is not allowed, returns false without trying.
		if(Garbage.canClean){
			PackageManager packageManager = context.getPackageManager();
			try {
				// Hidden API, reached through reflection
				Method mFactoryTest = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
				mFactoryTest.setAccessible(true);
				// Requests the whole partition size so the system frees as much cache as it can,
				// and reports completion to the observer. A result of true only means the call was
				// made; any reflection or invocation failure yields false.
				mFactoryTest.invoke(packageManager, new Object[]{getTotalStorageSize(), new SystemCacheFreeStorageObserver(this)});
				result  = true;
			} catch (Exception ex) {
				return result;
			}
		}
		return result;
    }
	
}
