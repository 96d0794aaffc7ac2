/*
 * Lets the user review the numbers collected in SpamFilterCommon.oneSoundCallList in a dialog with
 * a checkbox list. onCreate first readies the one-sound filter module and its user-list storage,
 * then either opens the dialog or finishes. The dialog's buttons and its cancel event are handled
 * by CallOkListener, CallCancelListener and CallDismissListener, each built with this activity.
 */
package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.module.function.onesoundfilter.OneSoundFilterService;
import com.module.function.onesoundfilter.storage.UserListDao;
import com.module.function.onesoundfilter.storage.UserListInfo;
import com.module.function.strangercallreminder.SpamEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.view.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * Shows a dialog over the shared SpamFilterCommon.oneSoundCallList and finishes at once if that list is
 * empty. Leaving by the back key or clearAndFinish empties the shared list.
 */
public class OneSoundCallActivity extends Activity
{
	private Context context;
	private LayoutInflater inflater;

	private ScrollBackListView listView;

	private String phoneNumber;

	ArrayList<SpamEntry> callList;
	OneSoundCallActivity$CallAdapter adapter;

	private OneSoundFilterService filterModule;
	UserListDao storage;

	/**
	 * Stores one UserListInfo with phone and name as given, type fixed at 1, filterType in message
	 * and source in call. storage is set by initFilter, which must have run first.
	 */
	final void saveFilterRecord(int filterType, int source, String number, String name)
	{
		UserListInfo callRecord = new UserListInfo();

		callRecord.phone = number;
		callRecord.name = name;
		callRecord.type = 1;
		callRecord.message = filterType;
		callRecord.call = source;

		// insert takes an array, so the single record is wrapped in a one-element array.
		storage.insert(new UserListInfo[]{callRecord});
	}

	private void showCallDialog(String message)
	{
		View view = inflater.inflate(R.layout.one_sound_call_layout, null);

		// The adapter gets the shared list itself, not the callList copy, so its row count follows
		// whatever happens to the shared list.
		adapter = new OneSoundCallActivity$CallAdapter(this, this, SpamFilterCommon.oneSoundCallList);
		listView = (ScrollBackListView) view.findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		// Multiple-choice mode lets several rows be checked at once.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setSelector(context.getResources().getDrawable(R.drawable.list_item_selector));

		CustomDialogBuilder builder = new CustomDialogBuilder(context);
		builder.setCustomView(view);
		builder.setTitle(getString(R.string.one_sound_call_title));
		builder.setIcon(R.drawable.notification);
		builder.setPositiveButton(getString(R.string.one_sound_call_button), new CallOkListener(this));
		builder.setNegativeButton(getString(R.string.cancel), new CallCancelListener(this));
		CustomDialog dialog = builder.create();
		dialog.show();
		dialog.setOnCancelListener(new CallDismissListener(this));
	}

	final void clearAndFinish()
	{
		// Because the list is shared, clearing it here also empties it for the adapter and for any
		// later launch.
		SpamFilterCommon.oneSoundCallList.clear();
		finish();
	}

	void initFilter()
	{
		filterModule = (OneSoundFilterService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ONESOUNDCALL);
		// The application database is passed to execute inside an Object array, and getUserList is
		// read only after that call.
		filterModule.execute(new Object[]{AntiVirusApplication.getDatabase()});
		storage = filterModule.getUserList();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// It must be requested before any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;
		// initFilter runs before the list check, so the module is set up even when the activity
		// then finishes at once.
		initFilter();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(SpamFilterCommon.oneSoundCallList.size() > 0)
		{
			// A shallow copy: the list is separate, but the entry objects are shared with
			// SpamFilterCommon.oneSoundCallList.
			callList = (ArrayList) SpamFilterCommon.oneSoundCallList.clone();
			showCallDialog(getString(R.string.one_sound_call_message1) + "\"" + phoneNumber + "\"" + getString(R.string.one_sound_call_message2));
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back clears and finishes, but the key is still passed on to super below.
			SpamFilterCommon.oneSoundCallList.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
