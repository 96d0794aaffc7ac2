package project.rising.ui.fragment.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.module.base.root.RootUtils;
import com.module.base.util.SizeUtils;
import com.module.function.bootspeed.BootSpeedManager;
import com.module.function.bootspeed.bean.SdcardApk;
import com.module.sqlite.storage.record.StorageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.rising.R;
import project.rising.log.Logger;
import project.rising.ui.fragment.base.BaseListLoaderFragment;
import project.rising.ui.fragment.base.ExpandGroupItemListener;
import project.rising.ui.list.adapter.ImageItemViewHolder;
import project.rising.ui.list.adapter.ListItem;

/**
 * Boot speed: the user apps that start at boot; a checked row has its boot receivers turned off
 * (through the root shell). A tap switches one app, the bottom button turns off all of them.
 */
public class BootSpeedFragment extends BaseListLoaderFragment implements ExpandGroupItemListener {
	BootSpeedManager bootSpeedManager;
	/** Message 0: a switch is done, the rows are drawn again. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!exiting) {
				hideLoading();
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		bootSpeedManager = new BootSpeedManager(context);
		super.onActivityCreated(savedInstanceState);
		headerView.setTitle(R.string.boot_speed_str);
		setupAdapter(ImageItemViewHolder.class, this);
	}

	@Override
	protected void initViews() {
		topLayout.setVisibility(View.GONE);
		firstText.setText(R.string.boot_can_clean);
		progressLayout.setOnClickListener(new BootSpeedDisableAllListener(this));
		setBottomButtonVisible(true);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public List<? extends StorageRecord> getItems() {
		List<SdcardApk> apps = new ArrayList<SdcardApk>();
		try {
			apps = bootSpeedManager.getBootReceiverApps();
		} catch (Exception e) {
			Logger.logException("BootSpeedFragment", "Exception", e);
		}
		Collections.sort(apps, new ApkNameComparator(this));
		return apps;
	}

	@Override
	protected <T extends StorageRecord> void bindView(int position, T item, ListItem listItem) {
		ImageItemViewHolder holder = (ImageItemViewHolder) listItem;
		SdcardApk apk = (SdcardApk) item;
		holder.firstText.setText(apk.appName);
		holder.secondText.setVisibility(View.VISIBLE);
		holder.secondText.setText(SizeUtils.formatFileSize(apk.size) + "  " + getString(R.string.garbage_clean_type_sdcard_apk_item_version) + apk.versionName);
		holder.fourthText.setVisibility(View.VISIBLE);
		holder.fourthText.setText(apk.disabled ? R.string.boot_disabled : R.string.reboot_string);
		holder.firstImage.setVisibility(View.VISIBLE);
		holder.firstImage.setImageDrawable(apk.icon);
		holder.thirdImage.setVisibility(View.GONE);
		holder.firstCheckBox.setVisibility(View.VISIBLE);
		holder.firstCheckBox.setChecked(apk.checked);
		holder.secondCheckBox.setVisibility(View.GONE);
		holder.thirdCheckBox.setVisibility(View.GONE);
	}

	/** Switching boot starts needs root; without it the user is told so. */
	boolean checkRoot() {
		if (!RootUtils.isServiceAvailable()) {
			showToast(getString(R.string.reboot_manage_no_root_permission));
			return false;
		}
		return true;
	}

	@Override
	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (checkRoot()) {
			SdcardApk apk = (SdcardApk) items.get(position);
			apk.checked = !apk.checked;
			new Thread(new BootSpeedApkTask(this, apk)).start();
		}
	}

	@Override
	protected boolean onListItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onChildClick(View v, int groupPosition, int childPosition) {
	}
}
