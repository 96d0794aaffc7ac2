/*
 * Lets the user choose which remote commands an assisting user's message should carry.
 * initSettings builds three checkbox groups and keeps each row's CheckBox. onActivityCreated wires
 * the action button, and loadIntentExtras reads the assist user, old user and password from the
 * activity intent and registers an SMS-sent receiver. On confirm, readCheckStates copies the boxes
 * into boolean flags, and buildCommand turns those flags into the command text. The receiver is
 * dropped on the first of onBackPressed or onDestroyView.
 */
package project.rising.ui.fragment.antilost;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.module.function.antilost.AntilostCommon;
import com.module.function.antilost.AntiLostService;

import java.util.ArrayList;
import java.util.List;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.ui.fragment.base.BaseFragment$FuncItemType;
import project.rising.ui.fragment.base.BaseSettingFragment;
import project.rising.ui.fragment.viewmaker.FuncItem;
import project.rising.ui.fragment.viewmaker.ItemLayoutCreator;
import project.rising.ui.fragment.viewmaker.ExpandItemView;
import project.rising.ui.view.ItemLayout;

/**
 * 协助查找指令设置
 */
public class AntiLostAssistFindOrderFragment extends BaseSettingFragment  {

	/** 原用户 */
	private String oldUser;
	/** 密码 */
	private String assistPwd;
	private List<Object> items;
	/** 协助用户 */
	String assistUser;
	/** 短信发送结果广播接收器 */
	private BroadcastReceiver smsReceiver;
	/** 防盗模块 */
	private AntiLostService antiLostModule;

	/**
	 * Group ids passed to addSettingGroup: group1Items go in group 0, group2Items in group 1 and
	 * group3Items in group 2.
	 */
	private final int group0Type = 0;
	private final int group1Type = group0Type + 1;
	private final int group2Type = group0Type + 2;

	/**
	 * Order is significant: readCheckStates maps index 0, 1 and 2 to locationChecked, alarmChecked
	 * and wipeChecked, so reordering changes which command bits are sent.
	 */
	private final int[] group1Items = new int[] { R.string.anti_lost_alert_device_location,
			R.string.anti_lost_alert_device_signal, R.string.anti_lost_alert_device_delete };
	/**
	 * Indexes 0 to 3 map to callBlockChecked, smsBlockChecked, contactsChecked and
	 * callRecordChecked in readCheckStates.
	 */
	private final int[] group2Items = new int[] { R.string.anti_lost_alert_device_location,
			R.string.anti_lost_alert_device_signal, R.string.anti_lost_alert_device_delete,
			R.string.anti_lost_alert_contact_clear };

	/**
	 * Its single row maps to sirenChecked.
	 */
	private final int[] group3Items = new int[] { R.string.is_trace_warning_switch };

	/**
	 * Filled by initGroup1 to initGroup3 at the same indexes as the title arrays; entries stay
	 * null until initSettings has run, so readCheckStates needs it first.
	 */
	private CheckBox[] group1Boxes = new CheckBox[group1Items.length];
	private CheckBox[] group2Boxes = new CheckBox[group2Items.length];
	private CheckBox[] group3Boxes = new CheckBox[group3Items.length];

	/**
	 * Snapshot of the boxes taken by readCheckStates; buildCommand reads only these flags, so it
	 * sees the state as of the last confirm.
	 */
	private boolean locationChecked;
	private boolean alarmChecked;
	private boolean wipeChecked;
	private boolean callBlockChecked;
	private boolean smsBlockChecked;
	private boolean contactsChecked;
	private boolean callRecordChecked;
	private boolean sirenChecked;

