/*
 * Lists stored log entries from UserLogTable whose LogThread matches the threadId extra, switching
 * to an empty-state text when none remain. Tapping an entry remembers its position and opens a
 * choice dialog that replies, calls, forwards, deletes, or copies the entry into the system SMS
 * store and then deletes it. A menu item deletes every listed entry after confirmation. Each
 * deletion removes the row from StoreDb first and then from the in-memory list the adapter shows.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import project.rising.Adapter.MessageViewAdapter;
import project.rising.Function.Common;
import project.rising.Function.StoreDb;

public class MessageViewActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private MessageViewAdapter logAdapter;
	private TextView nullTextView;
	private StoreDb mDb;
	private ArrayList<Common.TData> mDataArray;
	private int mCurrentListItem = -1;
	private Activity mMainActivity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_message_list_view_layout);
		mMainActivity = this;
		if (savedInstanceState != null) {
			mCurrentListItem = savedInstanceState.getInt("currentListItem", -1);
		}
		// The starting intent must carry extras: getExtras returns null without any, and a missing
		// threadId key reads as 0.
		int threadId = getIntent().getExtras().getInt("threadId");
		mDb = new StoreDb(this);
		mDataArray = new ArrayList<Common.TData>(10);
		mDb.getData("UserLogTable", mDataArray, "LogThread", threadId, false);
		mListView = (ListView) findViewById(R.id.scanViewList);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.selector_nomi_list);
		logAdapter = new MessageViewAdapter(this, mDataArray);
		mListView.setAdapter(logAdapter);
		nullTextView = (TextView) findViewById(R.id.nullTextView);
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			nullTextView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 0 is the one onOptionsItemSelected maps to clearScanLog.
		menu.add(0, 0, 0, R.string.menu_clear)
				.setIcon(R.drawable.menu_clear_icon);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			clearScanLog();
			break;
		}
		return true;
	}

	private void clearScanLog() {
		// Size is captured when the dialog is built, and the OK handler deletes that many rows
		// from the database.
		final int size = mDataArray.size();
		if (size > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.vip_message_delete_title);
			builder.setMessage(R.string.vip_message_delete_msg);
			builder.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							for (int i = 0; i < size; i++) {
								mDb.deleteData("UserLogTable",
										mDataArray.get(i));
							}
							// Removing the list from itself empties it in place, so the adapter's
							// reference stays valid.
							mDataArray.removeAll(mDataArray);
							logAdapter.notifyDataSetChanged();
							if (mDataArray.size() == 0) {
								nullTextView.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							}
						}
					});
			builder.setNegativeButton(R.string.button_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			builder.show();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		mCurrentListItem = position;
		// showDialog caches one dialog per id, so each tapped position gets its own dialog built
		// once; its listener reads mCurrentListItem at click time and so acts on the latest tapped
		// row.
		showDialog(position);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.select_prompt);
		builder.setItems(R.array.log_context_array,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						switch (whichButton) {
						case 0:
							// mStringValue_2 is passed to reply and call, mStringValue_3 to
							// forward.
							Common.replyMessage(mMainActivity,mDataArray.get(mCurrentListItem).mStringValue_2);
							break;
						case 1:
							Common.makeCall(mMainActivity,mDataArray.get(mCurrentListItem).mStringValue_2);
							break;
						case 2:
							Common.forwardMessage(mMainActivity,mDataArray.get(mCurrentListItem).mStringValue_3);
							break;
						case 3:
							deleteLog();
							break;
						case 4:
							// Copies the entry into the system store first, then deletes it here,
							// moving the message out of this log.
							Common.insertSMSToSys(mMainActivity,
									mDataArray.get(mCurrentListItem).mStringValue_2,
									mDataArray.get(mCurrentListItem).mStringValue_3,
									mDataArray.get(mCurrentListItem).mDate);
							deleteLog();
							break;
						}
					}
				});
		return builder.create();
	}

	void deleteLog() {
		// The database delete must run before the list removal, since it uses the entry fetched by
		// index.
		mDb.deleteData("UserLogTable", mDataArray.get(mCurrentListItem));
		mDataArray.remove(mCurrentListItem);
		logAdapter.notifyDataSetChanged();
		if (mDataArray.size() == 0) {
			nullTextView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentListItem", mCurrentListItem);
	}

	@Override
	protected void onDestroy() {
		if (mDb != null) {
			// Closes the database opened in onCreate.
			mDb.close();
		}
		super.onDestroy();
	}
}
