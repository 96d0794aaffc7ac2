/*
 * Ticket-assistant screen built on BaseFunctionActivity. onCreate fetches the TicketService
 * module, executes it against the app database, prepares it and adds the dial-mode option group.
 * initData adds the phone-number item, whose click opens a dialog that saves a new number to the
 * service. initViews turns the main button into a dial action. Option toggles push the ringing and
 * speakerphone flags to the service. Each onResume turns the stored ticket time into a level and
 * shows the matching face.
 */
package project.rising.ui.activity.ticketer;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.function.homeoptimize.HomeOptimizeUtil;
import com.module.function.call.TicketService;

import java.util.Date;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.activity.base.BaseFunctionActivity;
import project.rising.ui.dialog.CustomDialog;
import project.rising.ui.dialog.CustomDialogBuilder;

public class TicketAssistantActivity extends BaseFunctionActivity {
	/**
	 * 设置中的选项
	 */
	private final int[] itemTitles = {
		R.string.phone_number_default,
	};
	private OptionsGroupView optionsItem;
	EditText phoneEdit;
	/**
	 * Number that the dialog's reset button puts back into the edit field.
	 */
	String defaultPhone = "95105105";
	TicketService ticketManager;
	/**
	 * The order matters: in onOptionChanged, entry 0 drives setRinging and entry 1 drives
	 * setSpeakerphone.
	 */
	private int[] optionTitles = {R.string.dial_so_far, R.string.auto_handsfree};
	/**
	 * 对话框
	 */
	private CustomDialog updateDialog;
	
	/**
	 * LayoutInflater
	 */
	private LayoutInflater inflater;
	/**
	 * Both tags forward to onDialogAction, which acts only on 0.
	 */
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			TicketItemView item = (TicketItemView) view;
			
			// The tag is the loop index boxed by initData, so the cast and unboxing hold for items
			// it created.
			switch ((Integer) item.getTag()) {
			case 0: {
				onDialogAction(0);
				break;
			}
			case 1: {
				onDialogAction(1);
				break;
			}
			}
		}
	}

	/**
	 * Inverts the scale: level n maps to LEVEL_(8-n), so 1 gives LEVEL_7 and 7 gives LEVEL_1. Any
	 * other value, such as 0 or 9, gives LEVEL_5, the same as level 3.
	 */
	private HomeOptimizeUtil.FACE_TYPE getFaceType(int level) {
		HomeOptimizeUtil.FACE_TYPE type;;
		switch (level) {
		case 1:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_7;
			break;
		case 2:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_6;
			break;
		case 3:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_5;
			break;
		case 4:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_4;
			break;
		case 5:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_3;
			break;
		case 6:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_2;
			break;
		case 7:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_1;
			break;

		default:
			type = HomeOptimizeUtil.FACE_TYPE.LEVEL_5;
			break;
		}
		return type;
	}

	/**
	 * 绑定拨号方式选项
	 */
	private void bindViews() {
		// Labels are resolved in optionTitles order, so the item indexes in the group line up with
		// the cases in onOptionChanged.
		String[] texts = new String[optionTitles.length];
		for (int i = 0; i < optionTitles.length; i++) {
			texts[i] = getString(optionTitles[i]);
		}
		optionsItem = new OptionsGroupView(this, this, getString(R.string.dial_mode), 0, 1, texts, null);
		expandLayout.addView(optionsItem);
	}
	
	/**
	 * 显示更新电话对话框
	 */
	private void showUpdatePhoneDialog() {
		// phoneEdit is held in a field so the button callbacks read the field of the dialog most
		// recently shown.
		View view = inflater.inflate(R.layout.ticket_update_phone_dialog, null);
		phoneEdit = (EditText) view.findViewById(R.id.phoneEdit);
		CustomDialogBuilder builder = new CustomDialogBuilder(context2);
		builder.setTitle(R.string.ticket_update_phone_dialog_title);
		builder.setCustomView(view);
		// Reset only refills the field with the default; nothing is saved until OK is pressed.
		builder.setPositiveButton(getString(R.string.ticket_update_phone_dialog_reset), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				phoneEdit.setText(defaultPhone);
			}
		});
		builder.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String phone = phoneEdit.getText().toString().trim();
				// Blank or whitespace-only input returns without saving and without calling
				// dismiss.
				if (TextUtils.isEmpty(phone)) {
					return;
				}
				ticketManager.setPhone(phone);
				dialog.dismiss();
			}
		});
		// Closes without saving anything.
		builder.setNegativeButton(getString(R.string.ip_options_type_off), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		updateDialog = builder.create();
		updateDialog.show();
	}
	
	final void onOptionChanged(int index, int value)
	{
		// The item is chosen by value and toggled first, so the service receives the state after
		// the toggle.
		OptionItem item = optionsItem.items.get(value);
		item.toggle();
		switch (value) {
		case 0:
			ticketManager.setRinging(item.isChecked());
			break;
		case 1:
			ticketManager.setSpeakerphone(item.isChecked());
			break;
		}
		
	}
	
	/**
	 * 对话框动作
	 * @param index
	 */
	private void onDialogAction(int index) {
		switch (index) {
		case 0: {
			showUpdatePhoneDialog();
			break;
		}
		}
	}

	/* (non-Javadoc)
     * @see project.rising.ui.activity.base.BaseFunctionActivity#initData()
     */
    @Override
    protected void initData()
    {
        for (int i = 0; i < itemTitles.length; i++)
        {
        // 创建新的Item
        TicketItemView item = new TicketItemView(this, this);
        // Keeps a reference to the first (here the only) item.
        if (i == 0) {
			firstItem = item;
		}
        item.setTitle(itemTitles[i]);
        item.setTag(i);
        item.setOnClickListener(new ItemClickListener());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 添加进列表
        funcArea.addView(item, params);
        // 添加分隔线
        if (i != itemTitles.length - 1)
        {
            ImageView divideLine = new ImageView(this);
            divideLine.setBackgroundResource(R.drawable.list_seprator);
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    1);
            funcArea.addView(divideLine, divideParams);
        }
        }
    }
    
    TicketItemView firstItem;

    /* (non-Javadoc)
     * @see project.rising.ui.activity.base.BaseFunctionActivity#initViews()
     */
    @Override
    protected void initViews()
    {
        ColorStateList csl = getResources().getColorStateList(R.color.white);
        antivirusButton.setTextColor(csl);
        antivirusButton.setText(R.string.dial_ticket);
        antivirusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials through the service, with this activity as the context.
				ticketManager.dial(TicketAssistantActivity.this);
			}
		});
    }
    
    /* (non-Javadoc)
     * @see project.rising.ui.activity.base.BaseFunctionActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	super.setMiddleTitleRes(R.string.go_home);
    	ticketManager = (TicketService) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.TICKET);
    	// A failure in execute is logged, and prepare is still called.
    	try { ticketManager.execute(AntiVirusApplication.getDatabase()); } catch (Exception ex) { Logger.logException("TicketAssistantActivity", ex); }
    	ticketManager.prepare();
    	areaTitle.setText(R.string.phone_number);
    	// Must be set before showUpdatePhoneDialog inflates its layout.
    	inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    	bindViews();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	String time = ticketManager.getTicketTime();
    	// The ticket time is stored as a string of epoch milliseconds. For example, if getLevel
    	// returns 2, the face becomes LEVEL_6. This is recomputed on every resume.
    	Date date = new Date(Long.parseLong(time));
    	int level = TicketService.getLevel(date);
    	setStateLevel(getFaceType(level), getString(R.string.title_ticket_gohome));
    }
}
