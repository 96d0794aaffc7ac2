/*
 * Shows a fixed screen with the activity_udisk_no_file layout under the U-disk file title; it
 * holds no state and has no other logic.
 */
package project.rising.ui.activity.filemgr;

import android.os.Bundle;

import project.rising.R;
import project.rising.ui.BaseActivity;

public class UDiskNoFileActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyLayoutAndTitle(R.layout.activity_udisk_no_file, getResources().getString(R.string.u_disk_file_txt));
		
    }
}
