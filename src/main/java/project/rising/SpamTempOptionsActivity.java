/*
 * Builds a settings screen for call and message spam filtering: two titled sections, each a list
 * whose rows are Common.TData objects shown by an OptionsListViewAdapter and filled from values
 * read through StoreDb. onCreate opens the store and loads the label arrays, then setContent turns
 * the stored option indexes into row summaries. A tapped row goes through onItemClick to a
 * single-choice dialog that changes the row object, refreshes its adapter and writes the chosen
 * index back to the store. The message filter checkbox reports through OnCheckStateChange, and the
 * store stays open until onDestroy closes it.
 */
package project.rising;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;
import project.rising.Interface.IOptionCheckListener;

/**
 * The activity is the item click listener for both section lists and the check listener for the
 * message section, so every user change ends up in one of its methods.
 */
public class SpamTempOptionsActivity extends Activity implements
		AdapterView.OnItemClickListener, IOptionCheckListener {

	Context mContext;
	EditText mChangePwd1;
	EditText mChangePwd2;
	/**
	 * These label arrays come from the same resources the dialogs show, so a dialog's whichButton
	 * index points straight at the label for the row summary.
	 */
	String[] call_profile_array;
	String[] backtone_array;
	String[] message_profile_array;
	/**
	 * Index 0 holds the call section and index 1 the message section; onItemClick depends on this
	 * order to tell which list was tapped.
	 */
	List<OptionsItem> mItemArray = new ArrayList<OptionsItem>();
	/**
	 * The dialogs change these row objects in place and then call notifyDataSetChanged on the
	 * matching adapter, so the list shows the new summary.
	 */
	List<Common.TData> tempArray1;
	List<Common.TData> tempArray2;
	OptionsListViewAdapter optionsListViewAdapter1;
	OptionsListViewAdapter optionsListViewAdapter2;
	StoreDb mDb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android refuses the window
		// feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spam_empty_layout);
		/* 自定义标题栏 */
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainEmptyLayout);
		mContext = this;
		// The store must be open before setContent, because the set* helpers read the current
		// option values from it to build the row summaries.
		mDb = new StoreDb(this);
		call_profile_array = getResources().getStringArray(R.array.call_profile_array);
		backtone_array = getResources().getStringArray(R.array.backtone_array);
		message_profile_array = getResources().getStringArray(R.array.message_profile_array);

		setContent(mainLayout);
	}

	/**
	 * Each margin is the display width times value; for example a 480-pixel width and value 0.05
	 * give 24 pixels on all four sides.
	 */
	void setLayoutMargin(int layoutId, double value) {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();

		LinearLayout listLayout = (LinearLayout) findViewById(layoutId);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout
				.getLayoutParams();
		params.topMargin = (int) (width * value);
		;
		params.rightMargin = (int) (width * value);
		;
		params.leftMargin = (int) (width * value);
		params.bottomMargin = (int) (width * value);
	}

	// 设置内容
	void setContent(LinearLayout layout) {
		// 滤打来电设置
		Common.TData tempData0_0 = new Common.TData();
		tempData0_0.mStringValue_1 = getString(R.string.call_spam_title);
		// The summary is the label for the stored CallSpamType index, or an empty string when the
		// index is not in 0 to 4.
		tempData0_0.mStringValue_2 = setCallProfile();
		
		Common.TData tempData0_1 = new Common.TData();
		tempData0_1.mStringValue_1 = getString(R.string.back_ring_tone_title);
		tempData0_1.mStringValue_2 = setBackTone();

		tempArray1 = new ArrayList<Common.TData>();
		tempArray1.add(tempData0_0);
		tempArray1.add(tempData0_1);
		// No check listener is passed for the call section, which has no checkbox rows.
		optionsListViewAdapter1 = new OptionsListViewAdapter(this, tempArray1,
				0, null);
		// Passing true for iCheckBox gives this section the prompt_header_bg header background;
		// the message section gets prompt_body_header.
		OptionsItem listItem2 = new OptionsItem(this,
				getString(R.string.call_spam_title), tempArray1, 0, true,
				null, optionsListViewAdapter1);
		layout.addView(listItem2);
		listItem2.setListViewItemClickListener(this);
		mItemArray.add(listItem2);

		// 滤短信设置
		Common.TData tempData1_0 = new Common.TData();
		tempData1_0.mStringValue_1 = getString(R.string.message_spam_profile_title);
		tempData1_0.mStringValue_2 = setMessageProfile();
		
		Common.TData tempData1_1 = new Common.TData();
		tempData1_1.mStringValue_1 = getString(R.string.intelige_spam_filter_title);
		tempData1_1.mStringValue_2 = getString(R.string.spam_filter_prompt);
		// mIntValue_1 = 1 makes the adapter inflate the checkbox layout for this row, and
		// mIntValue_2 holds the checked state as 1 or 0.
		tempData1_1.mIntValue_1 = 1;
		tempData1_1.mIntValue_2 = setFilterMessage(); 

		tempArray2 = new ArrayList<Common.TData>();
		tempArray2.add(tempData1_0);
		tempArray2.add(tempData1_1);
		
		// The activity is passed as check listener so that toggling the filter checkbox reaches
		// OnCheckStateChange.
		optionsListViewAdapter2 = new OptionsListViewAdapter(this, tempArray2,
				0, this);
		OptionsItem listItem3 = new OptionsItem(this,
				getString(R.string.message_spam_buf_title), tempArray2, 0, false,
				this, optionsListViewAdapter2);
		layout.addView(listItem3);
		listItem3.setListViewItemClickListener(this);
		mItemArray.add(listItem3);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// The section is found by comparing the clicked ListView with each OptionsItem's list, and
		// position is the row's index in that section's TData list.
		if (mItemArray.get(0).mListView == parent) {
			switch (position) {
			case 0: {
				showSingleCallProfileDialog();
				break;
			}
			case 1: {
				showSingleBacktoneDialog();
				break;
			}

			default:
				break;
			}
		} else if (mItemArray.get(1).mListView == parent) {
			// Only row 0 opens a dialog here; row 1 is the checkbox row, whose changes arrive
			// through OnCheckStateChange.
			switch (position) {
			case 0: {
				showSingleMessageProfileDialog();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * flag above 0 shows one field to check the stored "Password"; on a match it reopens with flag
	 * 0, which shows two fields that must match before the new password is stored. The flag is
	 * kept in mQueryPwdFor because the OK handler runs later and reads it there.
	 */
	private void showPwdInput(int flag) {
		mQueryPwdFor = flag;
		LayoutInflater inflater = LayoutInflater.from(SpamTempOptionsActivity.this);
		View textEntryView = inflater.inflate(
				(flag > 0) ? R.layout.single_password_input
						: R.layout.double_password_input, null);
		mChangePwd1 = (EditText) textEntryView.findViewById(R.id.e_password);
		mChangePwd1.setText("");
		String title = getString(R.string.input_pwd_prompt);
		if (flag == 0) {
			title = getString(R.string.security_manage_password_init_title);
			mChangePwd2 = (EditText) textEntryView
					.findViewById(R.id.e_password2);
			mChangePwd2.setText("");
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SpamTempOptionsActivity.this);
		builder.setTitle(title);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					// Empty fields are checked first and only warn; after that, mode 1 compares
					// the entry with the stored password and mode 0 compares the two new entries
					// with each other.
					public void onClick(DialogInterface dialog, int whichButton) {
						// Here get the user input data
						if (mQueryPwdFor == 0
								&& ("".equals(mChangePwd1.getText().toString()) || ""
										.equals(mChangePwd2.getText()
												.toString()))) {
							showWarningDialog(getString(R.string.password_confirm_empty_prompt));
						} else if (mQueryPwdFor == 1
								&& ("".equals(mChangePwd1.getText().toString()))) {
							showWarningDialog(getString(R.string.password_empty_prompt));
						} else {
							if (mQueryPwdFor > 0) {
								if (mChangePwd1.getText().toString()
										.equals(mDb.getOptionsStrData(("Password")))) {
									// The second dialog opens from inside the first dialog's OK
									// handler, so the new password is only asked for after the old
									// one matched.
									showPwdInput(0);
								} else {
									Common.showMessage(
											mContext,
											getString(R.string.decrypt_file_wrongpwd));
								}
							} else {
								if (mChangePwd1
										.getText()
										.toString()
										.equals(mChangePwd2.getText()
												.toString()))
									// 修改密码
									{
										// The store is updated only when both entries are equal;
										// otherwise the wrong-password message is shown and
										// nothing is stored.
										mDb.updateOptionsData("Password",
												mChangePwd1.getText().toString());
										Common.showMessage(
												mContext,
												mContext.getString(R.string.change_password_success));
									} else {
									Common.showMessage(
											mContext,
											getString(R.string.decrypt_file_wrongpwd));
								}
							}
						}
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.create();
		builder.show();
	}

	private void showWarningDialog(String prompt) {
		new AlertDialog.Builder(SpamTempOptionsActivity.this)
				.setTitle(R.string.warning_title)
				.setMessage(prompt).setPositiveButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	
	/**
	 * The preselected item is the stored CallSpamType index. Picking an item writes its label into
	 * row 0, refreshes the list, stores the index and closes the dialog. Cancel changes nothing in
	 * the row or the store.
	 */
	private void showSingleCallProfileDialog() {
		new AlertDialog.Builder(SpamTempOptionsActivity.this)
				.setTitle(R.string.select_prompt)
				.setSingleChoiceItems(R.array.call_profile_array, mDb.getOptionsIntData("CallSpamType"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								tempArray1.get(0).mStringValue_2 = call_profile_array[whichButton];
								optionsListViewAdapter1.notifyDataSetChanged();
								mDb.updateOptionsData("CallSpamType", whichButton);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.button_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

	}
	
	/**
	 * Same flow as the call profile dialog, for row 1 and the "CallBackTone" index.
	 */
	private void showSingleBacktoneDialog() {
		new AlertDialog.Builder(SpamTempOptionsActivity.this)
				.setTitle(R.string.select_prompt)
				.setSingleChoiceItems(R.array.backtone_array, mDb.getOptionsIntData("CallBackTone"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								tempArray1.get(1).mStringValue_2 = backtone_array[whichButton];
								optionsListViewAdapter1.notifyDataSetChanged();
								mDb.updateOptionsData("CallBackTone", whichButton);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.button_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

	}
	
	/**
	 * Same flow for row 0 of the message section and the "MessageSpamType" index.
	 */
	private void showSingleMessageProfileDialog() {
		new AlertDialog.Builder(SpamTempOptionsActivity.this)
				.setTitle(R.string.select_prompt)
				.setSingleChoiceItems(R.array.message_profile_array, mDb.getOptionsIntData("MessageSpamType"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								tempArray2.get(0).mStringValue_2 = message_profile_array[whichButton];
								optionsListViewAdapter2.notifyDataSetChanged();
								mDb.updateOptionsData("MessageSpamType", whichButton);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.button_cancel,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create().show();

	}

	/**
	 * mItemFlag is kept in a field so the OK handler knows which option the number is for. Empty
	 * or non-numeric text makes Integer.valueOf throw NumberFormatException inside the handler.
	 */
	private void showDataInput(TOptionItemFlag flag, String title,
			String prompt, String edwinInitValue) {
		mItemFlag = flag;
		LayoutInflater inflater = LayoutInflater.from(SpamTempOptionsActivity.this);
		View textEntryView = inflater.inflate(R.layout.single_data_input,
				null);
		mChangePwd1 = (EditText) textEntryView.findViewById(R.id.dataEdwin);
		mChangePwd1.setText(edwinInitValue);
		TextView dataPrompt = (TextView) textEntryView
				.findViewById(R.id.dataPrompt);
		dataPrompt.setText(prompt);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SpamTempOptionsActivity.this);
		builder.setTitle(title);
		builder.setView(textEntryView);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Here get the user input data
						switch (mItemFlag) {
						case SET_GPRS_TOTAL: {
							// The entered number is scaled by 1000, so "5" is stored as 5000; an
							// entry above 2147483 overflows int when multiplied.
							Integer gprsTotal = Integer.valueOf(String.valueOf(mChangePwd1.getText().toString())) * 1000;
							mDb.updateOptionsData("GPRSTotal",
									gprsTotal.intValue());
							break;
						}
						case CHANGE_GPRS_USAGE: {
							int usage = Integer.valueOf(String.valueOf(mChangePwd1.getText().toString())) * 1000;
							mDb.updateOptionsData("GPRSUsage",
									usage);
							break;
						}
						case SET_END_DATE: {
							// The date is stored exactly as entered, with no scaling.
							int date = Integer.valueOf(String.valueOf(mChangePwd1.getText().toString()));
							mDb.updateOptionsData("BalanceDate",
									date);
							break;
						}
						default:
							break;
						}
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					// Cancel clears the entry fields. mChangePwd2 is checked for null because only
					// the two-field password dialog ever sets it.
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mChangePwd1 != null)
							mChangePwd1.setText("");
						if (mChangePwd2 != null)
							mChangePwd2.setText("");
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * The in-memory row is updated too, so a redrawn checkbox shows the new state; the store gets
	 * 1 for checked and 0 for unchecked.
	 */
	@Override
	public void OnCheckStateChange(View v, boolean value) {
		tempArray2.get(1).mIntValue_2 = value ? 1 : 0;
		mDb.updateOptionsData("MessageSpamFilter", value ? 1 : 0);
	}

	/**
	 * Turns the stored index into a label, for example 2 gives the only-whitelist text. Values
	 * outside 0 to 4 give an empty string.
	 */
	String setCallProfile() {
		String currentCallProfile = "";
		int optionsIntData = mDb.getOptionsIntData("CallSpamType");
		switch (optionsIntData) {
		case 0: {
			currentCallProfile = getString(R.string.call_profile_reject_unknow);
			break;
		}
		case 1: {
			currentCallProfile = getString(R.string.call_profile_reject_blacklist);
			break;
		}
		case 2: {
			currentCallProfile = getString(R.string.call_profile_only_whitelist);
			break;
		}
		case 3: {
			currentCallProfile = getString(R.string.call_profile_reject_all);
			break;
		}
		case 4: {
			currentCallProfile = getString(R.string.normal_profile);
			break;
		}
		default:
			break;
		}
		return currentCallProfile;
	}
	
	/**
	 * Index 0 to 2 picks a back tone label; any other value gives an empty string.
	 */
	String setBackTone() {
		String ronTone = "";
		int optionsIntData = mDb.getOptionsIntData("CallBackTone");
		switch (optionsIntData) {
		case 0: {
			ronTone = getString(R.string.back_tone_busy);
			break;
		}
		case 1: {
			ronTone = getString(R.string.back_tone_poweroff);
			break;
		}
		case 2: {
			ronTone = getString(R.string.back_tone_outservice);
			break;
		}
		default:
			break;
		}
		return ronTone;
	}
	
	/**
	 * Index 0 means receive all and 1 means reject unknown; any other value gives an empty string.
	 */
	String setMessageProfile() {
		String messageProfile = "";
		int optionsIntData = mDb.getOptionsIntData("MessageSpamType");
		switch (optionsIntData) {
		case 0: {
			messageProfile = getString(R.string.message_profile_receving_all);
			break;
		}
		case 1: {
			messageProfile = getString(R.string.message_profile_reject_unknow);
			break;
		}
		default:
			break;
		}
		return messageProfile;
	}
	
	/**
	 * The raw stored value is returned; getView compares it with 1, so any other value shows the
	 * checkbox unchecked.
	 */
	int setFilterMessage() {
		return mDb.getOptionsIntData("MessageSpamFilter");
	}
	
	@Override
	protected void onDestroy() {
		// The store is closed before super.onDestroy, and only when onCreate got far enough to
		// create it.
		if (mDb != null) {
			mDb.close();
		}
		super.onDestroy();
	}

	/**
	 * Each row of a section is drawn from a Common.TData object: mStringValue_1 is the title and
	 * mStringValue_2 the summary, and mIntValue_1 == 1 turns the row into a checkbox row.
	 */
	class OptionsListViewAdapter extends BaseAdapter {

		private Context context;
		private List<Common.TData> dataArray;
		private LayoutInflater factory;
		IOptionCheckListener mCheckListener;
		int mIndicationFlag;

		public OptionsListViewAdapter(Context c, List<Common.TData> list,
				int indicationFlag, IOptionCheckListener checkListener) {
			context = c;
			dataArray = list;
			mCheckListener = checkListener;
			factory = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mIndicationFlag = indicationFlag;
		}

		private ViewHolder holder;

		/**
		 * Each call inflates a new row view and binds its texts. setChecked runs before the change
		 * listener is attached, so setting the first state does not report a toggle back to the
		 * activity.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
				convertView = factory
						.inflate((1 == dataArray.get(position).mIntValue_1) ? R.layout.option_list_item_checkbox
								: R.layout.option_list_item_image, null);
			
			holder = new ViewHolder();
			holder.mTextView1 = (TextView) convertView
					.findViewById(R.id.appNameTextView);
			holder.mTextView1.setText(dataArray.get(position).mStringValue_1);

			holder.mTextView2 = (TextView) convertView
					.findViewById(R.id.appDetailView);
			holder.mTextView2.setText(dataArray.get(position).mStringValue_2);
			
			if (1 == dataArray.get(position).mIntValue_1) {
				holder.chectState = (CheckBox) convertView
						.findViewById(R.id.selectCheckBox);
				holder.chectState.setChecked((dataArray.get(position).mIntValue_2 == 1) ? true
						: false);
				holder.chectState
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								mCheckListener.OnCheckStateChange(buttonView,
										isChecked);
							}
						});

			}
			return convertView;
		}

		private class ViewHolder {
			TextView mTextView1;
			TextView mTextView2;
			CheckBox chectState;
		}

		public final int getCount() {
			return dataArray.size();
		}

		/**
		 * The position itself is returned as the item, not the TData object.
		 */
		public final Object getItem(int position) {
			return position;
		}

		public final long getItemId(int position) {
			return position;
		}
	}

	/**
	 * A vertical block made of a header strip 50 pixels tall that holds the prompt text, with the
	 * section's ListView below it.
	 */
	class OptionsItem extends LinearLayout {
		TextView mPromptView;
		ListView mListView;

		OptionsItem(Context context, String prompt, List<Common.TData> dataArray,
				int indicationFlag, boolean iCheckBox,
				IOptionCheckListener checkListener,
				OptionsListViewAdapter optionsListViewAdapter) {
			super(context);

			// 设置垂直布局
			this.setOrientation(LinearLayout.VERTICAL);

			LinearLayout promptLayout = new LinearLayout(context);
			if (iCheckBox) {
				promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);
			} else {
				promptLayout.setBackgroundResource(R.drawable.prompt_body_header);
			}

			// 创建一个TextView对象
			mPromptView = new TextView(context);
			mPromptView.setText(prompt);
			LinearLayout.LayoutParams mPromptViewParam = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			promptLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			mPromptViewParam.setMargins(15, 10, 3, 10);
			promptLayout.addView(mPromptView, mPromptViewParam);
			LinearLayout.LayoutParams paramLayout = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, 50);
			addView(promptLayout, paramLayout);

			mListView = new ListView(context);
			// A cache color hint of 0 is transparent, so the list background stays visible while
			// scrolling.
			mListView.setCacheColorHint(0);

			mListView.setAdapter(optionsListViewAdapter);

			LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			listParam.setMargins(5, 0, 5, 0);
			addView(mListView, listParam);
		}

		/**
		 * The listener is set on the inner ListView, so the AdapterView passed to onItemClick is
		 * this mListView.
		 */
		public void setListViewItemClickListener(
				AdapterView.OnItemClickListener listener) {
			mListView.setOnItemClickListener(listener);
		}
	}

	// 选项选择项枚举定义
	enum TOptionItemFlag {
		/**
		 * showDataInput only has branches for SET_GPRS_TOTAL, CHANGE_GPRS_USAGE and SET_END_DATE;
		 * the other flags reach the default case and store nothing.
		 */
		AUTO_START_OPTIONS, // 开机启动选项
		CHANGE_PASSWORD,
		SET_GPRS_TOTAL,
		CHANGE_GPRS_USAGE,
		SET_END_DATE
	}
	
	/**
	 * 0 means set a new password with two fields and 1 means check the current one; the password
	 * OK handler reads it.
	 */
	int mQueryPwdFor;
	TOptionItemFlag mItemFlag;
}