	/**
	 * Creates one checkbox row per title and records its CheckBox at the same index; initGroup2
	 * and initGroup3 repeat this for their own arrays and group ids.
	 */
	private void initGroup1() {
		ArrayList<ItemLayout> group0 = new ArrayList<>();
		for (int i = 0; i < group1Items.length; i++) {
			FuncItem fun0 = new FuncItem(getString(group1Items[i]), null,
					BaseFragment$FuncItemType.CHECKBOX);
			ExpandItemView item0 = (ExpandItemView) new ItemLayoutCreator(
					context, ExpandItemView.class, fun0).createLayout();
			group1Boxes[i] = item0.getCheckBox();
			group0.add(item0);
		}
		addSettingGroup(context, getString(R.string.antilost_alarm_devices),
				group0Type, group0, new OrderFragmentListenerH(this));
	}

	private void initGroup2() {
		ArrayList<ItemLayout> group0 = new ArrayList<>();
		for (int i = 0; i < group2Items.length; i++) {
			FuncItem fun0 = new FuncItem(getString(group2Items[i]), null,
					BaseFragment$FuncItemType.CHECKBOX);
			ExpandItemView item0 = (ExpandItemView) new ItemLayoutCreator(
					context, ExpandItemView.class, fun0).createLayout();
			group2Boxes[i] = item0.getCheckBox();
			group0.add(item0);
		}
		addSettingGroup(context, getString(R.string.antilost_wipe_data),
				group1Type, group0, new OrderFragmentListenerI(this));
	}

	private void initGroup3() {
		ArrayList<ItemLayout> group0 = new ArrayList<>();
		for (int i = 0; i < group3Items.length; i++) {
			FuncItem fun0 = new FuncItem(getString(group3Items[i]), null,
					BaseFragment$FuncItemType.CHECKBOX);
			ExpandItemView item0 = (ExpandItemView) new ItemLayoutCreator(
					context, ExpandItemView.class, fun0).createLayout();
			group3Boxes[i] = item0.getCheckBox();
			group0.add(item0);
		}
		addSettingGroup(context, getString(R.string.is_not_scan_item_name),
				group2Type, group0, new OrderFragmentListenerJ(this));
	}

	/**
	 * A missing intent extra yields null, which buildCommand would append as the text null.
	 */
	private void loadIntentExtras() {
		antiLostModule = (AntiLostService) AntiVirusApplication
				.getModule(AntiVirusDefined$FunctionModule.ANTILOST.asModule());
		antiLostModule.execute(new Object[] { AntiVirusApplication
				.getDatabase() });

		assistUser = getActivity().getIntent().getStringExtra(
				"anti_theft_assist_ueser");
		oldUser = getActivity().getIntent().getStringExtra(
				"anti_theft_old_ueser");
		assistPwd = getActivity().getIntent().getStringExtra(
				"anti_theft_assist_pwd");
		
		// The receiver is registered here and unregistered in onBackPressed or onDestroyView.
		registerSmsReceiver();
	}

	/**
	 * Produces rising, then @ and the password, then @ and the selected sections joined with #,
	 * then @ and oldUser, a dash and the password again. For example, with only location and wipe
	 * checked, the middle part is eventNames[0] followed by -5.
	 */
	final String buildCommand() {
		StringBuffer builder = new StringBuffer();
		builder.append("rising");
		builder.append("@");
		builder.append(assistPwd);
		builder.append("@");

		if (locationChecked || alarmChecked || wipeChecked) {
			builder.append(AntilostCommon.eventNames[0]);
			builder.append("-");
			// Bits 1, 2 and 4 stand for location, alarm and wipe; for example, alarm and wipe give
			// 2|4 = 6.
			int mask = (locationChecked ? 1 : 0)
					| (alarmChecked ? 2 : 0)
					| (wipeChecked ? 4 : 0);
			builder.append(mask);
		}

		// This section always starts with #, even when the first section was skipped, so the
		// middle part then begins with #. Its mask uses bits 1, 2, 4 and 8; smsBlock with
		// callRecord gives 2|8 = 10.
		if (callBlockChecked || smsBlockChecked || contactsChecked || callRecordChecked) {
			builder.append("#");
			builder.append(AntilostCommon.eventNames[1]);
			builder.append("-");
			int mask = (callBlockChecked ? 1 : 0)
					| (smsBlockChecked ? 2 : 0)
					| (contactsChecked ? 4 : 0)
					| (callRecordChecked ? 8 : 0);
			builder.append(mask);
		}

		// The siren entry carries no mask, only the event name.
		if (sirenChecked) {
			builder.append("#");
			builder.append(AntilostCommon.eventNames[2]);
		}

		builder.append("@");
		builder.append(oldUser);
		builder.append("-");
		builder.append(assistPwd);

		return builder.toString();
	}

