/*
 * Builds the pages for a BaseViewPaper screen. initPages inflates item03, fills its
 * func_area_layout with one ListItemView per title and a thin separator between rows, then adds a
 * second, empty copy of the same layout. loadData sets the superclass's tab titles, and onCreate
 * sets the middle title.
 */
package project.rising.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.rising.R;
import project.rising.ui.activity.base.BaseViewPaper;

public class TestActivity extends BaseViewPaper {
	private View contentView;
	private LinearLayout funcAreaLayout;

	/**
	 * Separate from super.titleResIds, which loadData assigns, so these three strings only drive
	 * the rows built in addItemRows.
	 */
	private int[] titleResIds = { R.string.title_power_consumption, R.string.title_hardware_battery_power,
			R.string.label_battery_using_skill };
	
	class ItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The row's tag holds its loop index as an Integer, so toString plus parseInt recovers
			// it. A view without a tag would throw here.
			int id = Integer.parseInt(v.getTag().toString()); // 点击项的索引
			TestActivity.this.onPageSelected(id);
		}
	}

	private void onPageSelected(int i) {
		
	}

	@Override
	protected void initPages() {
		LayoutInflater mLiInflater = getLayoutInflater();
		contentView = mLiInflater.inflate(R.layout.item03, null);
		funcAreaLayout = (LinearLayout) contentView.findViewById(R.id.func_area_layout);
		addItemRows();
		pageViews.add(contentView);
		// The second page is a new inflation of the same layout, with no rows added.
		pageViews.add(mLiInflater.inflate(R.layout.item03, null));
	}

	@Override
	protected void loadData() {
		super.titleResIds = new int[]{R.string.account,R.string.add_hand_str};
	}
	
	/**
	 * 动态添加行项
	 */
	void addItemRows() {
		for (int i = 0; i < titleResIds.length; i++) {
			ListItemView itemView = new ListItemView(this, this);
			itemView.setTitle(titleResIds[i]);
			itemView.setTag(i);
			itemView.setOnClickListener(new ItemClickListener());
			// 在LinearLayout布局中添加元素时先创建相应的类
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			funcAreaLayout.addView(itemView, layoutParams);
			// Separators go only between rows. With three titles the children are row, line, row,
			// line, row: five views in all.
			if (i != titleResIds.length - 1) {
				ImageView lineImg = new ImageView(this);
				lineImg.setBackgroundResource(R.drawable.list_seprator);
				LinearLayout.LayoutParams linetLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 1);
				funcAreaLayout.addView(lineImg, linetLayoutParams);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setMiddleTitleRes(R.string.software_uninstall_str);
	}
}
