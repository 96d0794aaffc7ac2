package project.rising.ui.activity.dataenc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.module.base.sdcard.SdcardManager;
import com.module.function.vip.crypt.VideoCrypt;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.model.PrivacyDataInfo$ENC_SUFFIX;
import com.module.function.vip.crypt.storage.DataEncryptEntry;

import java.io.File;
import java.util.ArrayList;

import project.rising.AntiVirusApplication;
import project.rising.R;
import project.rising.ui.activity.base.ABSPrivacyGridActivity;
import project.rising.log.Logger2;

public class PrivacyVideoActivity extends ABSPrivacyGridActivity implements
		View.OnClickListener {
	/**
	 * Must equal the key SearchTask writes ("video_search"); if the two differ, the storage scan
	 * would run on every launch.
	 */
	private final String searchKey = "video_search";
	boolean initialized;
	VideoCrypt videoCrypt;
	DataEncryptEntry encryptEntry;
	PrivacyDataInfo selectedInfo;
	PrivacyGridAdapter adapter;
	protected boolean searchDone;

	PrivacyDataInfo$ENC_SUFFIX encSuffix = PrivacyDataInfo$ENC_SUFFIX.ENC_VIDEO;

	@Override
	protected void bindViews() {
		Logger2.log("initWidget");
		super.bindViews();
		Logger2.log(" super.initWidget();");
		initialized = false;
		showRightButtonRes(R.string.delete, new DeleteClickListener(this));
		bottomButton.setOnClickListener(this);
		Logger2.log("btnBottom.setOnClickListener(this);");

	}

	@Override
	public void showItems(ArrayList<?> items) {
		Logger2.log("initWidget");
		new PrivacyGridAdapter(this, items);
		Logger2.log("initWidget");
		adapter = new PrivacyGridAdapter(this, items);
		Logger2.log("initWidget");
		gridView.setAdapter(adapter);
		Logger2.log("initWidget");
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	public void initData() {
		setTitleRes(R.layout.abs_privacy_grid_act, R.string.video);
		Logger2.log("setContentView(R.layou.abs_privacy_grid_act");
	}

	@Override
	public void setupViews() {

	}

	@Override
	public ArrayList<PrivacyDataInfo> getItems() {
		Logger2.log(" syncLoadData()");
		ArrayList<PrivacyDataInfo> data = encryptEntry.queryByType(encSuffix
				.toString());
		Logger2.log("ArrayList<PrivacyDataInfo> data = mEncryptEntry.");
		return data;
	}

	@Override
	public void refreshView() {

	}

	@Override
	public void updateViews() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger2.log("onActivityResult1");
		// Request 1 encrypts selectedInfo again whatever the result code. Request 0 is the video
		// picker started from onClick.
		if (requestCode == 1) {
			if (selectedInfo != null) {
				Logger2.log("onActivityResult2");
				videoCrypt.encrypt(selectedInfo);
				Logger2.log("onActivityResult3");
			}
		} else {
			Logger2.log("onActivityResult4");
			// A cancelled pick normally returns no data, which leaves everything unchanged.
			if (data != null) {
				Logger2.log("onActivityResult5");
				if (requestCode == 0) {
					Uri uri = data.getData();

					Logger2.log("onActivityResult6");
					Logger2.log(uri.toString());
					String strFilePath = videoCrypt.getFilePath(uri);
					Logger2.log("s0000000000");
					if (strFilePath == null) {
						Logger2.log("strFilePath is  null");
						return;
					}
					Logger2.log("11111");
					String strVideoId = videoCrypt.getVideoId(uri);

					Logger2.log("onActivityResult7");
					PrivacyDataInfo info = new PrivacyDataInfo();
					
					
					Logger2.log("onActivityResult8");
					File file = new File(strFilePath);
					info.setName(file.getName());
					info.setPath(file.getPath());
					// The encrypted copy sits beside the source, e.g. "/sdcard/a.mp4" becomes
					// "/sdcard/a.mp4." followed by the ENC_VIDEO string.
					info.setEncryptPath(file.getPath() + "." + encSuffix.toString());
					Logger2.log("onActivityResult9");
					// The database row and the grid item are added only when encryption reports
					// success.
					if (videoCrypt.encrypt(info)) {
						Logger2.log("onActivityResult10");
						encryptEntry.insert(info,
								encSuffix.toString());
						Logger2.log("onActivityResult11");
						PrivacyGridAdapter adapter = (PrivacyGridAdapter) gridView
								.getAdapter();
						Logger2.log("onActivityResult12");
						ArrayList<PrivacyDataInfo> items = adapter.getData();
						// contains relies on PrivacyDataInfo.equals. A fresh instance matches an
						// existing item only if equals compares content.
						if (!items.contains(info)) {
							items.add(info);
							Logger2.log("onActivityResult13");
							adapter.notifyDataSetChanged();
							Logger2.log("onActivityResult14");
						}
						// Removes the picked item's MediaStore rows by id so it no longer appears
						// in media listings. With no id, this step is skipped.
						if (strVideoId != null) {
							getContentResolver().delete(
									MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
									MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
									new String[] { strVideoId });
							Logger2.log("onActivityResult15");
							getContentResolver().delete(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									"_id=?",
									new String[] { strVideoId });
							Logger2.log("onActivityResult16");
						}
						Logger2.log("onActivityResult17");
						videoCrypt.refresh();
						Logger2.log("onActivityResult18");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger2.log("onCreate");
		// encryptEntry and videoCrypt are set before super.onCreate, so getItems finds
		// encryptEntry in place if the base setup loads items. A failure here is only printed.
		try {
			encryptEntry = new DataEncryptEntry("DataEncryptTable",
					AntiVirusApplication.getDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger2.log("mEncryptEntry = new DataEncryptEntry");
		videoCrypt = new VideoCrypt(getApplicationContext(), encryptEntry);

		Logger2.log(" mVideoCrypt = new VideoCrypt");
		super.onCreate(savedInstanceState);
		Logger2.log(" super.onCreate(savedInstanceState);");
		searchDone = prefs.getBoolean(searchKey, false);

		Logger2.log("isSearchDone = mShared.getBoolean(KEY_VIDEO_SEARCH, false);");
		// Without external storage only a toast is shown. searchDone stays false, so the scan is
		// tried again on a later launch.
		if (!SdcardManager.externalMemoryAvailable()) {
			Logger2.log("SdcardManager.externalMemoryAvailable");
			Toast.makeText(
					context2,
					getResources().getString(R.string.unable_read_sd_card),
					Toast.LENGTH_SHORT).show();
		} else {
			Logger2.log("111111");
			// The full storage scan runs once. SearchTask stores true under this key when it
			// finishes, and later launches skip the scan.
			if (!searchDone) {
				Logger2.log("isSearchDone");
				new PrivacyVideoActivity$SearchTask(this).execute(new Integer[] { 0 });
				Logger2.log("SearchTask().execute(0)");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.abs_privacy_grid_act_btn_bottom:
			Logger2.log("abs_privacy_grid_act_btn_bottom");
			Intent intentFile = new Intent();
			Logger2.log("abs_privacy_grid_act_btn_bottom");
			intentFile.setAction(Intent.ACTION_GET_CONTENT);
			Logger2.log("abs_privacy_grid_act_btn_bottom");
			intentFile.setType("video/*");
			Logger2.log("abs_privacy_grid_act_btn_bottom");
			// Request code 0 routes the result to the picker branch of onActivityResult.
			startActivityForResult(intentFile, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