	/**
	 * Every group box is dereferenced here, so initSettings must have built the rows.
	 */
	private void readCheckStates() {
		locationChecked = group1Boxes[0].isChecked();
		alarmChecked = group1Boxes[1].isChecked();
		wipeChecked = group1Boxes[2].isChecked();

		callBlockChecked = group2Boxes[0].isChecked();
		smsBlockChecked = group2Boxes[1].isChecked();
		contactsChecked = group2Boxes[2].isChecked();
		callRecordChecked = group2Boxes[3].isChecked();

		sirenChecked = group3Boxes[0].isChecked();
	}

	@Override
	public void initSettings() {
		initGroup1();
		initGroup2();
		initGroup3();
	}

	/**
	 * Toggles the clicked row. The per-group switches only have empty default branches, so group
	 * and item ids change nothing else, and the flags are not touched here.
	 */
	public void onItemClick(View view, int groupId, int itemId) {
		if (view instanceof ExpandItemView) {
			ExpandItemView item = (ExpandItemView) view;
			item.setCheckState();
		}

		switch (groupId) {
		case group0Type:
			switch (itemId) {
			default:
				break;
			}
			break;
		case group1Type:
			switch (itemId) {
			default:
				break;
			}
			break;
		case group2Type:
			switch (itemId) {
			default:
				break;
			}
			break;
		}
	}

	/**
	 * With no box checked, an error dialog is shown and nothing further happens; otherwise the
	 * confirm dialog's listener takes over.
	 */
	public void onConfirm() {
		readCheckStates();

		boolean checked = locationChecked || alarmChecked || wipeChecked
				|| callBlockChecked || smsBlockChecked || contactsChecked
				|| callRecordChecked || sirenChecked;

		if (checked == false) {
			showErrorDialog(getString(R.string.antitheft_msg_select_commands));
		} else {
			showConfirmDialog(context,
					context.getString(R.string.confirm_title),
					context.getString(R.string.anti_lost_assist_find_order),
					context.getString(R.string.confirm),
					context.getString(R.string.cancel),
					new OrderDialogClickListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the field is cleared after the first call and the other teardown path
		// skips it.
		if (smsReceiver != null) {
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroyView() {
		if (smsReceiver != null) {
			context.unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * loadIntentExtras runs here, so each creation of the view registers a receiver, matched by
	 * the unregister in onDestroyView or onBackPressed.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setTitleRes(R.string.activity_setting_find_order);
		setActionVisible(true);
		actionButton.setText(R.string.button_sns_invitefriends_ok);
		actionButton.setOnClickListener(new OrderFragmentClickListener(this));

		items = new ArrayList<>();
		loadIntentExtras();
	}

	/**
	 * Keeps the receiver in smsReceiver so both teardown paths can unregister it; it matches
	 * broadcasts whose action is SENT_SMS_ACTION.
	 */
	public void registerSmsReceiver() {
		smsReceiver = new SmsSentReceiver(this);
		context.registerReceiver(smsReceiver, new IntentFilter(
				"SENT_SMS_ACTION"));
	}

	/**
	 * Package-visible and built with Handler's no-argument constructor, so it is bound to the
	 * Looper of the thread that constructs the fragment.
	 */
	Handler messageHandler = new OrderFragmentHandler(this);
}
