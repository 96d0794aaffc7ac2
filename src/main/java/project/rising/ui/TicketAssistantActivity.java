/*
 * Builds a ticket-dialing screen on top of BaseFunctionActivity. onCreate sets the titles, storage
 * and inflater, then adds a dial-mode selector to contentLayout. The initListItems hook adds one
 * clickable row per phoneNumberDefaults entry to itemsLayout. A row tap sends the row's index
 * through handleAction, which opens a dialog for editing the phone number; each dialog button gets
 * a listener object built with this activity. Toggling a dial mode goes through handleItemClick,
 * which updates the item and writes the matching setting through TicketDialSettings, and the
 * action button is wired to a DialTicketListener.
 */
package project.rising.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.storage.IOptionsStorage;
import project.rising.storage.impl.OptionsStorage;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.dialog.CustomDialogBuilder;
import project.rising.ui.dialog.CustomDialog;

public class TicketAssistantActivity extends  BaseFunctionActivity{
	
	/**
	 * 获取存储选项对象
	 */
	private IOptionsStorage optionsStorage;
	
	/**
	 * Rebound to the edit field of the newest dialog each time showUpdatePhoneDialog runs; it is
	 * package-visible, so classes in this package that hold the activity can read it.
	 */
	EditText phoneEditText;
	
	/**
	 * @see 订票电话号码
	 */
	String ticketPhoneNumber= "95105105";
	
	/**
	 * With one entry, initListItems builds a single row with index 0, which handleAction maps to
	 * the phone dialog, and adds no separator.
	 */
	private final int[] phoneNumberDefaults = {
			R.string.phone_number_default			
	};
	
	/**
	 * @see 拨号模式名称
	 */
	private  int[] dialModeLabels = new int[]{
			R.string.dial_so_far,		
			R.string.auto_handsfree,	
	};
	/**
	 * handleItemClick maps child position 0 to setDialSoFar and 1 to setAutoHandsfree, the same
	 * order as dialModeLabels, so any reordering of the labels must be matched there.
	 */
	private DialModeSelector dialModeList;
	
	/**
	 * @see 第一条列表项
	 */
	SettingItemView firstItem;
	
	/**
	 * @see 布局填充器
	 */
	private LayoutInflater inflater;
	
	/**
	 * @see 自己设计的对话框
	 */
	private CustomDialog updatePhoneDialog;
	
	/**
	 *@see  处理设置动作
	 */
	private void handleAction(int viewId) {
		// viewId is the Integer tag set on the row in initListItems; any index other than 0 is
		// ignored.
		switch (viewId) {
		case 0:
			showUpdatePhoneDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 用户点击电话设置时弹出更新电话号码的对话框
	 */
	private void showUpdatePhoneDialog() {
			
			//Inflate the phone update layout.
			View paymentView = inflater.inflate(R.layout.ticket_update_phone_dialog, null);
			
			phoneEditText=(EditText)paymentView.findViewById(R.id.phoneEdit);
			
	        /**
			 * @see Construct the phone number update dialog
			 */
			CustomDialogBuilder updatePhoneDialogBuilder = new CustomDialogBuilder(context);
			updatePhoneDialogBuilder.setTitle(R.string.ticket_update_phone_dialog_title);
			updatePhoneDialogBuilder.setCustomView(paymentView);		
			
			// All three buttons get listener objects built with this activity; the negative button
			// is labelled with the ip_options_type_off string.
			updatePhoneDialogBuilder.setNeutralButton(getString(R.string.ticket_update_phone_dialog_reset), new ResetPhoneListener(this));
			updatePhoneDialogBuilder.setPositiveButton(getString(R.string.ok), new ConfirmPhoneListener(this));
			updatePhoneDialogBuilder.setNegativeButton(getString(R.string.ip_options_type_off), new CancelPhoneListener(this));
			
			// A new dialog is built on every tap and replaces the reference in updatePhoneDialog,
			// so only the most recent one is reachable through it.
			updatePhoneDialog = updatePhoneDialogBuilder.create();
			updatePhoneDialog.show();
			
	}

	final void handleItemClick(int groupPosition, int childPosition) {
		// The cast assumes the entry at this child position is a DialModeItem, and getValue() is
		// read only after update() has run on it.
		DialModeItem selectedItem = (DialModeItem) dialModeList.items.get(childPosition);
		selectedItem.update();
		
		// A fresh TicketDialSettings is made per click; positions other than 0 and 1 update the
		// item but write no setting.
		com.module.function.dial.TicketDialSettings ticketassistantSettings = new com.module.function.dial.TicketDialSettings(this,appContext);
		switch (childPosition) {
			case 0:
				
				ticketassistantSettings.setDialSoFar(selectedItem.getValue());
	
				break;
	
			case 1:
				ticketassistantSettings.setAutoHandsfree(selectedItem.getValue());	
				
				break;
		}
	}	
	
	private void initDialModeList() {
		// Label resource ids are resolved to strings in the same order, so index i of
		// dialModeItems names mode i.
		String dialModeItems[] = new String[dialModeLabels.length];
		for (int i = 0; i < dialModeLabels.length; i++)
			dialModeItems[i] = getString(dialModeLabels[i]);
		
		dialModeList = new DialModeSelector(this, this, getString(R.string.dial_mode), 0, 1, dialModeItems, null);
		// contentLayout is inherited, and onCreate calls this method only after super.onCreate.
		contentLayout.addView(dialModeList);
		
	}
	
	/**
	 * @see 初始化当前列表
	 */
	@Override
	protected void initListItems() {
		LinearLayout.LayoutParams menuItemParams;
		for (int i = 0; i < phoneNumberDefaults.length; ++i) {
			final SettingItemView menuItem;
			menuItem = new SettingItemView(this, this);
			
			/*
			 * @see 记录第一条列表项
			 */
			if (i == 0) {
				 firstItem=menuItem;
			}
			
			menuItem.setTitle(phoneNumberDefaults[i]);
			// The row index is stored as an Integer tag so the shared click handler can recover it
			// and pass it to handleAction.
			menuItem.setTag(Integer.valueOf(i));
			menuItem.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TicketAssistantActivity.this.handleAction((Integer) v.getTag());
				}
			});
			menuItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemsLayout.addView(menuItem, menuItemParams);
			// A one-pixel separator goes between rows only, never after the last one.
			if (i != phoneNumberDefaults.length - 1) {
				ImageView separator = new ImageView(this);
				separator.setBackgroundResource(R.drawable.list_seprator);
				menuItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
				itemsLayout.addView(separator, menuItemParams);
			}
		}
	}

	@Override
	protected void initActionButton() {
		ColorStateList csl = getResources().getColorStateList(R.color.white);
		actionButton.setTextColor(csl);
		actionButton.setText(R.string.dial_ticket);
		actionButton.setOnClickListener(new DialTicketListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setBackButtonText(R.string.go_home);		
		
		optionsStorage = new OptionsStorage(appContext);
		
		titleView.setText(R.string.phone_number);
		// The inflater must be set here before any row tap, since showUpdatePhoneDialog inflates
		// the dialog layout with it.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initDialModeList();
		
		// Whether the tip shows comes from state read from the application object, not from this
		// activity.
		showTip(((AntiVirusApplication) this.context.getApplicationContext()).getTipState(), getString(R.string.try_other_area_code));
	}
}
