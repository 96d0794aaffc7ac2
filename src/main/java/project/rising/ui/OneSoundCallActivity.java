package project.rising.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.module.function.onesoundfilter.engine.OneSoundFilterModule;
import com.module.function.onesoundfilter.storage.CallRecord;
import com.module.function.onesoundfilter.storage.CallStorage;
import com.module.function.strangercallreminder.SpamCallEntry;
import com.module.function.strangercallreminder.SpamFilterCommon;

import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.activity.base.views.ScrollBackListView;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

/**
 * Shows a dialog over the shared SpamFilterCommon.entries and finishes at once if that list is
 * empty. Leaving by the back key or clearAndFinish empties the shared list.
 */
public class OneSoundCallActivity extends Activity
{
	private Context context;
	private LayoutInflater inflater;

	private ScrollBackListView listView;

	private String phoneNumber;

	ArrayList<SpamCallEntry> callList;
	OneSoundCallActivity$CallAdapter adapter;

	private OneSoundFilterModule filterModule;
	CallStorage storage;

	/**
	 * Writes one record per call, always with category 1.
	 */
	final void saveFilterRecord(int filterType, int source, String number, String name)
	{
		CallRecord callRecord = new CallRecord();

		callRecord.number = number;
		callRecord.name = name;
		callRecord.category = 1;
		callRecord.filterType = filterType;
		callRecord.source = source;

		storage.insert(new CallRecord[]{callRecord});
	}

	private void showCallDialog(String message)
	{
		View view = inflater.inflate(R.layout.one_sound_call_layout, null);

		// The adapter gets the shared list itself, not the callList copy, so it reflects changes
		// made to the shared entries.
		adapter = new OneSoundCallActivity$CallAdapter(this, this, SpamFilterCommon.entries);
		listView = (ScrollBackListView) view.findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// A zero cache color hint is transparent, so no solid color is drawn behind rows while
		// scrolling.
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
		// Set after show(). A back press or outside touch cancels through CallDismissListener.
		dialog.setOnCancelListener(new CallDismissListener(this));
	}

	final void clearAndFinish()
	{
		// Emptying the shared list means a later launch finds it empty and finishes instead of
		// showing these entries again.
		SpamFilterCommon.entries.clear();
		finish();
	}

	void initFilter()
	{
		// The module must be initialized before getStorage. saveFilterRecord depends on storage.
		filterModule = (OneSoundFilterModule) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ONESOUNDCALL);
		filterModule.initialize(new Object[]{AntiVirusApplication.getInstance()});
		storage = filterModule.getStorage();
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// 1 is Window.FEATURE_NO_TITLE. It must be requested before any content is set.
		this.requestWindowFeature(1);

		context = this;
		initFilter();

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(SpamFilterCommon.entries.size() > 0)
		{
			// A shallow copy: the list is separate, but the entry objects are shared with
			// SpamFilterCommon.entries.
			callList = (ArrayList) SpamFilterCommon.entries.clone();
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
		// The back key clears the shared entries and finishes, and the key is still passed to the
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			SpamFilterCommon.entries.clear();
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
