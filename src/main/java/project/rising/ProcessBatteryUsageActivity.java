/*
 * Shows battery use per app from the parcelable list that the starting intent carries under
 * "app_battery". onCreate enriches each entry with app details and builds a prompt header and a
 * ListView inside the layout's main container. It then binds the inner adapter to mDataArray,
 * which the activity and adapter share. Tapping a row hands that row's mStringValue_2 to
 * Common.getAppInfo.
 */
package project.rising;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;

public class ProcessBatteryUsageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView mListView;
	private MProcessBatteryUsageAdapter logAdapter;
	/**
	 * Holds one row per entry of the intent extra, in the same order. The adapter receives this
	 * same list, and its getItem reads it through the outer reference.
	 */
	private ArrayList<Common.TData2> mDataArray;
	private TextView scan_list_item;
	TextView mPromptView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_tree_empty_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);

		/* 添加标题 */
		scan_list_item = (TextView) findViewById(R.id.scan_list_item);
		scan_list_item.setText(R.string.battery_process_usage_title);
		mDataArray = new ArrayList<Common.TData2>();
		// The starting intent must supply this extra, because procArray is used below without a
		// null check.
		ArrayList<Common.TData> procArray = getIntent()
				.getParcelableArrayListExtra("app_battery");
		for (int i = 0; i < procArray.size(); i++) {
			Common.TData2 tempData;
			tempData = Common.getAppsDetails(this, procArray.get(i).mStringValue_1);
			// When the lookup returns nothing, a bare TData2 keeps just the incoming string so the
			// row still appears. It then has no icon or second string from the lookup, and getView
			// and onItemClick both handle that case.
			if (tempData == null) {
				tempData = new Common.TData2();
				tempData.mStringValue_1 = procArray.get(i).mStringValue_1;
			}
			// The percentage from the intent overwrites whatever the lookup returned, so both
			// paths end with the value that feeds the label and the progress bar.
			tempData.mIntValue_1 = procArray.get(i).mIntValue_1;
			mDataArray.add(tempData);
		}

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainEmptyLayout);

		LinearLayout promptLayout = new LinearLayout(this);
		promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);

		mPromptView = new TextView(this);
		mPromptView.setBackgroundColor(Color.TRANSPARENT);
		mPromptView.setTextSize(16);
		mPromptView.setText(R.string.battery_app_usage_sort_prompt);
		LinearLayout.LayoutParams mPromptViewParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		promptLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mPromptViewParam.setMargins(15, 10, 3, 10);
		promptLayout.addView(mPromptView, mPromptViewParam);

		// The header band is a fixed 50 pixels tall. The list is added after it, filling the
		// parent in both directions.
		LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 50);
		mainLayout.addView(promptLayout, paramLayout);
		LinearLayout.LayoutParams paramList = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		paramList.bottomMargin = 10;
		paramList.leftMargin = 1;
		paramList.rightMargin = 3;
		mListView = new ListView(this);
		// A transparent cache color hint keeps the list from painting a solid color behind its
		// rows while scrolling.
		mListView.setCacheColorHint(0x00000000);
		mListView.setFadingEdgeLength(0);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.drawable.selector_nomi_list);
		mListView.setDivider(getResources().getDrawable(
				R.drawable.list_divider));
		mainLayout.addView(mListView, paramList);
		logAdapter = new MProcessBatteryUsageAdapter(
				this, mDataArray);
		mListView.setAdapter(logAdapter);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * Opens details only for a row whose mStringValue_2 is non-empty and differs from this app's
	 * own package name. equals(null) returns false, so a null value passes the first test and is
	 * stopped by the second.
	 */
	public void onItemClick(AdapterView arg0, View view, int position, long id) {
		if (!getPackageName().equals(mDataArray.get(position).mStringValue_2)
				&& mDataArray.get(position).mStringValue_2 != null
				&& mDataArray.get(position).mStringValue_2.length() > 0) {
			Common.getAppInfo(this, mDataArray.get(position).mStringValue_2);
		}
	}

	/**
	 * Sets the margins of the LinearLayout with the given id as a fraction of the screen width,
	 * using twice that fraction at the bottom. For a width of 480 and a margin of 0.02, top, left
	 * and right become 9 (9.6 truncated) and bottom becomes 19. The view's layout params must be
	 * LinearLayout params for the cast to hold, and they are changed in place.
	 */
	void setLayoutMargin(int id, double margin) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int padding = 0;
		LinearLayout listLayout = (LinearLayout) findViewById(id);
		LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) listLayout
				.getLayoutParams();
		padding = (int) (width * margin);
		pa.topMargin = padding;
		pa.rightMargin = padding;
		pa.leftMargin = padding;
		pa.bottomMargin = (int) (width * margin * 2);
	}

	/**
	 * getCount and getView read the list passed to the constructor, while getItem reads
	 * mDataArray. onCreate passes that same list, so both refer to the same rows.
	 */
	public class MProcessBatteryUsageAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater factory;
		private ArrayList<Common.TData2> dataArray;
		private ViewHolder holder;

		private class ViewHolder {
			ImageView mImageView;
			TextView mNameTextView;
			TextView mStateTextView;
			TextView mDetailTextView;
			ProgressBar mStateProgressBar;
		}

		public MProcessBatteryUsageAdapter(Context context,
				ArrayList<Common.TData2> dataArray) {
			this.context = context;
			this.dataArray = dataArray;
			this.factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return this.dataArray.size();
		}

		public final Object getItem(int position) {
			return ProcessBatteryUsageActivity.this.mDataArray
					.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on each call and fills it from the entry at position: icon, name, a
		 * percentage label, the second string as detail text, and a progress bar. The holder is
		 * attached to the view as its tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			view = factory.inflate(R.layout.battery_process_manage_list_view_layout_item,
					null);
			holder = new ViewHolder();
			
			holder.mImageView = (ImageView) view.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Drawable d = dataArray.get(position).mIcon;
			holder.mImageView.setImageDrawable(d);
			// A null icon falls back to the platform default app icon.
			if( d == null)
				holder.mImageView.setImageResource(android.R.drawable.sym_def_app_icon);
			holder.mNameTextView = (TextView) view.findViewById(R.id.mNameTextView);
			holder.mNameTextView.setText(ProcessBatteryUsageActivity.this.mDataArray
					.get(position).mStringValue_1);
			
			holder.mStateTextView = (TextView) view.findViewById(R.id.mStateTextView);
			// For an mIntValue_1 of 37, the label reads the battery_usage_lite_prompt string
			// followed by "37%".
			holder.mStateTextView.setText(context.getString(R.string.battery_usage_lite_prompt) + dataArray.get(position).mIntValue_1 + "%");
			
			holder.mDetailTextView = (TextView) view.findViewById(R.id.mDetailTextView);
			holder.mDetailTextView.setText(dataArray.get(position).mStringValue_2);
			
			// The bar takes the same raw percentage that the label shows.
			holder.mStateProgressBar = (ProgressBar)view.findViewById(R.id.mStateProgressBar);
			holder.mStateProgressBar.setProgress(ProcessBatteryUsageActivity.this.mDataArray
							.get(position).mIntValue_1);
			view.setTag(holder);
			return view;
		}
	}
}
