/*
 * Shows a dialog listing the contacts held in Common.callHarassmentList, all checked at first, and
 * on confirm adds the checked numbers to UserListTable through StoreDb on a background thread.
 * onCreate copies the shared list and opens the dialog only when that list is non-empty. The
 * cancel button, the back key and confirm all clear the shared list. Once the insert thread has
 * started it closes the database itself; otherwise onDestroy closes it, and sparseBooleanArray
 * being non-null marks which of the two cases applies.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;

public class CallHarassmentActivity extends BaseActivity{
	private String harassmentPhone;
	private ListView mListView;
	private StoreDb mDb;
	private LayoutInflater factory;
	private ArrayList<HashMap<String, String>> callHarassmentList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDb = new StoreDb(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		if(Common.callHarassmentList.size() > 0){
			// A shallow clone, so the thread can still read the entries after the shared list is
			// cleared just after the thread starts.
			callHarassmentList = (ArrayList<HashMap<String, String>>)Common.callHarassmentList.clone();
			addBlackListDialog(harassmentPhone);
		}
	}

	private void addBlackListDialog(String name){
		View view = factory.inflate(R.layout.call_harassment, null);
		// Binds each shared-list entry's "contactsContractName" value to the row's text1.
		SimpleAdapter adapter = new SimpleAdapter(this, Common.callHarassmentList ,R.layout.call_harassment_list_item, 
				new String[]{"contactsContractName"}, 
				new int[]{android.R.id.text1});
		
		mListView = (ListView)view.findViewById(R.id.mListView);
		mListView.setAdapter(adapter);
		mListView.setItemsCanFocus(false);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setCacheColorHint(0);
		mListView.setDividerHeight(0);
		mListView.setSelector(R.drawable.selector_nomi_list);
		
		// Every row starts out checked, so confirming without changes offers every listed number.
		for(int i=0;i<mListView.getCount();i++){
			mListView.setItemChecked(i, true);
		}
		
		new AlertDialog.Builder(this)
		.setView(view)
		.setTitle(R.string.call_harassment_title)
		.setIcon(R.drawable.app_lite_icon)
		.setPositiveButton(R.string.call_harassment_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stored in the field, which both the insert thread and onDestroy read.
				sparseBooleanArray = mListView.getCheckedItemPositions();
				if(sparseBooleanArray == null){
					Common.callHarassmentList.clear();
				}else{
					System.out.println("[]: "+Common.callHarassmentList);
					new Thread(new Runnable() {
						public void run() {
							try {
							// For each index i, position i of the copied list is inserted only if
							// it is checked and its number is not already in the black list.
							for(int i=0;i<sparseBooleanArray.size();i++){
								System.out.println("["+i+"]: "+callHarassmentList);
								HashMap<String, String> temp = callHarassmentList.get(i);
								if(sparseBooleanArray.get(i)){
									if(!mDb.isBlackData(temp.get("contactsContractPhone"))){
										insertNewData(1, 1, 
												getString(R.string.unknow_name_prompt), temp.get("contactsContractPhone"));
									}
								}
							}
							} finally {
								// Closes the database even if an insert throws.
								mDb.close();
							}
						}
					}).start();
					// Clearing happens right after the thread starts, which is why the thread
					// reads the clone and not the shared list.
					Common.callHarassmentList.clear();
					finish();
				}
			}
		})
		.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Common.callHarassmentList.clear();
				finish();
			}
		}).show();
	}
	
	private SparseBooleanArray sparseBooleanArray;
	
	/**
	 * Both type flags arrive as 1 from the only caller. mIntValue_1 is always set to 1, and the
	 * number is stored in mStringValue_2.
	 */
	private void insertNewData(int mTYPE_MESSAGE,int mTYPE_CALL,String mName,String mNumber){
		Common.TData tempData = new Common.TData();
		tempData.mStringValue_1 = mName;
		tempData.mStringValue_2 = mNumber;
		tempData.mIntValue_1 = 1;
		tempData.mIntValue_2 = mTYPE_MESSAGE;
		tempData.mIntValue_3 = mTYPE_CALL;
		mDb.insertData("UserListTable", tempData);
	}
	
	@Override
	protected void onDestroy() {
		// When the insert thread was started it closes the database itself.
		if(mDb != null && sparseBooleanArray == null)
			mDb.close();
		super.onDestroy();
	}
	
	/**
	 * getView inflates a row and finds mTextView1 without setting any text from mList, and getItem
	 * returns the position itself.
	 */
	public class MCallHarassmentAdapter extends BaseAdapter
	{
		private ArrayList<HashMap<String, String>> mList;
		private ViewHolder holder;
		private LayoutInflater factory;
		public MCallHarassmentAdapter(Context context, ArrayList<HashMap<String, String>> list){
			this.mList = list;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = factory.inflate(R.layout.call_harassment_list_item, null);
			holder = new ViewHolder();
			holder.mTextView1 = (TextView)view.findViewById(R.id.mTextView1);
			view.setTag(holder);
			return view;
		}

		@Override
		public final int getCount() {
			return mList.size();
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		private class ViewHolder
		{
			TextView mTextView1;
			TextView mTextView2;
			CheckBox mCheckBox;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared list and finishes, then still passes the key on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Common.callHarassmentList.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
