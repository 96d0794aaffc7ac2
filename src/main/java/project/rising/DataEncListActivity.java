/*
 * Shows four fixed folder rows and a list of user-named folders loaded from the "DataEncryptTable"
 * store, and opens a DataEncryptActivity screen when a fixed row is tapped. loadData builds
 * mDataArray first: the four built-in entries at indexes 0 to 3, then the stored folder rows. The
 * row click listeners read those first four entries. A select dialog deletes or renames the entry
 * at mCurrentListItem, and renaming goes through showInputDlg. The OK handler of showInputDlg then
 * inserts or updates according to mCurrentInputFor, keeping the database, mDataArray and the
 * adapter in step.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Function.Common;
import project.rising.Function.Common.TData;
import project.rising.Function.StoreDb;

public class DataEncListActivity extends BaseActivity {
	/**
	 * Written into mIntValue_1 of every folder entry and used as the Type value when querying
	 * DataEncryptTable.
	 */
	public static final int FOLDER_TYPE = 0;
	public static final int FILE_TYPE = 1;

	/**
	 * Added to a built-in row index before it is sent as "position", so indexes 0 to 3 become 10
	 * to 13.
	 */
	private static final int CUSTOM_FOLDER_OFFSET = 10;
	/**
	 * Order matters: index i here becomes both the entry's position in mDataArray and its
	 * mIntValue_2, which the four row click handlers read back.
	 */
	private static int[] retainFolderId = { R.string.data_folder,
			R.string.picture_folder, R.string.video_folder, R.string.other_foler };

	private StoreDb mDb;
	/**
	 * Holds the four built-in entries first, then the stored folders in the order getData returned
	 * them.
	 */
	private ArrayList<Common.TData> mDataArray;
	private MDataEncListAdapter mDataEncListAdapter;
	/**
	 * Index into mDataArray of the entry that the delete and rename actions work on.
	 */
	private int mCurrentListItem;
	/**
	 * Input dialog mode: 0 means insert a new folder, any other value means update, and -1 means
	 * no dialog is pending.
	 */
	private int mCurrentInputFor = -1;

	/**
	 * Points at the edit box of the most recently inflated input dialog. The OK handler,
	 * insertNewFolderData and updateFolderData all read it.
	 */
	private EditText myEditText_add_new;

	private ImageView iconImageView1, iconImageView2, iconImageView3,
			iconImageView4;
	private LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3,
			mLinearLayout4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.data_enc_list_view_layout);
		// The store must exist before loadData, which queries it.
		mDb = new StoreDb(this);
		// Must run before any row can be clicked, because the click handlers index mDataArray at 0
		// to 3.
		loadData();

		iconImageView1 = (ImageView) findViewById(R.id.iconImageView1);
		iconImageView2 = (ImageView) findViewById(R.id.iconImageView2);
		iconImageView3 = (ImageView) findViewById(R.id.iconImageView3);
		iconImageView4 = (ImageView) findViewById(R.id.iconImageView4);
		iconImageView1.setBackgroundResource(R.drawable.folder_data);
		iconImageView2.setBackgroundResource(R.drawable.folder_picture);
		iconImageView3.setBackgroundResource(R.drawable.folder_video);
		iconImageView4.setBackgroundResource(R.drawable.folder_other);

		mLinearLayout1 = (LinearLayout) findViewById(R.id.mLinearLayout1);
		mLinearLayout1.setBackgroundResource(R.drawable.list_item_normal_header);
		// DOWN and MOVE show the focused drawables, while UP and CANCEL restore the normal ones.
		// Returning false leaves the event unconsumed, so the click listener still fires on
		// release.
		mLinearLayout1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.list_item_focus_header);
						iconImageView1
								.setBackgroundResource(R.drawable.folder_data_focus);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundResource(R.drawable.list_item_normal_header);
						iconImageView1.setBackgroundResource(R.drawable.folder_data);
						break;

					case MotionEvent.ACTION_MOVE:
						v.setBackgroundResource(R.drawable.list_item_focus_header);
						iconImageView1
								.setBackgroundResource(R.drawable.folder_data_focus);
						break;
				}
				return false;
			}
		});

		mLinearLayout2 = (LinearLayout) findViewById(R.id.mLinearLayout2);
		mLinearLayout2.setBackgroundResource(R.drawable.list_item_body_normal);

		// Rows 2 to 4 share list_item_focus_normal when pressed but each restores its own normal
		// background.
		mLinearLayout2.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView2
								.setBackgroundResource(R.drawable.folder_picture_focus);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundResource(R.drawable.list_item_body_normal);
						iconImageView2
								.setBackgroundResource(R.drawable.folder_picture);
						break;

					case MotionEvent.ACTION_MOVE:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView2
								.setBackgroundResource(R.drawable.folder_picture_focus);
						break;
				}
				return false;
			}
		});

		mLinearLayout3 = (LinearLayout) findViewById(R.id.mLinearLayout3);
		mLinearLayout3.setBackgroundResource(R.drawable.list_item_body_3_normal);

		mLinearLayout3.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView3
								.setBackgroundResource(R.drawable.folder_video_focus);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundResource(R.drawable.list_item_body_3_normal);
						iconImageView3.setBackgroundResource(R.drawable.folder_video);
						break;

					case MotionEvent.ACTION_MOVE:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView3
								.setBackgroundResource(R.drawable.folder_video_focus);
						break;
				}
				return false;
			}
		});

		mLinearLayout4 = (LinearLayout) findViewById(R.id.mLinearLayout4);
		mLinearLayout4.setBackgroundResource(R.drawable.list_item_body_4_normal);

		mLinearLayout4.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Prints each raw action code to standard output before handling it.
				System.out.println("event.getAction(): " + event.getAction());
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView4
								.setBackgroundResource(R.drawable.folder_other_focus);
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						v.setBackgroundResource(R.drawable.list_item_body_4_normal);
						iconImageView4.setBackgroundResource(R.drawable.folder_other);
						break;

					case MotionEvent.ACTION_MOVE:
						v.setBackgroundResource(R.drawable.list_item_focus_normal);
						iconImageView4
								.setBackgroundResource(R.drawable.folder_other_focus);
						break;
				}
				return false;
			}
		});

		mLinearLayout1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Example: entry 0 has mIntValue_2 = 0 from loadData, so this calls intoFolder(10,
				// 0). Row 4 likewise gives intoFolder(13, 3).
				intoFolder(mDataArray.get(0).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 0);
			}
		});
		mLinearLayout2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				intoFolder(mDataArray.get(1).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 1);
			}
		});
		mLinearLayout3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				intoFolder(mDataArray.get(2).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 2);
			}
		});
		mLinearLayout4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				intoFolder(mDataArray.get(3).mIntValue_2 + CUSTOM_FOLDER_OFFSET, 3);
			}
		});

	}

	private void loadData() {
		// Builds a fresh list each call, so earlier entries are not kept.
		mDataArray = new ArrayList<TData>();

		int i;
		for (i = 0; i < retainFolderId.length; i++) {
			TData tempData = new TData();
			tempData.mStringValue_1 = getString(retainFolderId[i]);
			tempData.mIntValue_1 = FOLDER_TYPE;
			tempData.mIntValue_2 = i;
			mDataArray.add(tempData);
		}
		ArrayList<TData> optionsArray = new ArrayList<TData>();
		// Folders fetched with Type equal to FOLDER_TYPE are appended after the built-ins, so
		// stored folders start at index 4.
		mDb.getData("DataEncryptTable", optionsArray,
				"Type", FOLDER_TYPE, true);

		for (i = 0; i < optionsArray.size(); i++) {
			mDataArray.add(optionsArray.get(i));
		}

	}

	/**
	 * Passes both ints as Bundle extras under the keys "position" and "type". The callers send the
	 * built-in index plus 10 as position and the raw index as type.
	 */
	private void intoFolder(int position, int type) {
		Intent intent = new Intent();
		intent.setClass(this, DataEncryptActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		// Item 0 of the array deletes the current entry and item 1 opens the rename dialog. Other
		// items do nothing.
		builder.setItems(R.array.pwd_coffer_context_array, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				if (whichButton == 0) {
					// The database row is deleted first, then the same index is removed from the
					// list, which shifts every later entry down by one.
					mDb.deleteData("DataEncryptTable",
							mDataArray.get(mCurrentListItem));
					mDataArray.remove(mCurrentListItem);
					mDataEncListAdapter.notifyDataSetChanged();
				} else if (1 == whichButton) {
					// Prefills the current name and passes flag 1, so OK takes the update path.
					showInputDlg(mDataArray.get(mCurrentListItem).mStringValue_1, 1);
				}
			}
		});
		return builder.create();
	}

	private void showInputDlg(String content, int flag) {
		// Kept in a field because the OK listener runs only after the user answers.
		mCurrentInputFor = flag;
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.dialog_add_new, null);
		myEditText_add_new = (EditText) textEntryView.findViewById(R.id.new_edit);
		myEditText_add_new.setText(content);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.new_foler_prompt);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				// An empty name only shows a warning and leaves mCurrentInputFor unchanged. Both
				// insert and update are skipped.
				if ("".equals(myEditText_add_new.getText().toString())) {
					showWarningDialog(getString(R.string.folder_name_empty_prompt));
				} else {
					if (mCurrentInputFor == 0) {
						insertNewFolderData();
					} else {
						updateFolderData();
					}
					// Reset to -1 only after a successful insert or update. Cancel resets it too.
					mCurrentInputFor = -1;
				}
			}
		});
		builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				mCurrentInputFor = -1;
			}

		});
		builder.create();
		builder.show();
	}

	/**
	 * Builds a TData with the typed name and FOLDER_TYPE, stores it, and appends it so the new
	 * folder appears at the end of the list.
	 */
	public void insertNewFolderData() {
		TData tempData = new TData();
		tempData.mStringValue_1 = myEditText_add_new.getText().toString();
		tempData.mIntValue_1 = FOLDER_TYPE;
		mDb.insertData("DataEncryptTable", tempData);
		mDataArray.add(tempData);
		mDataEncListAdapter.notifyDataSetChanged();
	}

	/**
	 * Changes the in-memory entry in place and then writes that same object to the store, so the
	 * list and the database carry the same name.
	 */
	public void updateFolderData() {
		mDataArray.get(mCurrentListItem).mStringValue_1 = myEditText_add_new.getText()
				.toString();
		mDb.updateData("DataEncryptTable", mDataArray.get(mCurrentListItem));
		mDataEncListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Guards against onDestroy running before onCreate assigned the store.
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}

	/**
	 * Shows a modal warning whose OK button only dismisses it.
	 */
	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(this).setTitle(R.string.warning_title)
				.setMessage(prompt)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Keeps the list reference it is given, so changes made to that list show up after
	 * notifyDataSetChanged.
	 */
	public class MDataEncListAdapter extends BaseAdapter {
		private LayoutInflater factory;

		private ArrayList<TData> dataArray;
		private ViewHolder holder;

		public MDataEncListAdapter(Context context, ArrayList<TData> dataArray) {
			this.dataArray = dataArray;
			factory = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		private class ViewHolder {// 项目视图
			ImageView mImageView;
			TextView mTextView;
			CheckBox mCheckBox;
		}

		public final int getCount() {
			return this.dataArray.size();
		}

		public final Object getItem(int position) {
			// Returns the boxed position itself rather than the TData at that index.
			return position;
		}

		public final long getItemId(int position) {
			return position;
		}

		// 返回一个项目的view
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView. The holder is
			// stored only as the row's tag.
			convertView = factory.inflate(R.layout.list_view_layout_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView.findViewById(R.id.mImageView);
			holder.mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			holder.mTextView = (TextView) convertView.findViewById(R.id.mTextView);
			holder.mTextView.setText(dataArray.get(position).mStringValue_1);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
			// The checkbox in the shared item layout is hidden for these rows.
			holder.mCheckBox.setVisibility(View.GONE);
			convertView.setTag(holder);
			return convertView;
		}
	}
}
