package com.module.function.filemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.module.function.filemgr.FileScanManager.FileType;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class FileScanManagerTest {

	private int finished = -1;

	@Test
	public void filesAreCountedAndListedByType() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		shadowOf((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
				new StorageVolumeBuilder("sd", root, "sd", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
		for (String name : new String[] { "DCIM/a.jpg", "DCIM/b.PNG", "Movies/c.mp4", "Music/d.mp3",
				"docs/e.pdf", "docs/f.txt", "g.bin", "mp3", ".thumbs/h.jpg" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			file.createNewFile();
		}

		// as the daemon service runs it
		FileScanManager manager = new FileScanManager(context);
		manager.prepare(new Object());
		manager.init(new ScanListener() {
			@Override
			public void onScanUpdate(int type, int count, Object data) {
				finished = type == 1 ? count : finished;
			}
		});
		manager.prepareScan();
		manager.startScan();
		// the listener hears the end on the main thread
		for (int i = 0; i < 2000 && finished < 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertFalse(manager.isScanning());
		assertEquals(8, finished);
		assertEquals(8, manager.getFileCount(FileType.fromOrdinal(9)));
		assertEquals(2, manager.getFileCount(FileType.Picture));
		assertEquals(1, manager.getFileCount(FileType.Video));
		assertEquals(1, manager.getFileCount(FileType.Music));
		assertEquals(Arrays.asList(new File(root, "Music/d.mp3").getPath()), manager.getFileList(FileType.Music));
		assertEquals(2, manager.getFileCount(FileType.fromOrdinal(3)));
	}
}
