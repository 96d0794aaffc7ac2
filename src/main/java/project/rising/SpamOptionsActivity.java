/*
 * Builds a settings screen for handling unwanted calls and text messages. onCreate opens StoreDb
 * and loads the label arrays, then setContent builds two OptionsItem panels, each a header above a
 * ListView fed by an OptionsListViewAdapter over a list of TData rows. Row clicks come back to
 * onItemClick, which opens a single-choice dialog; a pick updates the row text, refreshes the
 * adapter, writes the index to StoreDb and keeps it in a field used to preselect the dialog next
 * time. Checkbox rows write their state to StoreDb from inside the adapter, and the store is
 * closed in onDestroy.
 */
package project.rising;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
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
import project.rising.Function.Common.TData;
import project.rising.Function.StoreDb;
import project.rising.Interface.IOptionCheckListener;

public class SpamOptionsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        IOptionCheckListener {
    Context mContext;
    EditText mChangePwd1, mChangePwd2;
    int mQueryPwdFor;
    TOptionItemFlag mItemFlag;
    /**
     * tempArray1 holds the call panel rows and tempArray2 the message panel rows; the dialogs edit
     * these TData entries in place, then call notifyDataSetChanged on the matching adapter so the
     * ListView redraws them.
     */
    List<Common.TData> tempArray1, tempArray2;
    OptionsListViewAdapter optionsListViewAdapter1, optionsListViewAdapter2;
    StoreDb mDb;
    /**
     * Each label array is indexed by a dialog choice, and each dialog lists the same array
     * resource, so the label at index i always matches the option the user tapped.
     */
    String[] call_profile_array;
    String[] backtone_array;
    String[] message_profile_array;
    /**
     * Each index is passed to its dialog as the checked item, so reopening a dialog preselects the
     * current value; callProfile is loaded by setCallProfile during setContent, and each dialog's
     * click handler overwrites its field with the new choice.
     */
    private int callProfile;
    private int backTone;
    private int fiterMessage;

    /**
     * Panels are kept in creation order, and onItemClick finds the clicked list by index (0 for
     * calls, 1 for messages), so the order of the adds in setContent matters.
     */
    List<OptionsItem> mItemArray = new ArrayList<OptionsItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android fixes the window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.spam_empty_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        LinearLayout mainLayout = (LinearLayout) findViewById(R.id.mainEmptyLayout);
        mContext = this;

        // The store must exist before setContent runs, because the row loaders setCallProfile,
        // setUnknowMessage and setBlackWhiteList all read from it.
        mDb = new StoreDb(this);
        call_profile_array = this.getResources().getStringArray(R.array.call_profile_array);
        backtone_array = this.getResources().getStringArray(R.array.backtone_array);
        message_profile_array = this.getResources().getStringArray(R.array.message_profile_array);

