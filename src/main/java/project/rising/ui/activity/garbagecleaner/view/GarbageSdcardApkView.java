/*
 * Shows the APK files found on external storage as a checkable, sectioned list, with a size
 * summary and a one-tap clean action. The constructor fetches the garbage engine. initView
 * inflates the layout, wires the summary controls and the list adapter, then starts
 * SdcardListLoader on a worker thread. buildItems turns the engine's SdcardApk entries into sorted
 * rows and records where each group starts. selectAll and updateSummary keep the row flags, the
 * entries' selectedSize and this view's byte counters in step. Both dereference widgets that only
 * initView assigns, so they must not run before it.
 */
package project.rising.ui.activity.garbagecleaner.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.base.util.FileOpener;
import com.module.base.util.SizeUtils;
import com.module.function.garbage.BaseGarbageEntry$Data;
import com.module.function.garbage.BaseGarbageEntry$Type;
import com.module.function.garbage.RSGarbageCleanEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.HeaderView;
import project.rising.ui.view.PinnedHeaderListView;

public class GarbageSdcardApkView extends LinearLayout {
	/**
	 * Byte sums over the engine entries: totalSize adds every entry's size, and selectedSize adds
	 * the part chosen for cleaning. updateSummary shows them as "selected/total".
	 */
	private long totalSize;
	long selectedSize;
	LinearLayout akeyEnableLayout;
	LinearLayout cleanEmptyLayout;
	Button akeyUnableButton;
	private TextView sumText;
	View sdcardView;
	private LayoutInflater inflater;
	private View loadingView;
	Context context;
	/**
	 * Index of the first row in group 1, and below it of group 0; each stays -1 until
	 * updateSectionStarts runs, or when no row of that group exists.
	 */
	private int checkedStart = -1;
	private int uncheckedStart = -1;
	PinnedHeaderListView listView;
	GarbageSdcardApkView$ListAdapter adapter;
	HeaderView headerView;
	RSGarbageCleanEngine engine;
	Handler handler = new SdcardApkHandler(this);
	
	
	public GarbageSdcardApkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The engine must be in place here because buildItems and selectAll read their entries
		// from it.
		initEngine();
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before the cast: 48 dp at density
	 * 1.5 gives 72.5, truncated to 72; at 2.625 it gives 126.5, truncated to 126.
	 */
	public static int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	
	
