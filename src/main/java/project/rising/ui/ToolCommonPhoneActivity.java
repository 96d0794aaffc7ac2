/*
 * Shows a browsable list of common phone numbers read from the asset xml/phone_code.xml. onCreate
 * parses the asset with parsePhoneCodes into an ordered list of groups, each a one-entry map from
 * category name to its PhoneCodeEntry list. That list goes to a PhoneCodeAdapter on the expandable
 * list, and child taps go to a PhoneChildClickListener holding this activity. onCreateDialog
 * builds a dialog of option strings whose clicks go to a PhoneOptionClickListener.
 * DoubleLineListItem is a one-line or two-line row view.
 */
package project.rising.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Xml;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

public class ToolCommonPhoneActivity extends BaseActivity {
	
	private ExpandableListView phoneListView;
	/**
	 * Group order follows the order of category elements in the XML, and each map the parser
	 * builds holds exactly one key.
	 */
	ArrayList<HashMap<String, ArrayList<PhoneCodeEntry>>> phoneCodeGroups;
	
	CustomDialog optionsDialog;

	/**
	 * Both start at -1, outside any valid group or child index.
	 */
	int selectedGroup = -1;
	int selectedChild = -1;
	
	/**
	 * Walks the pull-parser events and acts only on start tags: category opens a new group, and
	 * item appends to the most recent group. For a category named A holding items x and y, the
	 * result is one map A -> [x, y]. Tag names match case-insensitively and other tags are
	 * skipped. Two categories with the same name become two separate groups.
	 */
	private ArrayList<HashMap<String, ArrayList<PhoneCodeEntry>>> parsePhoneCodes(InputStream is) {
		XmlPullParser xmlParser = Xml.newPullParser();
		
		PhoneCodeEntry entry;
		ArrayList<PhoneCodeEntry> categoryList = null;
		HashMap<String, ArrayList<PhoneCodeEntry>> category;
		ArrayList<HashMap<String, ArrayList<PhoneCodeEntry>>> parsedItems = new ArrayList<HashMap<String, ArrayList<PhoneCodeEntry>>>();
		try {
			xmlParser.setInput(is, "UTF-8"); // 为Pull解析器设置要解析的XML数据
			int event;
				
			event = xmlParser.getEventType(); // 取得事件类型

			String itemTag;
			while (event != XmlPullParser.END_DOCUMENT) { // 如果事件类型不是文档结束则继续
			
				switch (event) {
					case XmlPullParser.START_TAG: 
						itemTag = xmlParser.getName();
						if (itemTag.equalsIgnoreCase("category")) {
							categoryList = new ArrayList<PhoneCodeEntry>(); // 创建新List
							category = new HashMap<String, ArrayList<PhoneCodeEntry>>();
							// A missing name attribute gives a null key, since getAttributeValue
							// returns null when the attribute is absent.
							category.put(xmlParser.getAttributeValue(null, "name"), categoryList);
							parsedItems.add(category);
						}
						if (itemTag.equalsIgnoreCase("item")) {
							entry = new PhoneCodeEntry();
							entry.name = xmlParser.getAttributeValue(null, "name");
							entry.phone = xmlParser.getAttributeValue(null, "phone");
							// An item before any category has no list to join; the
							// NullPointerException falls to the catch below and parsing stops.
							categoryList.add(entry);					
						}
						break;
				}
				
				event = xmlParser.next(); // 进入下一个元素并触发相应事件
			}
			
			is.close(); // 关闭资源
		} catch (Exception e) {
			Logger.logError("ToolCommonPhoneActivity", "IOException", e);
		}
		
		return parsedItems;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The list shows the useful_phone_context_array strings, and clicks on it go to a
		// PhoneOptionClickListener holding this activity.
		ScrollBackListView optionsListView = new ScrollBackListView(context);
		
		String[] items = getResources().getStringArray(R.array.useful_phone_context_array);
		ArrayAdapter arrayAdapter = new ArrayAdapter(context,R.layout.custom_list_item, items);

		optionsListView.setAdapter(arrayAdapter);
	
		CustomDialogBuilder optionsDialogBuilder = new CustomDialogBuilder(context);
		optionsDialogBuilder.setTitle(R.string.select_prompt).setCustomView(optionsListView);
		// The dialog is stored in optionsDialog as well as returned, so the activity keeps a
		// reference to it.
		optionsDialog = optionsDialogBuilder.create();
		
		// A cache colour hint of 0 keeps the list background transparent while scrolling, so the
		// selector drawable set below shows through.
		optionsListView.setCacheColorHint(0);
		optionsListView.setDivider(getResources().getDrawable(R.drawable.divider));
		optionsListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_selector));
		
		optionsListView.setOnItemClickListener(new PhoneOptionClickListener(this));
		
		return optionsDialog;
	}
	
	
	public class DoubleLineListItem extends LinearLayout {
		private TextView firstLine = null;
		private TextView secondLine = null;
		private Context context;
		
		/**
		 * One-line form: the text at 18sp in black, with weight 1 and wide margins; secondLine
		 * stays null.
		 */
		public DoubleLineListItem(Context context, String text) {
			super(context);
			
			this.context = context;
	        this.setOrientation(LinearLayout.VERTICAL);
	        firstLine = new TextView(context);
	        firstLine.setTextSize(18.0f);
	        firstLine.setTextColor(getResources().getColor(R.color.black));
	        firstLine.setText(text);
	        //添加一级标签
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	        params.weight=1;
	        params.setMargins(30,30,20,30);
	        addView(firstLine, params);
		}
		
		/**
		 * Two-line form: a smaller 14sp first line above a larger 20sp black second line, both
		 * wrapping their width.
		 */
		public DoubleLineListItem(Context context, String first, String second) {
			super(context);
			
			this.context = context;
	        this.setOrientation(LinearLayout.VERTICAL);
	        firstLine = new TextView(context);
	        firstLine.setTextSize(14.0f);
	        firstLine.setText(first);
	        //添加一级标签
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	        params.setMargins(20,10,10,10);
	        addView(firstLine, params);
	        
	        secondLine = new TextView(context);
	        secondLine.setTextSize(20.0f);
	        secondLine.setTextColor(getResources().getColor(R.color.black));
	        secondLine.setText(second);
	        //添加二级标签
	        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
	        params.setMargins(20,5,5,5);
	        addView(secondLine, params);
	        
		}
	}
		
	private void refresh() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitleRes(R.layout.code_show_list_view_layout, R.string.code_menu_common_code_query);
		
		// Starts as an empty list so the adapter still gets a non-null list when opening the asset
		// throws.
		phoneCodeGroups = new ArrayList<HashMap<String, ArrayList<PhoneCodeEntry>>>();
		
		try {
			phoneCodeGroups = parsePhoneCodes(getAssets().open("xml/phone_code.xml"));
		} catch (IOException e) {
			Logger.logError("ToolCommonPhoneActivity", "IOException", e);
		}
		
		phoneListView = (ExpandableListView) findViewById(R.id.mExpandableListView);
		PhoneCodeAdapter phoneAdapter = new PhoneCodeAdapter(this, this, phoneCodeGroups);
		phoneListView.setAdapter(phoneAdapter);
		// Passing null removes the default expand and collapse indicator from the groups.
		phoneListView.setGroupIndicator(null);
		
		phoneListView.setOnChildClickListener(new PhoneChildClickListener(this));
	}
	
	@Override
	protected void onResume() {
		refresh();
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