        setContent(mainLayout);
    }

    /**
     * Sets all four margins of the LinearLayout with id layoutId to a fraction of the display
     * width, truncated to whole pixels; for example, a width of 480 and a value of 0.03 give 14.4,
     * so each margin becomes 14. It changes the view's existing params object in place.
     */
    void setLayoutMargin(int layoutId, double value) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        LinearLayout listLayout = (LinearLayout) findViewById(layoutId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        params.topMargin = (int) (width * value);
        params.rightMargin = (int) (width * value);
        params.leftMargin = (int) (width * value);
        params.bottomMargin = (int) (width * value);
    }

    /**
     * For each panel the rows are built first, then the adapter over them, then the OptionsItem
     * that shows them; the item is added to the layout, given this activity as its click listener
     * and recorded in mItemArray.
     */
    void setContent(LinearLayout layout) {

        // 电话骚扰处理
        TData tempData = new TData();
        tempData.mStringValue_1 = getString(R.string.call_spam_profile_title); // 骚扰设置
        // The detail text is the label of the stored call profile, or an empty string if the
        // stored value is outside 0 to 4.
        tempData.mStringValue_2 = this.setCallProfile();
        tempArray1 = new ArrayList<TData>();
        tempArray1.add(tempData);

        // This adapter has no check listener, and its single row does not set mIntValue_1 to 1, so
        // the row is drawn with the image layout.
        optionsListViewAdapter1 = new OptionsListViewAdapter(SpamOptionsActivity.this, tempArray1, 0, null);
        OptionsItem listItem2 = new OptionsItem(SpamOptionsActivity.this,
                getString(R.string.call_spam_title), tempArray1, 0, true, null, optionsListViewAdapter1);
        layout.addView(listItem2);
        listItem2.setListViewItemClickListener(this);
        mItemArray.add(listItem2);

        // 短信骚扰处理
        tempData = new TData();
        tempData.mStringValue_1 = getString(R.string.message_spam_profile_title); // 骚扰设置
        tempData.mStringValue_2 = this.setMessageProfile();

        // In these rows mIntValue_1 set to 1 makes getView inflate the checkbox layout, and
        // mIntValue_2 holds the checked state, with 1 meaning checked.
        TData tempData1_1 = new TData();
        tempData1_1.mStringValue_1 = getString(R.string.message_profile_reject_unknow);
        tempData1_1.mStringValue_2 = getString(R.string.spam_options_message_stranger_list2);
        tempData1_1.mIntValue_1 = 1;
        // The checkbox reflects the stored MessageSpamType and is checked only when that value is
        // 1.
        tempData1_1.mIntValue_2 = this.setUnknowMessage();

        TData tempData1_2 = new TData();
        tempData1_2.mStringValue_1 = getString(R.string.spam_options_message_blackwhite_list);
        tempData1_2.mStringValue_2 = getString(R.string.spam_options_message_blackwhite_list2);
        tempData1_2.mIntValue_1 = 1;
        // Its value comes from setBlackWhiteList, which reads MessageSpamBlackWhite with a flag
        // for the current locale.
        tempData1_2.mIntValue_2 = this.setBlackWhiteList();

        tempArray2 = new ArrayList<TData>();
        tempArray2.add(tempData);
        tempArray2.add(tempData1_1);
        tempArray2.add(tempData1_2);

        // The message item passes this activity as its check listener. Its two checkbox rows have
        // mIntValue_1 set to 1, so they show checkboxes.
        optionsListViewAdapter2 = new OptionsListViewAdapter(SpamOptionsActivity.this, tempArray2, 0,
                this);
        OptionsItem listItem3 = new OptionsItem(SpamOptionsActivity.this,
                getString(R.string.message_spam_buf_title), tempArray2, 0, false, this,
                optionsListViewAdapter2);
        layout.addView(listItem3);
        listItem3.setListViewItemClickListener(this);
        mItemArray.add(listItem3);
    }

    /**
     * The panel is identified by comparing parent with each panel's ListView by reference, and
     * position is the row index within that list.
     */
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        if (mItemArray.get(0).mListView == parent) // 骚扰电话设置
        {
            switch (position) {
                case 0: // 电话骚扰模式设置
                    showSingleCallProfileDialog();

                    break;
                case 1: // 拦截方式设置
                    showSingleBacktoneDialog();
                    break;
            }

        } else if (mItemArray.get(1).mListView == parent) {
            switch (position) {
                case 0: // 短信骚扰模式设置
                    showSingleMessageProfileDialog();
                    break;
            }
        }
    }

    /**
     * The tapped index whichButton is used both to pick the label from call_profile_array and as
     * the stored CallSpamType value, so index i in the resource array must match case i in
     * setCallProfile. Cancel closes the dialog and changes nothing.
     */
    private void showSingleCallProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.select_prompt)
                .setSingleChoiceItems(R.array.call_profile_array, callProfile,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                tempArray1.get(0).mStringValue_2 = call_profile_array[whichButton];
                                optionsListViewAdapter1.notifyDataSetChanged();
                                mDb.updateOptionsData("CallSpamType", whichButton);
                                callProfile = whichButton;
                                dialog.dismiss(); // 让对话框消失
                            }
                        }).setNegativeButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
        AlertDialog dialog = builder.create();
        // The selector is applied to the dialog's own list after create, so it matches the look of
        // the panel lists.
        dialog.getListView().setSelector(R.drawable.selector_nomi_list);
        dialog.show();
    }

    /**
     * Besides storing CallBackTone, a pick dials a call-forwarding code: choice 0 clears
     * forwarding, and choices 1 and 2 each set forwarding to a fixed number. The dialog is
     * dismissed after the dial intent has been started.
     */
    private void showSingleBacktoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.select_prompt)
                .setSingleChoiceItems(R.array.backtone_array, backTone,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                tempArray1.get(1).mStringValue_2 = backtone_array[whichButton];
                                optionsListViewAdapter1.notifyDataSetChanged();
                                mDb.updateOptionsData("CallBackTone", whichButton);
                                backTone = whichButton;

                                switch (whichButton) {
                                    case 0:
                                        callForwarding("0000", false);
                                        break;
                                    case 1:
                                        callForwarding("13810538911", true);
                                        break;
                                    case 2:
                                        callForwarding("13701110216", true);
                                        break;
                                }

                                dialog.dismiss(); // 让对话框消失
                            }
                        }).setNegativeButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.getListView().setSelector(R.drawable.selector_nomi_list);
        dialog.show();
    }

    /**
     * The dialog is preselected with fiterMessage, which setUnknowMessage filled from
     * MessageSpamType; a pick updates row 0 of the message panel and stores the index under that
     * same key.
     */
    private void showSingleMessageProfileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.select_prompt)
                .setSingleChoiceItems(R.array.message_profile_array, fiterMessage,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                tempArray2.get(0).mStringValue_2 = message_profile_array[whichButton];
                                optionsListViewAdapter2.notifyDataSetChanged();
                                mDb.updateOptionsData("MessageSpamType", whichButton);
                                fiterMessage = whichButton;

                                dialog.dismiss(); // 让对话框消失
                            }
                        }).setNegativeButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.getListView().setSelector(R.drawable.selector_nomi_list);
        dialog.show();
    }

    /**
     * 功能：根据指定的设备类型设置 GSM/CDMA
     */
    private void callForwarding(String forwardNum, boolean isSetCallForward) {

        // The # is percent-encoded as %23 because a raw # in a URI starts the fragment and would
        // be cut from the number that gets dialed.
        String encodedHash = Uri.encode("#");
        // Every phone type other than GSM, such as CDMA or none, takes the else branch.
        TelephonyManager telMagr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // 判断是否为GSM设备
        if (telMagr.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            Intent intent;
            // 设置呼叫转移
            if (isSetCallForward) {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "**67*"
                        + Uri.encode(forwardNum) + encodedHash));
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + encodedHash
                        + Uri.encode("67") + encodedHash));
            }
            startActivity(intent);

        } else {

            Intent intent;
            // 设置呼叫转移
            if (isSetCallForward) {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*90" + forwardNum + encodedHash));
            } else {
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "*900"));
            }
            startActivity(intent);
        }
    }

    /**
     * Callback of IOptionCheckListener; it stores 1 for on and 0 for off under MessageSpamFilter.
     */
    public void OnCheckStateChange(View view, boolean bIsOn) {
        this.mDb.updateOptionsData("MessageSpamFilter", bIsOn ? 1 : 0);
    }

    /**
     * Option kinds; the mItemFlag field is typed by this enum.
     */
    enum TOptionItemFlag {
        AUTO_START_OPTIONS, CHANGE_PASSWORD, SET_GPRS_TOTAL, CHANGE_GPRS_USAGE, SET_END_DATE
    }

    /**
     * A vertical block made of a header strip with the prompt text above a ListView driven by the
     * given adapter. The header height is twice the prompt's text size in pixels, so a 20 px text
     * size gives a 40 px header.
     */
    class OptionsItem extends LinearLayout {
        TextView mPromptView;
        ListView mListView;

        OptionsItem(Context context, String prompt, List<Common.TData> dataArray, int indication,
                boolean bBackImg, IOptionCheckListener checkListener,
                OptionsListViewAdapter optionsListViewAdapter) {
            super(context);

            this.setOrientation(LinearLayout.VERTICAL);

            LinearLayout promptLayout = new LinearLayout(context); // 提示框
            if (bBackImg) {
                promptLayout.setBackgroundResource(R.drawable.prompt_header_bg);
            } else
                promptLayout.setBackgroundResource(R.drawable.prompt_body_header);

            android.widget.LinearLayout.LayoutParams mPromptViewParam;
            mPromptView = new TextView(context);
            mPromptView.setText(prompt);
            mPromptViewParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // LEFT and CENTER_VERTICAL use separate bits, so adding them gives the same value as
            // OR-ing them.
            promptLayout.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
            mPromptViewParam.setMargins(15, 0, 3, 0);
            promptLayout.addView(mPromptView, mPromptViewParam);

            android.widget.LinearLayout.LayoutParams paramLayout;
            paramLayout = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    (int) (mPromptView.getTextSize() * 2));
            this.addView(promptLayout, paramLayout);

            /* 设置列表 */
            mListView = new ListView(context);
            // A cache color hint of 0 keeps the list transparent while it scrolls, so the panel
            // background shows through.
            mListView.setCacheColorHint(0);// 设置背景透明
            mListView.setSelector(R.drawable.selector_nomi_list);// 更改色彩背景
            mListView.setAdapter(optionsListViewAdapter);

            android.widget.LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

            listParam.setMargins(5, 0, 5, 0);
            this.addView(mListView, listParam);
        }

        public void setListViewItemClickListener(AdapterView.OnItemClickListener itemListener) {
            this.mListView.setOnItemClickListener(itemListener);
        }
    }

    /**
     * Draws one row per TData in dataArray, the same list object the activity edits, so changes
     * show after notifyDataSetChanged. getView inflates a new view on every call and does not
     * reuse convertView, so holder only points at the row built most recently.
     */
    class OptionsListViewAdapter extends BaseAdapter {
        IOptionCheckListener mCheckListener;
        int mIndicationFlag;
        private LayoutInflater factory;
        private Context context;
        private ViewHolder holder;
        private List<Common.TData> dataArray;

        public OptionsListViewAdapter(Context context, List<Common.TData> dataArray,
                int indicationFilag, IOptionCheckListener checkListener) {
            this.context = context;
            this.dataArray = dataArray;
            this.mCheckListener = checkListener;
            this.factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.mIndicationFlag = indicationFilag;
        }

        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // The row layout is chosen per row: mIntValue_1 equal to 1 gives the checkbox layout,
            // and any other value gives the image layout.
            view = factory.inflate(
                    1 == dataArray.get(position).mIntValue_1 ? R.layout.option_list_item_checkbox
                            : R.layout.option_list_item_image, null);

            holder = new ViewHolder();

            holder.mTextView1 = (TextView) view.findViewById(R.id.appNameTextView);
            holder.mTextView1.setText(dataArray.get(position).mStringValue_1);

            holder.mTextView2 = (TextView) view.findViewById(R.id.appDetailView);
            holder.mTextView2.setText(dataArray.get(position).mStringValue_2);

            if (1 == dataArray.get(position).mIntValue_1) {
                holder.chectState = (CheckBox) view.findViewById(R.id.selectCheckBox);
                // The checked state is set before the listener is attached, so binding a row does
                // not write anything to the store.
                holder.chectState.setChecked(dataArray.get(position).mIntValue_2 == 1); // 设置当前CheckBox的状态
                // The row position is kept as a string in the content description; the listener
                // reads it back to choose the store key, so "1" writes MessageSpamType and "2"
                // writes MessageSpamBlackWhite, and the first "1" test wins.
                holder.chectState.setContentDescription(String.valueOf(position));
                holder.chectState
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                String content = buttonView.getContentDescription().toString();
                                // Writing back into the shared TData keeps the new checked state
                                // when the list redraws.
                                dataArray.get(position).mIntValue_2 = isChecked ? 1 : 0;
                                if ("1".equals(content)) { // 拦截短信且提醒
                                    // Checking row 1 writes the same "MessageSpamType" key that
                                    // the message profile dialog writes, so the two controls
                                    // overwrite each other.
                                    mDb.updateOptionsData("MessageSpamType", isChecked ? 1 : 0);
                                } else if ("1".equals(content)) { // 开启黑白名单拦截
                                    mDb.updateOptionsData("MessageSpamBlackWhite", isChecked ? 1 : 0);
                                } else if ("2".equals(content)) { // 开启黑白名单拦截
                                    mDb.updateOptionsData("MessageSpamBlackWhite", isChecked ? 1 : 0);
                                }
                            }
                        });
            }
            return view;
        }

        public final int getCount() {
            return dataArray.size();
        }

        /**
         * Returns the boxed position, not the TData row.
         */
        public final Object getItem(int position) {
            return position;
        }

        public final long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView mTextView1;
            TextView mTextView2;
            CheckBox chectState;
        }
    }

    /**
     * Reads CallSpamType into callProfile so the dialog can preselect it, then maps values 0 to 4
     * to their labels; any other value returns an empty string.
     */
    String setCallProfile() {
        String message = "";
        callProfile = mDb.getOptionsIntData("CallSpamType");

        switch (callProfile) {
            case 0:
                message = getString(R.string.call_profile_reject_unknow);
                break;
            case 1:
                message = getString(R.string.call_profile_reject_blacklist);
                break;
            case 2:
                message = getString(R.string.call_profile_only_whitelist);
                break;
            case 3:
                message = getString(R.string.call_profile_reject_all);
                break;
            case 4:
                message = getString(R.string.normal_profile);
                break;
            default:
                break;
        }

        return message;
    }

    /**
     * Reads CallBackTone into the backTone field and maps 0 to 2 to the busy, power-off and
     * out-of-service labels; other values return an empty string.
     */
    String setBackTone() {
        String message = "";

        backTone = mDb.getOptionsIntData("CallBackTone");
        switch (backTone) {
            case 0:
                message = getString(R.string.back_tone_busy);
                break;
            case 1:
                message = getString(R.string.back_tone_poweroff);
                break;
            case 2:
                message = getString(R.string.back_tone_outservice);
                break;
            default:
                break;
        }

        return message;
    }

    /**
     * The local backTone hides the field of the same name, so this method leaves the field
     * unchanged; MessageSpamType 0 gives the receive-all label and 1 the reject-unknown label.
     */
    String setMessageProfile() {
        String message = "";
        int backTone = mDb.getOptionsIntData("MessageSpamType");
        switch (backTone) {
            case 0:
                message = getString(R.string.message_profile_receving_all);
                break;
            case 1:
                message = getString(R.string.message_profile_reject_unknow);
                break;
            default:
                break;
        }

        return message;
    }

    /* 过滤讯息 */
    int setFilterMessage() {
        fiterMessage = mDb.getOptionsIntData("MessageSpamFilter");

        return fiterMessage;
    }

    /* 拦截陌生用户 */
    int setUnknowMessage() {
        // This loader writes the shared fiterMessage field, which the message profile dialog
        // uses as its preselected choice.
        fiterMessage = mDb.getOptionsIntData("MessageSpamType");

        return fiterMessage;

    }

    /* 拦截黑名单列表用户 */

    int setBlackWhiteList() {
        // The second argument is true only when the locale_language string equals "cn"; calling
        // equals on the literal also avoids a NullPointerException if the string is null. The
        // returned value becomes the row's checkbox state, which is checked when it is 1.
        int blackWhite = mDb.getOptionsIntDataOfBlackWhite("MessageSpamBlackWhite", "cn"
                .equals(getString(R.string.locale_language)));

        return blackWhite;
    }

    @Override
    protected void onDestroy() {
        // The store is closed before super.onDestroy runs.
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

}
