/*
 * Keeps two phone-number lists in the "UserListTable" of StoreDb and shows them on a blacklist tab
 * and a whitelist tab. Each row carries a Type value (1 for the first tab, 0 for the second) and
 * two flags, one for messages and one for calls. Switching tabs reloads mDataArray from the
 * database, sorts it and builds a new adapter; every add, edit or delete writes to StoreDb first
 * and then refreshes the view. Entries come from a manual input dialog or from a
 * PersonSelectDialog, which loads its data on a worker thread and returns the chosen people
 * through OnSelect. The options menu switches menuNO between normal mode and multi-select mode,
 * where row checkboxes fill deleteData for a bulk delete.
 */
package project.rising;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import android.widget.TabHost;
import android.widget.TextView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import project.rising.Function.Common;
import project.rising.Function.StoreDb;
import project.rising.Interface.PersonSelectListener;

public class SpamListActivity extends BaseActivity implements TabHost.OnTabChangeListener, AdapterView.OnItemClickListener, PersonSelectListener, CompoundButton.OnCheckedChangeListener {
    // The record tags
    private static final String[] TAB = {"BLACKLIST", "WHITELIST"};
    /**
     * Type column values. Tab index 0 maps to type 1 and tab index 1 maps to type 0, so
     * insertNewData and OnSelect invert the tab index before touching the database.
     */
    private static final int TYPE_BLACKLIST = 1;
    private static final int TYPE_WHITELIST = 0;
    // The tab controller
    private TabHost tabHost;
    /**
     * Reassigned by the two init methods, so it always points at the ListView of the tab that was
     * loaded last.
     */
    private ListView listView = null;
    private MVipManageAdapter listAdapter = null;
    private StoreDb mDb;
    /**
     * Holds only the rows of the current tab, in sorted order. A position in this list is also the
     * adapter position, the value kept in mCurrentListItem and the tag of its row checkbox.
     */
    private ArrayList<Common.TData> mDataArray;
    /**
     * Set to "0" while the blacklist tab is shown and "1" for the whitelist tab; insert and bulk
     * delete use it to choose which list to rebuild.
     */
    private String tagStr = "0";
    private PersonSelectDialog dlg;
    /**
     * Set by showInputDlg to TYPE_INSERT or TYPE_UPDATE, because the OK handler runs later and
     * must know which action the dialog was opened for.
     */
    private int inputDlgOperate = -1;
    private static final int TYPE_INSERT = 0;
    private static final int TYPE_UPDATE = 1;
    /**
     * mText1 and mText2 are the name and phone fields of the most recent input dialog. The short
     * insertNewData overload and updateExistData read them, so both only work after showInputDlg
     * has run.
     */
    private EditText mText1;
    private EditText mText2;
    /**
     * Row position of the last tap, set by onItemClick before the action dialog opens; delete and
     * edit both act on this index.
     */
    private int mCurrentListItem = -1;
    private ProgressDialog mProgressDialog;
    /**
     * Message code the loader thread posts once the person list has been fetched.
     */
    private static final int LOAD_PERSON_LIST_FINISH = 10;
    private TextView vip_manage_tab1_text;// 黑名单为空信息提示
    private TextView vip_manage_tab2_text;// 白名单为空信息提示
    private TextView scan_list_item;// 标题栏字眼
    /**
     * Runs on the main thread. It closes the progress dialog for any message and, for
     * LOAD_PERSON_LIST_FINISH, tells the selection dialog to show the data fetched in the
     * background.
     */
    private Handler mProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                case LOAD_PERSON_LIST_FINISH:
                    if (dlg != null) {
                        dlg.setDisplay();
                    }
                    break;
            }
        }
    };
    private CheckBox spam_phone_input_call;
    private CheckBox spam_phone_input_message;
    /**
     * 多选界面是否显示标志： 0 正常界面 ；1 多选界面
     */
    private int menuNO = 0;
    /**
     * 多选CheckBox
     */
    private ArrayList<CheckBox> checkBoxArrayList;
    /**
     * 存放选择的数据的集合；当多选框checked，即添加数据；不选中，即删除该数据
     */
    private HashSet<Common.TData> deleteData;
    /**
     * 是否是全选
     */
    private boolean isSelectedAll = false;
    /**
     * Kept so onPrepareOptionsMenu can change their visibility and the selection code can retitle
     * the mark-all item; they stay null until createMenu runs.
     */
    private MenuItem addItem;
    private MenuItem markItem;
    private MenuItem markAllItem;
    private MenuItem returnItem;
    private MenuItem deleteSelectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentListItem = savedInstanceState.getInt("currentListItem", -1);
        }
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.spam_log_list_view_layout);


        scan_list_item = (TextView) findViewById(R.id.scan_list_item);
        scan_list_item.setText(R.string.spam_list_text);

        tabHost = (TabHost) findViewById(R.id.tabhost);

        LinearLayout one = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vip_manage_list_tab_left, null);
        TextView tab_1 = (TextView) one.findViewById(R.id.tab_label);
        tab_1.setText(R.string.blacklist_title);

        LinearLayout two = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.vip_manage_list_tab_right, null);
        TextView tab_2 = (TextView) two.findViewById(R.id.tab_label);
        tab_2.setText(R.string.whitelist_title);

        // A TabHost found by id, rather than one hosted by a TabActivity, needs setup() before
        // addTab.
        tabHost.setup();
        // Each tab uses an inflated layout as its indicator and an existing child view of the tab
        // host as its content.
        tabHost.addTab(tabHost.newTabSpec(TAB[0]).setIndicator(one).setContent(R.id.vip_manage_tab1));
        tabHost.addTab(tabHost.newTabSpec(TAB[1]).setIndicator(two).setContent(R.id.vip_manage_tab2));

        tabHost.setOnTabChangedListener(this);

        // The empty-list message views; the init methods show one of them in place of the list
        // when a tab has no rows.
        vip_manage_tab1_text = (TextView) tabHost.getTabContentView().findViewById(R.id.vip_manage_tab1_text);
        vip_manage_tab1_text.setText(getString(R.string.spam_list_empty));

        vip_manage_tab2_text = (TextView) tabHost.getTabContentView().findViewById(R.id.vip_manage_tab2_text);
        vip_manage_tab2_text.setText(getString(R.string.spam_list_empty));

        // Opened here and closed in onDestroy.
        mDb = new StoreDb(this);
        checkBoxArrayList = new ArrayList<CheckBox>();
        deleteData = new HashSet<Common.TData>();

        menuNO = 0;
        isSelectedAll = false;

        // Initialize the blacklist list view
        initBlackListView();

    }

    @Override
    public void onTabChanged(String tag) {

        // Reloads the list of the chosen tab. The init methods do not read tagStr, so setting it
        // before or after them gives the same result.
        if (tag.equals(TAB[0])) {
            tagStr = "0";
            initBlackListView();
        } else if (tag.equals(TAB[1])) {
            initWhiteListView();
            tagStr = "1";
        }

        menuNO = 0;
        isSelectedAll = false;
        // Selections belong to the previous tab's rows, so they are dropped together with
        // multi-select mode; otherwise a bulk delete could remove rows from the other list.
        deleteData.clear();
        // markAllItem stays null until the options menu has been created once.
        if (markAllItem != null)
            markAllItem.setTitle(getString(R.string.button_markall));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // createMenu adds every item hidden; onPrepareOptionsMenu decides what is visible each
        // time the menu opens.
        createMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        respondMenu(item.getItemId());
        return true;
    }

    /**
     * The cases match the ids given in createMenu: 0 add, 1 mark, 10 mark all, 11 delete selected,
     * 12 back.
     */
    void respondMenu(int index) {
        switch (index) {
            case 0:
                createAddDialog();
                break;
            case 1:
                // Multi-select mode starts only when the current list has at least one row; on an
                // empty list menuNO stays 0.
                if (mDataArray.size()<1){

                }
                else {
                    menuNO = 1;
                    // Makes the adapter rebuild every row so the checkbox area becomes visible.
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 10:
                selectAllItem();
                break;
            case 11:
                // deleteSelectedItem reloads the tab, and the list then returns to normal mode
                // whether or not rows remain.
                deleteSelectedItem();
                if (mDataArray.size()<1){
                    menuNO=0;
                }
                menuNO = 0;
                listAdapter.notifyDataSetChanged();
                break;
            case 12:
                // Back leaves multi-select mode, resets the mark-all title and discards all
                // selections.
                menuNO = 0;
                isSelectedAll = false;
                markAllItem.setTitle(getString(R.string.button_markall));
                deleteData.clear();
                listAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a progress dialog, fetches the person list on a background thread and lets
     * mProgressHandler display it. dlg must be assigned before this is called.
     */
    private void loadPersonSelectDialog() {

        loading();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fetch runs off the main thread, and the display is handed to the handler
                // because views may only be changed on the main thread.
                dlg.fecthMDateArray();
                mProgressHandler.sendEmptyMessage(LOAD_PERSON_LIST_FINISH);
            }
        }).start();

    }

    /**
     * For each selected person and each of their numbers, inserts a row unless the current tab
     * already holds a number with the same last nine characters. Example: "+8613800001234" and
     * "13800001234" both reduce to "800001234" and count as duplicates, while numbers of nine
     * characters or fewer are compared whole.
     */
    @Override
    public void OnSelect(List<Common.TPersonSelect> dataArray) {

        // Empties the list and reloads it from the database for the current tab, using type 1 for
        // tab 0 and type 0 for tab 1.
        mDataArray.removeAll(mDataArray);
        mDb.getData("UserListTable", mDataArray, "Type", (tabHost.getCurrentTab() == 0) ? 1 : 0, true);

        for (int i = 0; i < dataArray.size(); i++) {
            // People with no numbers are skipped.
            if (dataArray.get(i).mPhoneArray == null)
                continue;

            for (int k = 0; k < dataArray.get(i).mPhoneArray.length; k++) {

                boolean found = false;
                for (int j = 0; j < mDataArray.size(); j++) {
                    String phoneRule;
                    if (dataArray.get(i).mPhoneArray[k].length() > 9) {
                        phoneRule = dataArray.get(i).mPhoneArray[k].substring(dataArray.get(i).mPhoneArray[k].length() - 9, dataArray.get(i).mPhoneArray[k].length());
                    } else {
                        phoneRule = dataArray.get(i).mPhoneArray[k];
                    }

                    String dataRule;
                    if (mDataArray.get(j).mStringValue_2.length() > 9) {
                        dataRule = mDataArray.get(j).mStringValue_2.substring(mDataArray.get(j).mStringValue_2.length() - 9, mDataArray.get(j).mStringValue_2.length());
                    } else {
                        dataRule = mDataArray.get(j).mStringValue_2;
                    }

                    if (phoneRule.equals(dataRule)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                	// New rows get both flags set to 1. Each insert rebuilds mDataArray from the
                	// database, so a number repeated later in the same selection finds the row
                	// just added and is not inserted twice.
                	insertNewData(tabHost.getCurrentTab(), 1, 1, dataArray.get(i).mName, dataArray.get(i).mPhoneArray[k]);
                }
            }

        }
    }

    public void onItemClick(AdapterView parent, View v, int position, long id) {
        mCurrentListItem = position;
        // showDialog builds the dialog once per id through onCreateDialog and reuses it
        // afterwards. The dialog reads mCurrentListItem when an item is chosen, so a reused dialog
        // still acts on the latest tapped row.
        showDialog(position);
    }

    /**
     * Rebuilds the blacklist tab from scratch with a new list, a sort, a new adapter and a click
     * listener, then shows either the empty message or the list.
     */
    private void initBlackListView() {
        listView = (ListView) findViewById(R.id.listView);
        mDataArray = new ArrayList<Common.TData>();
        mDb.getData("UserListTable", mDataArray, "Type", TYPE_BLACKLIST, true);
        // sortmDataArray replaces mDataArray with a new list, so the adapter must be built after
        // it to receive the sorted rows.
        sortmDataArray();
        listAdapter = new MVipManageAdapter(this, mDataArray);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        if (mDataArray.size() == 0) {
            vip_manage_tab1_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            vip_manage_tab1_text.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as initBlackListView, but for the messageView list and Type 0 rows.
     */
    private void initWhiteListView() {

        listView = (ListView) findViewById(R.id.messageView);
        mDataArray = new ArrayList<Common.TData>();
        mDb.getData("UserListTable", mDataArray, "Type", TYPE_WHITELIST, true);
        sortmDataArray();
        listAdapter = new MVipManageAdapter(this, mDataArray);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        if (mDataArray.size() == 0) {
            vip_manage_tab2_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            vip_manage_tab2_text.setVisibility(View.GONE);

            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the name and phone dialog with the message and call checkboxes. When inserting, both
     * boxes start checked. When updating (flag 1), they take mIntValue_2 (message) and mIntValue_3
     * (call) of the selected row and are checked only if the value is 1.
     */
    private void showInputDlg(String content1, String content2, int flag) {

        inputDlgOperate = flag;
        View textEntryView = LayoutInflater.from(this).inflate(R.layout.spam_phone_input, null);
        spam_phone_input_call = (CheckBox) textEntryView.findViewById(R.id.spam_phone_input_call);
        spam_phone_input_message = (CheckBox) textEntryView.findViewById(R.id.spam_phone_input_message);
        spam_phone_input_call.setChecked(true);
        spam_phone_input_message.setChecked(true);
        if (flag == 1) {
            int temp = mDataArray.get(mCurrentListItem).mIntValue_2;
            if (1 == temp) {
                spam_phone_input_message.setChecked(true);
            } else {
                spam_phone_input_message.setChecked(false);
            }
            temp = mDataArray.get(mCurrentListItem).mIntValue_3;
            if (1 == temp) {
                spam_phone_input_call.setChecked(true);
            } else {
                spam_phone_input_call.setChecked(false);
            }
        }

        mText1 = (EditText) textEntryView.findViewById(R.id.e_username);
        mText1.setText(content1);

        mText2 = (EditText) textEntryView.findViewById(R.id.e_password);
        mText2.setText(content2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.spam_list_add_phone_title);
        builder.setView(textEntryView);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (inputDlgOperate == TYPE_INSERT) {

                    // Turns each checkbox into a 1 or 0 flag; the row is stored under the tab
                    // shown when OK is pressed.
                    insertNewData(tabHost.getCurrentTab(), spam_phone_input_message.isChecked() ? 1 : 0, spam_phone_input_call.isChecked() ? 1 : 0);

                } else if (TYPE_UPDATE == inputDlgOperate) {

                    updateExistData(spam_phone_input_message.isChecked() ? 1 : 0, spam_phone_input_call.isChecked() ? 1 : 0);
                }
            }
        });
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Manual-entry overload that reads the name and phone from the fields of the last input
     * dialog.
     */
    private void insertNewData(int blackOrWhite, int intValue_2, int intValue_3) {
    	insertNewData(blackOrWhite, intValue_2, intValue_3, mText1.getText().toString() , mText2.getText().toString());
    }
    /**
     * blackOrWhite is the tab index: tab 0 stores Type 1 and tab 1 stores Type 0. The row is
     * written to the database and then the whole tab is reloaded and resorted, so the row just
     * appended to mDataArray is replaced by the database copy and lands in sorted position.
     */
    private void insertNewData(int blackOrWhite, int intValue_2, int intValue_3, String name, String phone) {
        Common.TData tempData = new Common.TData();
        tempData.mStringValue_1 = name;
        tempData.mStringValue_2 = phone;
        tempData.mIntValue_1 = blackOrWhite == 0 ? 1 : 0;// 黑名单；白名单相反操作。即设置数据库种type字段的值。
        tempData.mIntValue_2 = intValue_2;
        tempData.mIntValue_3 = intValue_3;
        mDb.insertData("UserListTable", tempData);
        mDataArray.add(tempData);
        if (mDataArray.size() > 0) {
            vip_manage_tab1_text.setVisibility(View.GONE);
            vip_manage_tab2_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        if ("0".equals(tagStr)) {
            initBlackListView();
        } else if ("1".equals(tagStr)) {
            initWhiteListView();
        }
    }

    /**
     * Edits the row at mCurrentListItem in place and saves it with updateData. The list is not
     * resorted, so a renamed row keeps its position until the next reload.
     */
    private void updateExistData(int intValue_2, int intValue_3) {

        mDataArray.get(mCurrentListItem).mStringValue_1 = mText1.getText().toString();
        mDataArray.get(mCurrentListItem).mStringValue_2 = mText2.getText().toString();
        mDataArray.get(mCurrentListItem).mIntValue_2 = intValue_2;
        mDataArray.get(mCurrentListItem).mIntValue_3 = intValue_3;
        mDb.updateData("UserListTable", mDataArray.get(mCurrentListItem));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Action dialog for a tapped row. Choice 0 deletes the row; choice 1, which equals
     * TYPE_UPDATE, opens the input dialog filled with the row's name and number.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_prompt);
        builder.setItems(R.array.pwd_coffer_context_array, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (whichButton == 0) {
                    deletePerson();
                } else if (TYPE_UPDATE == whichButton) {
                    showInputDlg(mDataArray.get(mCurrentListItem).mStringValue_1, mDataArray.get(mCurrentListItem).mStringValue_2, TYPE_UPDATE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getListView().setSelector(R.drawable.selector_nomi_list);
        return dialog;
    }

    /**
     * Deletes the row from the database and then removes it from the list by index without
     * reloading, so the other rows keep their order. When the last row goes, the empty message of
     * the tab named by tagStr is shown.
     */
    private void deletePerson() {
        mDb.deleteData("UserListTable", mDataArray.get(mCurrentListItem));
        mDataArray.remove(mCurrentListItem);

        if (mDataArray.size() == 0) {
            if ("0".equals(tagStr)) {
                vip_manage_tab1_text.setVisibility(View.VISIBLE);
            } else if ("1".equals(tagStr)) {
                vip_manage_tab2_text.setVisibility(View.VISIBLE);
            }
            listView.setVisibility(View.GONE);
        }

        listAdapter.notifyDataSetChanged();
    }

    /**
     * The ids given here are the values respondMenu switches on; all items start hidden.
     */
    void createMenu(Menu menu) {

        addItem = menu.add(0, 0, 0, R.string.menu_add);
        addItem.setIcon(R.drawable.menu_add_from_manually);
        addItem.setVisible(false);

        markItem = menu.add(0, 1, 0, R.string.menu_mark);
        markItem.setIcon(R.drawable.menu_clear_icon);
        markItem.setVisible(false);

        markAllItem = menu.add(0, 10, 0, R.string.button_markall);
        markAllItem.setVisible(false);

        deleteSelectItem = menu.add(0, 11, 0, R.string.menu_delete);
        deleteSelectItem.setVisible(false);

        returnItem = menu.add(0, 12, 0, R.string.menu_back);
        returnItem.setVisible(false);

        setMenuBackground();
    }

    /**
     * Cancelable, so the user can close it early; the handler dismisses it when loading finishes.
     * Each call replaces the stored reference.
     */
    private void loading() {
        mProgressDialog = new ProgressDialog(SpamListActivity.this);
        mProgressDialog.setMessage(getResources().getString(R.string.progressbar));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentListItem", mCurrentListItem);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate.
        if (mDb != null) {
            mDb.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each display of the menu. Normal mode shows add and mark; multi-select mode
        // shows mark all, delete and back.
        switch (menuNO) {
            case 0:
                addItem.setVisible(true);
                markItem.setVisible(true);
                markAllItem.setVisible(false);
                deleteSelectItem.setVisible(false);
                returnItem.setVisible(false);
                break;
            case 1:
                addItem.setVisible(false);
                markItem.setVisible(false);
                markAllItem.setVisible(true);
                deleteSelectItem.setVisible(true);
                returnItem.setVisible(true);
                break;
            default:
                break;

        }
        return super.onPrepareOptionsMenu(menu);

    }

    private void createAddDialog() {
        // The order of these labels fixes the indexes in the switch: 0 contacts, 1 call log, 2
        // messages, 3 manual entry.
        final String mMenuItems[] = new String[] { getString(R.string.menu_add_contacts), getString(R.string.menu_add_log), getString(R.string.menu_add_message), getString(R.string.menu_add_manually) };
        new AlertDialog.Builder(SpamListActivity.this).setTitle(R.string.select_prompt).setItems(mMenuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {

                    case 0:
                        // The activity is passed twice, as the context and as the
                        // PersonSelectListener that receives OnSelect.
                        dlg = new PersonSelectDialog(SpamListActivity.this, SpamListActivity.this, PersonSelectDialog.SeleteFromType.FromContacts);
                        loadPersonSelectDialog();
                        break;
                    case 1:
                        dlg = new PersonSelectDialog(SpamListActivity.this, SpamListActivity.this, PersonSelectDialog.SeleteFromType.FromLog);
                        loadPersonSelectDialog();
                        break;
                    case 2:
                        dlg = new PersonSelectDialog(SpamListActivity.this, SpamListActivity.this, PersonSelectDialog.SeleteFromType.FromMessage);
                        loadPersonSelectDialog();
                        break;
                    case 3:
                        // Manual entry opens empty fields in insert mode.
                        showInputDlg("", "", TYPE_INSERT);
                        break;
                    default:
                        break;
                }
            }
        }).show();

    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {

        // Reads the row position that getView stored as the checkbox tag and adds or removes the
        // row at that index of mDataArray.
        int i = (Integer) v.getTag();
        if (isChecked) {
            deleteData.add(mDataArray.get(i));
        } else {
            Log.i("text", "删除" + i);
            deleteData.remove(mDataArray.get(i));
        }

        // Compares counts only. Example: 3 boxes and 3 selected rows switch the title to unmark
        // all; 3 boxes and 2 rows switch it back to mark all.
        if (checkBoxArrayList.size() == deleteData.size()) {
            isSelectedAll = true;
            markAllItem.setTitle(getString(R.string.button_unmarkall));
        } else {
            isSelectedAll = false;
            markAllItem.setTitle(getString(R.string.button_markall));
        }
    }

    /**
     * 删除选中的数据项
     */
    private void deleteSelectedItem() {
        // deleteData数据库数据操作
        for (Common.TData tempData : deleteData) {
            // Deletes each selected row from the database; the reload below leaves mDataArray with
            // only the surviving rows.
            mDb.deleteData("UserListTable", tempData);
        }
        deleteData.clear();

        if (mDataArray.size() == 0) {
            vip_manage_tab2_text.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            vip_manage_tab2_text.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // 保留未删除数据
        if (tagStr.equals("0")) {

            // The init methods also reset the empty-message and list visibility for the tab that
            // is reloaded.
            initBlackListView();
        } else if (tagStr.equals("1")) {

            initWhiteListView();
        }

    }

    /**
     * Works only in multi-select mode and toggles between all rows and none. Each setChecked call
     * fires onCheckedChanged, and the clear and refill afterwards make sure deleteData holds
     * exactly every row of mDataArray.
     */
    public void selectAllItem() {

        if (menuNO == 1) {
            if (!isSelectedAll) {
                for (CheckBox checkBox : checkBoxArrayList) {
                    checkBox.setChecked(true);
                }
                deleteData.clear();
                for (Common.TData tData : mDataArray) {
                    deleteData.add(tData);
                }

                isSelectedAll = true;
                markAllItem.setTitle(getString(R.string.button_unmarkall));
            } else {
                for (CheckBox checkBox : checkBoxArrayList) {
                    checkBox.setChecked(false);
                }
                deleteData.clear();
                isSelectedAll = false;
                markAllItem.setTitle(getString(R.string.button_markall));
            }
        }

    }

    /**
     * Adapter over the list passed to its constructor. It inflates a new row view on every getView
     * call and adds each row's checkbox to checkBoxArrayList, which the selection code reads.
     */
    public class MVipManageAdapter extends BaseAdapter {
        private ViewHolder holder;

        public MVipManageAdapter(Context context, ArrayList<Common.TData> array) {
            dataArray = array;
            factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final View mView = factory.inflate(R.layout.spam_list_double_line_checkbox_list_item, null);

            holder = new ViewHolder();

            holder.mTextView1 = (TextView) mView.findViewById(R.id.nameTextView);
            holder.mTextView1.setText(dataArray.get(position).mStringValue_1);

            holder.mTextView2 = (TextView) mView.findViewById(R.id.phoneTextView);
            holder.mTextView2.setText(dataArray.get(position).mStringValue_2);
            
            holder.messageCallState = (TextView)mView.findViewById(R.id.messageCallState);
            String message = "";
            String call = "";
            // mIntValue_2 is the message flag and mIntValue_3 is the call flag. The label becomes
            // the message text, the call text, or both joined by "+" when both flags are 1.
            if (dataArray.get(position).mIntValue_2 == 1) {
            	message = getString(R.string.spam_phone_input_message);
            }
            if (dataArray.get(position).mIntValue_3 == 1) {
            	call = getString(R.string.spam_phone_input_call);
            }
            
            holder.messageCallState.setText(message);
            if (!"".equals(call)){
            	holder.messageCallState.setText(call);
            }
            if (!"".equals(message) && !"".equals(call)){
            	holder.messageCallState.setText(message + "+" + call);
            }
            
            holder.checkbox_linearlayout = (LinearLayout) mView.findViewById(R.id.checkbox_linearlayout);

            // The checkbox area is shown only in multi-select mode.
            if (menuNO == 0) {
                holder.checkbox_linearlayout.setVisibility(View.GONE);
            } else if (menuNO == 1) {
                holder.checkbox_linearlayout.setVisibility(View.VISIBLE);
            }

            holder.checkBox = (CheckBox) mView.findViewById(R.id.checkbox);
            // The activity listens to every row checkbox and maps each one to its row through
            // the position stored as its tag.
            holder.checkBox.setOnCheckedChangeListener(SpamListActivity.this);
            holder.checkBox.setTag(position);
            if (position == 0) {
                // listview页面刷新时，默认全选set移除所有的复选框
                checkBoxArrayList.clear();
            }

            // The index here equals the row position only when rows are drawn in order starting
            // from position 0.
            checkBoxArrayList.add(holder.checkBox);

            mView.setTag(holder);

            return mView;

        }

        public final int getCount() {
            return dataArray.size();
        }

        public final Object getItem(int i) {
            // Returns the position itself, not the data row.
            return i;
        }

        public final long getItemId(int i) {
            return i;
        }

        private ArrayList<Common.TData> dataArray;
        private LayoutInflater factory;

        private class ViewHolder {
            TextView mTextView1;
            TextView mTextView2;
            CheckBox checkBox;
            LinearLayout checkbox_linearlayout;
            TextView messageCallState;
        }

    }

    /**
     * Pairs a row's name and number with its index in mDataArray, so that sorting the records
     * gives the new row order.
     */
    class ContactRecord {
        private String name;
        private String number;
        private int position;

        public ContactRecord(int position, String name, String number) {
            super();
            this.name = name;
            this.number = number;
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Wraps each row with its index, sorts the wrappers, then builds a new list in that order and
     * assigns it to mDataArray. Because the list object changes, an adapter built before this call
     * still holds the old list.
     */
    private void sortmDataArray() {

        ArrayList<ContactRecord> arrayRecords = new ArrayList<ContactRecord>();
        for (int i = 0; i < mDataArray.size(); i++) {
            Common.TData tData = mDataArray.get(i);
            ContactRecord cRecord = new ContactRecord(i, tData.mStringValue_1, tData.mStringValue_2);
            arrayRecords.add(cRecord);
        }

        // Names are ordered by their first character, then by the full name, then by number
        Comparator<Object> cmp = new Comparator<Object>() {
            // Orders text by the rules of the device's default locale.
            Collator collator = Collator.getInstance(Locale.getDefault());

            @Override
            public int compare(Object arg0, Object arg1) {

                ContactRecord tempArg0 = (ContactRecord) arg0;
                ContactRecord tempArg1 = (ContactRecord) arg1;
                int result = this.collator.compare(tempArg0.getName().substring(0, Math.min(1, tempArg0.getName().length())), tempArg1.getName().substring(0, Math.min(1, tempArg1.getName().length())));
                if (result == 0) {
                    // Example: "Anna" and "Alex" share the first character "A", so the full names
                    // decide their order; equal names are then ordered by number.
                    result = this.collator.compare(tempArg0.getName(), tempArg1.getName());
                }
                if (result == 0) {
                    result = this.collator.compare(tempArg0.getNumber(), tempArg1.getNumber());
                }
                return result;
            }

        };

        // A stable sort, so rows that compare equal keep the order in which getData returned them.
        Collections.sort(arrayRecords, cmp);

        ArrayList<Common.TData> tempmDataArray = new ArrayList<Common.TData>();

        for (int i = 0; i < arrayRecords.size(); i++) {

            int position = arrayRecords.get(i).getPosition();
            tempmDataArray.add(mDataArray.get(position));
        }

        mDataArray = tempmDataArray;

    }

}
