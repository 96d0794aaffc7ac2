/*
 * Settings screen with two single-choice lists: scan type (fast or full) and how found items are
 * handled (automatic or by hand). onCreate inflates antivirus_setting into BaseActivity's body
 * with a left and a middle title. bindViews then finds the labels and lists, and initLists fills
 * each list through a RadioButtonAdapter and attaches a click listener built with this activity.
 */
package project.rising.ui;

import android.os.Bundle;

import java.util.ArrayList;

import project.rising.R;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.adapter.RadioButtonAdapter;
import project.rising.ui.utils.ListViewUtils;
import project.rising.ui.view.TextViewBottomImg;

public class AntivirusSettingActivity extends BaseActivity
{
	private TextViewBottomImg typeText, dealTypeText;
	private ScrollBackListView typeListView, dealTypeListView;
	
	private ArrayList<String> typeItems, dealTypeItems;
	RadioButtonAdapter typeAdapter, dealTypeAdapter;
	
	private void bindViews()
	{
		typeText = (TextViewBottomImg)this.findViewById(R.id.antivirus_type_text);
		dealTypeText = (TextViewBottomImg)this.findViewById(R.id.antivirus_deal_type_text);
		
		typeText.setText(this.getString(R.string.antivirus_type_str));
		dealTypeText.setText(this.getString(R.string.antivirus_deal_type_str));
		
		typeListView = (ScrollBackListView)this.findViewById(R.id.antivirus_type);
		dealTypeListView = (ScrollBackListView)this.findViewById(R.id.antiviurs_deal_type);
		
		initLists();
	}
	
	private void initLists()
	{
		// Item order gives the positions: 0 is fast scan and 1 is full scan, and in dealTypeItems
		// 0 is automatic and 1 is manual handling.
		typeItems = new ArrayList<String>();
		typeItems.add(this.getString(R.string.antivirus_fast_scan_str));
		typeItems.add(this.getString(R.string.antivirus_all_scan_str));
		typeAdapter = new RadioButtonAdapter(this, typeItems);
		typeListView.setAdapter(typeAdapter);
		// This runs after setAdapter, so the list already has its adapter when its height is
		// fixed.
		ListViewUtils.fixListHeight(typeListView);
		typeListView.setOnItemClickListener(new TypeItemClickListener(this));
		
		dealTypeItems = new ArrayList<String>();
		dealTypeItems.add(this.getString(R.string.antivirus_auto_deal_str));
		dealTypeItems.add(this.getString(R.string.antivirus_hand_deal_str));
		dealTypeAdapter = new RadioButtonAdapter(this, dealTypeItems);
		dealTypeListView.setAdapter(dealTypeAdapter);
		ListViewUtils.fixListHeight(dealTypeListView);
		dealTypeListView.setOnItemClickListener(new DealTypeItemClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before bindViews, because the ids looked up there exist only once
		// antivirus_setting has been inflated into the body.
		this.setTitleResPair(R.layout.antivirus_setting, R.string.title_antivirus_str, R.string.title_settings_name);
		bindViews();
	}
	
}