	private void deleteFile(String file) {
		// Deletion is tried only while external storage is mounted; a missing file is skipped and
		// the result of delete is not checked.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(file);
			if (f.exists()) {
				f.delete();
			}
		}
	}
	
	// accessor for the helper classes of this package
	static void deleteFile(GarbageSdcardApkView view, String file) {
		view.deleteFile(file);
	}

	// remembers the first index of each group in the sorted list
	private void updateSectionStarts( List<GarbageView$TData> items) {
		// Both starts are reset first, so a group absent from the new list reports -1 instead of
		// an index from an earlier list.
		checkedStart = -1;
		uncheckedStart = -1;
		int i = 0;
		for (i = 0; i < items.size(); i++) {
			if (items.get(i).group == 1) {
				checkedStart = i;
				break;
			}
		}
		for (i = 0; i < items.size(); i++) {
			if (items.get(i).group == 0) {
				uncheckedStart = i;
				break;
			}
		}
	}
	
	private void initEngine() {
		engine=(RSGarbageCleanEngine)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.GARBAGE);
	}
	
	
	
	private void loadData(){
		// Runs SdcardListLoader on a new thread, off the calling UI thread.
		new Thread(new SdcardListLoader(this)).start();
	}
	
	final void updateSummary() {
		String rs = SizeUtils.formatFileSize(selectedSize);
		// With a zero selection sumText keeps its previous text; only the clean layout is hidden
		// and akeyUnableButton shown.
		if (selectedSize > 0) {
			sumText.setText( rs+ "/"+SizeUtils.formatFileSize(totalSize));
			akeyEnableLayout.setVisibility(View.VISIBLE);
			akeyUnableButton.setVisibility(View.GONE);
		} else {
			akeyEnableLayout.setVisibility(View.GONE);
			akeyUnableButton.setVisibility(View.VISIBLE);
		}
	}
	
	final void reloadData(){
		new Thread(new SdcardScanRunnable(this)).start();
	}
	
	final List<GarbageView$TData> buildItems(){
		List<GarbageView$TData> list = new ArrayList<GarbageView$TData>();
		totalSize = 0;
		// Each SdcardApk entry becomes one row; ApkUtil reads the app name, version, package name
		// and icon from the APK at p.path.
		List<BaseGarbageEntry$Data> itemDatas=engine.getEntry(BaseGarbageEntry$Type.SdcardApk).dataList;
		for(BaseGarbageEntry$Data p:itemDatas){
			GarbageView$TData item = new GarbageView$TData();
			Map<String, Object> info = FileOpener.getApkInfo(context, p.path);
			if (info == null) info = new HashMap<String, Object>();
			item.appName = (String) info.get("label");
			item.sizeText =SizeUtils.formatFileSize(p.size) ;
			item.version = (String) info.get("version");
			item.detail = p.packageName;
			item.path = p.path;
			item.icon = (android.graphics.drawable.Drawable) info.get("icon");
			// Rows the engine marked unchecked get group 0 and all others group 1, which
			// updateSectionStarts uses to find each group's first index.
			item.group = p.selected ? 1 : 0;
			
			// The totals are summed before the cleanedSize test below, so entries left out of the
			// list still count toward totalSize and selectedSize.
			totalSize+=p.size;
			selectedSize+=p.selectedSize;
			// A row counts as checked whenever any part of its entry is selected: selectedSize 1
			// of size 500 still gives checked = 1.
			if(p.selectedSize==0)
				item.checked=0;
			else
				item.checked=1;
			
			item.sectionTitle=context.getString(R.string.garbage_clean_type_sdcard_apk_item_uninstall_title);
			
			// an apk whose package is already installed is recommended for cleaning
			if(info.get("package")!=null){
				PackageInfo packageInfo=null;
				try {
					// getPackageInfo throws NameNotFoundException for a package that is not
					// installed; packageInfo then stays null and the row keeps the uninstall
					// section title.
					packageInfo=context.getPackageManager().getPackageInfo((String) info.get("package"), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				if(packageInfo!=null)
					item.sectionTitle=context.getString(R.string.garbage_clean_type_sdcard_apk_item_recommand_clean_title);
			}
			// Entries with a non-zero cleanedSize are left out of the list.
			if(p.cleanedSize==0)
				list.add(item);
		}
		
		// Sorting must come before updateSectionStarts, because the starts are indexes into the
		// sorted list. The adapter's sections also rely on rows with equal titles being adjacent.
		Collections.sort(list,new  SdcardItemSortComparator(this));
		updateSectionStarts(list);
		return list;
	}
	
	public void initView(){
		LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		loadingView = inflater.inflate(R.layout.loading_layout, null);
		addView(loadingView, lp); 
		
				
		// sdcardView is inflated and wired here but not added to this layout; at this point only
		// the loading view is shown.
		sdcardView = inflater.inflate(R.layout.garbage_clean_view_sdcard, null);
				
		cleanEmptyLayout = (LinearLayout) sdcardView.findViewById(R.id.cleanEmptyLayout);
		akeyEnableLayout = (LinearLayout) sdcardView.findViewById(R.id.akeyEnableLayout);
		sumText = (TextView) sdcardView.findViewById(R.id.sumText);
		akeyUnableButton = (Button) sdcardView.findViewById(R.id.akeyUnableButton);
		// updateSummary then picks which of akeyEnableLayout and akeyUnableButton is visible; with
		// selectedSize still 0 it shows the button.
		akeyUnableButton.setVisibility(View.GONE);
		akeyEnableLayout.setOnClickListener(new SdcardAkeyClickListener(this));
		
		updateSummary();
		
		listView = (PinnedHeaderListView) sdcardView.findViewById(R.id.listView);
		// The adapter starts with an empty list, so no sections exist until updateSections runs.
		// It also serves as the scroll listener that moves the pinned header.
		adapter = new GarbageSdcardApkView$ListAdapter(this,context, new ArrayList<GarbageView$TData>());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		View v=inflater.inflate(R.layout.garbage_clean_view_sdcard_section_item, listView, false);
		listView.setPinnedHeader(v);
		
		// Loading starts only after every field above has been assigned.
		loadData();
	}
	
	public void setHeaderView(HeaderView headerView){
		this.headerView=headerView;
	}
	
	public void selectAll(boolean b){
		// selectedSize is zeroed and recomputed from the engine entries: selecting all sets each
		// entry's selectedSize to its full size, so entries of 300 and 700 bytes give 1000;
		// clearing leaves 0.
		selectedSize=0;
		for(int i=0;i<adapter.items.size();i++){
			adapter.items.get(i).checked=b?1:0;
		}
		List<BaseGarbageEntry$Data> itemDatas=engine.getEntry(BaseGarbageEntry$Type.SdcardApk).dataList;
		for(BaseGarbageEntry$Data p:itemDatas){
			if(b){
				p.selectedSize=p.size;
				selectedSize+=p.selectedSize;
			}else{
				p.selectedSize=0;
			}
		}
		// Sections are rebuilt and the adapter notified, so the checkboxes redraw with the new
		// flags.
		adapter.updateSections();
		updateSummary();	
	}
}
