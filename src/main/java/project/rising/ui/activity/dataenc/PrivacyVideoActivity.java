/*
 * Shows the videos kept in the encryption table in a grid and lets the user pick another video to
 * encrypt. onCreate builds the table entry and VideoCrypt, then starts SearchTask if external
 * storage is available and the video_search flag is not yet set. The bottom button opens a video
 * picker with request code 0. onActivityResult encrypts the picked file, records it, adds it to
 * the grid and removes its MediaStore rows. getItems supplies the grid rows from the same table.
 */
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
import project.rising.log.Logger;

public class PrivacyVideoActivity extends ABSPrivacyGridActivity implements
		View.OnClickListener {
	/**
	 * Same key SearchTask sets to true after a finished scan.
	 */
	private final String searchKey = "video_search";
	boolean initialized;
	VideoCrypt videoCrypt;
	DataEncryptEntry encryptEntry;
	PrivacyDataInfo selectedInfo;
	PrivacyGridAdapter adapter;
	protected boolean searchDone;

	/**
	 * Serves two purposes: it is the type key for table queries and inserts, and its text is the
	 * extension added to encrypted file paths.
	 */
	PrivacyDataInfo$ENC_SUFFIX encSuffix = PrivacyDataInfo$ENC_SUFFIX.ENC_VIDEO;

	@Override
	protected void bindViews() {
		Logger.log("initWidget");
		super.bindViews();
		Logger.log(" super.initWidget();");
		initialized = false;
		showRightButtonRes(R.string.delete, new DeleteClickListener(this));
		bottomButton.setOnClickListener(this);
		Logger.log("btnBottom.setOnClickListener(this);");

	}

	@Override
	public void showItems(ArrayList<?> items) {
		Logger.log("initWidget");
		new PrivacyGridAdapter(this, items);
		Logger.log("initWidget");
		// This field is the adapter that SearchTask fills with scan results.
		adapter = new PrivacyGridAdapter(this, items);
		Logger.log("initWidget");
		gridView.setAdapter(adapter);
		Logger.log("initWidget");
		gridView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	public void initData() {
		setTitleRes(R.layout.abs_privacy_grid_act, R.string.video);
		Logger.log("setContentView(R.layou.abs_privacy_grid_act");
	}

	@Override
	public void setupViews() {

	}

	@Override
	public ArrayList<PrivacyDataInfo> getItems() {
		Logger.log(" syncLoadData()");
		ArrayList<PrivacyDataInfo> data = encryptEntry.queryByType(encSuffix
				.toString());
		Logger.log("ArrayList<PrivacyDataInfo> data = mEncryptEntry.");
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
		Logger.log("onActivityResult1");
		// Request code 1 encrypts selectedInfo when one is held; resultCode is not checked on
		// either branch.
		if (requestCode == 1) {
			if (selectedInfo != null) {
				Logger.log("onActivityResult2");
				videoCrypt.encrypt(selectedInfo);
				Logger.log("onActivityResult3");
			}
		} else {
			Logger.log("onActivityResult4");
			if (data != null) {
				Logger.log("onActivityResult5");
				// Request code 0 is the video picker started from onClick.
				if (requestCode == 0) {
					Uri uri = data.getData();

					Logger.log("onActivityResult6");
					Logger.log(uri.toString());
					String strFilePath = videoCrypt.getFilePath(uri);
					Logger.log("s0000000000");
					// If the URI cannot be resolved to a file path, handling stops here and
					// nothing is encrypted or stored.
					if (strFilePath == null) {
						Logger.log("strFilePath is  null");
						return;
					}
					Logger.log("11111");
					String strVideoId = videoCrypt.getVideoId(uri);

					Logger.log("onActivityResult7");
					PrivacyDataInfo info = new PrivacyDataInfo();
					
					
					Logger.log("onActivityResult8");
					File file = new File(strFilePath);
					info.setName(file.getName());
					info.setPath(file.getPath());
					// The encrypted path is the original path plus a dot and the suffix text, e.g.
					// /sdcard/a.mp4 becomes /sdcard/a.mp4.<suffix>.
					info.setEncryptPath(file.getPath() + "." + encSuffix.toString());
					Logger.log("onActivityResult9");
					// Only a successful encrypt goes on to update the table, the grid and the
					// media store.
					if (videoCrypt.encrypt(info)) {
						Logger.log("onActivityResult10");
						encryptEntry.insert(info,
								encSuffix.toString());
						Logger.log("onActivityResult11");
						PrivacyGridAdapter adapter = (PrivacyGridAdapter) gridView
								.getAdapter();
						Logger.log("onActivityResult12");
						ArrayList<PrivacyDataInfo> items = adapter.getData();
						// An item equal to one already in the grid list is not added a second
						// time.
						if (!items.contains(info)) {
							items.add(info);
							Logger.log("onActivityResult13");
							adapter.notifyDataSetChanged();
							Logger.log("onActivityResult14");
						}
						// When a video id was found, its thumbnail rows are deleted first and then
						// its media row, matched by _id.
						if (strVideoId != null) {
							getContentResolver().delete(
									MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
									MediaStore.Video.Thumbnails.VIDEO_ID + "=?",
									new String[] { strVideoId });
							Logger.log("onActivityResult15");
							getContentResolver().delete(
									MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
									"_id=?",
									new String[] { strVideoId });
							Logger.log("onActivityResult16");
						}
						Logger.log("onActivityResult17");
						videoCrypt.refresh();
						Logger.log("onActivityResult18");
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("onCreate");
		// If construction fails, the error is only printed and encryptEntry stays null.
		try {
			encryptEntry = new DataEncryptEntry("DataEncryptTable",
					AntiVirusApplication.getDatabase());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("mEncryptEntry = new DataEncryptEntry");
		// Both objects are created before super.onCreate, so they already exist for any callback
		// the base class's onCreate makes into this class.
		videoCrypt = new VideoCrypt(getApplicationContext(), encryptEntry);

		Logger.log(" mVideoCrypt = new VideoCrypt");
		super.onCreate(savedInstanceState);
		Logger.log(" super.onCreate(savedInstanceState);");
		searchDone = prefs.getBoolean(searchKey, false);

		Logger.log("isSearchDone = mShared.getBoolean(KEY_VIDEO_SEARCH, false);");
		// Without external storage only a toast is shown. No scan runs and the flag stays false,
		// so the scan is tried again on the next launch.
		if (!SdcardManager.externalMemoryAvailable()) {
			Logger.log("SdcardManager.externalMemoryAvailable");
			Toast.makeText(
					context2,
					getResources().getString(R.string.unable_read_sd_card),
					Toast.LENGTH_SHORT).show();
		} else {
			Logger.log("111111");
			if (!searchDone) {
				Logger.log("isSearchDone");
				// The argument must be an Integer[], because doInBackground casts its parameters
				// to that type.
				new PrivacyVideoActivity$SearchTask(this).execute(new Integer[] { 0 });
				Logger.log("SearchTask().execute(0)");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Opens the system content picker limited to video MIME types; the result returns to
		// onActivityResult with request code 0.
		case R.id.abs_privacy_grid_act_btn_bottom:
			Logger.log("abs_privacy_grid_act_btn_bottom");
			Intent intentFile = new Intent();
			Logger.log("abs_privacy_grid_act_btn_bottom");
			intentFile.setAction(Intent.ACTION_GET_CONTENT);
			Logger.log("abs_privacy_grid_act_btn_bottom");
			intentFile.setType("video/*");
			Logger.log("abs_privacy_grid_act_btn_bottom");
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
