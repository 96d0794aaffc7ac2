/*
 * Shows a two-level expandable list of named phone numbers read from an XML asset, and builds a
 * selection dialog from a string array. onCreate sets the layout and title, parses the asset into
 * categories, and then passes that list to the expandable list's adapter, so parsing finishes
 * before the list is bound. Each element of categories is a one-entry map from a category name to
 * the entries that follow it in the file, in file order. onCreateDialog keeps the dialog it builds
 * in the dialog field as well as returning it.
 */
package project.rising.ui.activity.yellowpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import project.rising.ui.BaseActivity;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.fragment.toolmanage.ToolCommonPhoneEntry;

public class ToolCommonPhoneActivity extends BaseActivity {
	

	/**
	 * Both start at -1, which is outside any valid list index.
	 */
	int selectedGroup = -1;
	int selectedChild = -1;
	CustomDialog dialog;
	private ExpandableListView expandList;

	
	/**
	 * A list of single-key maps, not one map, keeps categories in file order. Two categories with
	 * the same name stay separate, because each one gets its own map.
	 */
	ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> categories;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleRes(R.layout.code_show_list_view_layout,
				R.string.code_menu_common_code_query);

		// Starting with an empty list means that if opening the asset throws, the adapter still
		// gets a non-null list and shows no groups.
		categories = new ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>>();
		try {
			// parseCodes catches its own parse errors and returns what it read up to that point,
			// so only a failure to open the asset reaches this catch.
			categories = parseCodes(this.getAssets().open("xml/phone_code.xml"));
		} catch (IOException e) {				
			Logger.log("ToolCommonPhoneActivity", "IOException", e);
		}		
		
		expandList = (ExpandableListView) this
				.findViewById(R.id.mExpandableListView);
		expandList.setAdapter(new PhoneCodeAdapter(this, this, categories));
		// A null indicator removes the default expand/collapse arrow from group rows.
		expandList.setGroupIndicator(null);		
		expandList.setOnChildClickListener( new ChildClickListener(this));

	}
	



	/**
	 * Walks pull-parser events in document order. Each category tag opens a new list, and each
	 * later item tag is added to the most recent one. Tag names are matched ignoring case, and
	 * attributes are read without a namespace. For example, <category name="A"><item name="x"
	 * phone="1"/></category><category name="B"/> gives [{A=[x]}, {B=[]}]. End tags need no
	 * handling, because grouping follows from order alone.
	 */
	private ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> parseCodes(InputStream in) {		
		XmlPullParser parser = Xml.newPullParser();
		ArrayList<ToolCommonPhoneEntry> itemArrayList = null;
		ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>> codes = new ArrayList<HashMap<String, ArrayList<ToolCommonPhoneEntry>>>();		
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if (tag.equalsIgnoreCase("category")) {
						// The same list object is placed in the map, so items added to
						// itemArrayList later appear under that category.
						itemArrayList = new ArrayList<ToolCommonPhoneEntry>();	
						HashMap<String, ArrayList<ToolCommonPhoneEntry>> cbItemArray = new HashMap<String, ArrayList<ToolCommonPhoneEntry>>();
						cbItemArray.put(parser.getAttributeValue(null, "name"), itemArrayList);		
						codes.add(cbItemArray);
					}
					if (tag.equalsIgnoreCase("item")) {
						ToolCommonPhoneEntry t = new ToolCommonPhoneEntry();
						t.name = parser.getAttributeValue(null, "name");
						t.number = parser.getAttributeValue(null, "phone");
						itemArrayList.add(t);
					}
					break;
				case XmlPullParser.END_TAG:					
					break;
				}
				// Advancing here, after the switch, lets the loop stop when the END_DOCUMENT event
				// arrives.
				eventType = parser.next();				
			}
			in.close();
		} catch (Exception e) {
			Logger.log("ToolCommonPhoneActivity", "IOException", e);
		}
		return codes;
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5.0, which is 5 px.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}	

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		refreshData();
		super.onResume();

	}

	private void refreshData() {

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	
    /**
     * A vertical LinearLayout that builds its TextViews in code. One constructor gives a single
     * large line, and the other gives a label line above a value line.
     */
    public class DoubleLineListItem extends LinearLayout {
    	
        private Context context;
    	
        private TextView primaryText = null;
        private TextView secondaryText = null;
        /**
         * 只显示一行字
         */
        public DoubleLineListItem(Context context, String text1) {
            super(context);
            this.context = context;
            
            setOrientation(VERTICAL);
            primaryText = new TextView(context);
            primaryText.setTextSize(18);
            primaryText.setTextColor(getResources().getColor(R.color.black));
            primaryText.setText(text1);
            
            // Fills the width with weight 1. Margins passed to setMargins are raw pixels, not dp.
            LayoutParams pParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
            pParams.weight = 1.0f;
            pParams.setMargins(30, 30, 20, 30);
            addView(primaryText, pParams); 
        }
        /**
         * 将两行字放在LinearLayout中
         */
        public DoubleLineListItem(Context context, String text1, String text2) {
            super(context);
            this.context = context;
            
            // Two-line form: a 14sp label above a larger 20sp black value, each with its own pixel
            // margins.
            setOrientation(VERTICAL);
            primaryText = new TextView(context);
            primaryText.setTextSize(14);
            primaryText.setText(text1);
            
            LinearLayout.LayoutParams pParams = 
            	new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
            pParams.setMargins(20, 10, 10, 10);
            addView(primaryText, pParams);
            
            secondaryText = new TextView(context);
            secondaryText.setTextSize(20);
            secondaryText.setTextColor(getResources().getColor(R.color.black));
            secondaryText.setText(text2);

            LinearLayout.LayoutParams sParams = 
            	new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
            sParams.setMargins(20, 5, 5, 5);
            
            addView(secondaryText, sParams);
        }
    }
    

    
	@Override
	protected Dialog onCreateDialog(final int id) {
    	// Builds the same dialog whatever id is passed: a list of the array's strings inside a
    	// custom dialog whose item clicks go to DialogItemClickListener.
    	final ScrollBackListView listView= new ScrollBackListView(this);
    	String[] mStringArray = getResources().getStringArray(R.array.useful_phone_context_array);    
        listView.setAdapter(new ArrayAdapter<String>(this,
                R.layout.custom_list_item, mStringArray));
        CustomDialogBuilder builder1 = new CustomDialogBuilder(this);
        	builder1.setTitle(R.string.select_prompt).setCustomView(listView);
        dialog = builder1.create();
        // A transparent cache color hint keeps the list from drawing a solid fill behind rows
        // while it scrolls over a custom background.
        listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.divider));			
		listView.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_selector));
		listView.setOnItemClickListener(new DialogItemClickListener(this));   
        return dialog;
	}

}
