/*
 * Shows the rows of StoreDb's PasswordBoxTable in a list and lets the user add, edit or delete
 * them. The rows are loaded once in onCreate into mDataArray, and the inner adapter reads that
 * list directly. So every change writes to the database, then changes mDataArray, then calls
 * notifyDataSetChanged. Tapping a row stores its position in mCurrentListItem and opens a
 * delete/edit chooser. The menu and the edit choice both open one input dialog, whose OK handler
 * picks insert or update from mCurrentInputFor.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;

public class PasswordCofferActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private MPasswordCofferAdapter logAdapter;
	private ListView mListView;
	private TextView nullTextView;
	private ArrayList<Common.TData> mDataArray;
	private StoreDb mDb;
	/**
	 * Position of the last tapped row, -1 until a tap. The chooser and updateFolderData read it
	 * later, so it must still match mDataArray when they run.
	 */
	private int  mCurrentListItem = -1;
	/**
	 * 0 while the input dialog is adding, 1 while it is editing, -1 when no input is pending.
	 */
	private int mCurrentInputFor =-1;
	private EditText mText1;
	private EditText mText2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			mCurrentListItem = savedInstanceState.getInt("currentListItem", -1);
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pwd_coffer_list_view_layout);

		mDb = new StoreDb(this);
		mDataArray = new ArrayList<Common.TData>();
		// Fills mDataArray in place; the adapter is given this same list object, so it must not be
		// replaced later.
		mDb.getData("PasswordBoxTable", mDataArray, true);

		mListView = (ListView) findViewById(R.id.scanViewList);
		nullTextView  = (TextView) findViewById(R.id.nullTextView);
		nullTextView.setText(R.string.password_coffer_empty);
		mListView.setOnItemClickListener(this);

		logAdapter = new MPasswordCofferAdapter(this, mDataArray);
		mListView.setAdapter(logAdapter);
		mListView.setVisibility(View.VISIBLE);
		// The empty-state text is shown only when nothing was loaded.
		if (mDataArray.size() > 0)
			nullTextView.setVisibility(View.GONE);
		else
			nullTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected matches to open an empty add dialog.
		menu.add(0, 0, 0, R.string.menu_add)
		.setIcon(R.drawable.menu_add_icon);

		setMenuBackground();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case 0: {
			showInputDlg("", "", 0);
			break;
		}
		}
		return true;
	}

	@SuppressWarnings("unused")
	private void clearScanLog() {
		for (int i = 0; i < mDataArray.size(); i++)
		{
			mDb.deleteData("VirusScanLogTable", mDataArray.get(i));
		}

		mDataArray.removeAll(mDataArray);
		logAdapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		mCurrentListItem = position;
		// showDialog builds the dialog through onCreateDialog once per id and reuses it
		// afterwards, so the handler below reads mCurrentListItem at click time rather than
		// capturing a position.
		showDialog(position);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);

		builder.setItems(R.array.pwd_coffer_context_array, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Choice 0 deletes and choice 1 edits, following their order in
				// pwd_coffer_context_array.
				if (whichButton == 0) {
					// The row is deleted from the database before it is removed from the list,
					// while the index still points at it.
					mDb.deleteData("PasswordBoxTable", mDataArray.get(mCurrentListItem));
					mDataArray.remove(mCurrentListItem);
					logAdapter.notifyDataSetChanged();

					// When the last row is deleted, the list is hidden and the empty-state text is
					// shown; insertNewFolderData undoes this.
					if(mDataArray.size() == 0)
					{
						nullTextView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}

				} 
				else if (1 == whichButton)
				{
					showInputDlg(mDataArray.get(mCurrentListItem).mStringValue_1, mDataArray.get(mCurrentListItem).mStringValue_2, 1);
				}
			}
		});

		AlertDialog dialog = builder.create();
		dialog.getListView().setSelector(R.drawable.selector_nomi_list);

		return dialog;
	}

	private void showInputDlg(String content1, String content2, int flag)
	{
		// Recorded so the OK handler, which runs later, knows whether to insert or update.
		mCurrentInputFor = flag;

		View   textEntryView = LayoutInflater.from(this).inflate(R.layout.pwd_coffer_input, null);
		// mText1 and mText2 are kept as fields because insertNewFolderData and updateFolderData
		// read them after the dialog closes.
		mText1 = (EditText) textEntryView.findViewById(R.id.e_username);
		mText1.setText(content1);
		mText2 = (EditText) textEntryView.findViewById(R.id.e_password);
		mText2.setText(content2);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String title= getString(R.string.pwd_coffer_title);
		if (flag == 1)
		{
			title= getString(R.string.pwd_modify_coffer_title);
		}
		
		builder.setTitle(title);
		builder.setView(textEntryView);

		builder.setPositiveButton(R.string.button_ok, 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Both fields must be non-empty. Otherwise nothing is saved and a warning is
				// shown: for example, a blank second field ends here whatever the first holds.
				if( !"".equals(mText1.getText().toString()) && !"".equals(mText2.getText().toString()))
				{
					if (mCurrentInputFor == 0)
						insertNewFolderData();
					else
						updateFolderData();
					mCurrentInputFor = -1;
				}
				else
					showWarningDialog(getString(R.string.description_password_empty_prompt));
			}
		});


		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mCurrentInputFor = -1;
			}
		});
		builder.create();
		builder.show();
	}

	public void insertNewFolderData() {

		// The new record keeps the first field in mStringValue_1 and the second in mStringValue_2,
		// the same slots updateFolderData writes.
		Common.TData tempData = new Common.TData();
		tempData.mStringValue_1 = mText1.getText().toString();
		tempData.mStringValue_2 = mText2.getText().toString();

		mDb.insertData("PasswordBoxTable", tempData);

		mDataArray.add(tempData);
		// After an add the list is never empty, so this undoes the hiding done when the last row
		// was deleted.
		if (mDataArray.size() > 0)
		{
			nullTextView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

		if (logAdapter == null && mListView == null)
		{
			setContentView(R.layout.list_view_layout);
			mListView = (ListView) findViewById(R.id.scanViewList);
			mListView.setOnItemClickListener(this);
			logAdapter = new MPasswordCofferAdapter(this, mDataArray);
			mListView.setAdapter(logAdapter);
		}
		logAdapter.notifyDataSetChanged();
	}

	public void updateFolderData() {

		// Edits the list entry in place, then writes that same object back, so the list and the
		// table stay in step.
		mDataArray.get(mCurrentListItem).mStringValue_1 = mText1.getText().toString();
		mDataArray.get(mCurrentListItem).mStringValue_2 = mText2.getText().toString();

		mDb.updateData("PasswordBoxTable", mDataArray.get(mCurrentListItem));
		logAdapter.notifyDataSetChanged();
	}

	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.warning_title)
		.setMessage(prompt)
		.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentListItem", mCurrentListItem);
	}

	/**
	 * Releases the StoreDb opened in onCreate.
	 */
	protected void onDestroy() {
		if(mDb != null)
		{
			mDb.close();
		}
		super.onDestroy();
	}

	/**
	 * Adapter over the activity's own mDataArray. It holds that reference, so notifyDataSetChanged
	 * is enough after any change to the list.
	 */
	public class MPasswordCofferAdapter extends BaseAdapter
	{
		private ViewHolder holder;
		private LayoutInflater factory;
		private ArrayList<Common.TData> dataArray;

		public MPasswordCofferAdapter(Context context, ArrayList<Common.TData> array) {
			dataArray = array;
			factory = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public final int getCount() {
			return dataArray.size();
		}

		public final Object getItem(int position) {
			return position;
		}
		public final long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView mTextView1;
			TextView mTextView2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call and convertView is not used, so holder is
			// only attached as the tag.
			View v = factory.inflate(R.layout.password_coffer_list_item, null);

			holder = new ViewHolder();

			holder.mTextView1 = (TextView) v.findViewById(R.id.mTextView1);
			// The first text view shows mStringValue_2 and the second shows mStringValue_1.
			holder.mTextView1.setText(dataArray.get(position).mStringValue_2);

			holder.mTextView2 = (TextView) v.findViewById(R.id.mTextView2);
			holder.mTextView2.setText(dataArray.get(position).mStringValue_1);
			
			v.setTag(holder);
			return v;
		}

	}

}
