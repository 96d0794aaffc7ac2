package project.rising.ui.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.spam.CallSmsPhone.press;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.module.function.featurelib.FeatureEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class PrivacyFileScreensTest {

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Opens the screen and waits for its first search of encrypted files to end. */
	private static <T extends ABSPrivacyGridActivity> T open(Class<T> type, String searchKey) throws Exception {
		T screen = Robolectric.buildActivity(type).setup().get();
		for (int i = 0; i < 400 && !screen.prefs.getBoolean(searchKey, false); i++) {
			Thread.sleep(25);
			shadowOf(screen.getMainLooper()).idle();
		}
		assertTrue(screen.prefs.getBoolean(searchKey, false));
		return screen;
	}

	/** Presses the add button and hands back the file the picker chose. */
	private static void pick(ABSPrivacyGridActivity screen, File file) {
		press(screen.getWindow().getDecorView(), screen.getString(R.string.add));
		Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void aPickedPhotoIsHiddenAndDeleteModeRestoresIt() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "vip_cat.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PrivacyPhotoActivity screen = open(PrivacyPhotoActivity.class, "photo_search");
		pick(screen, photo);
		File hidden = new File(photo.getPath() + ".ENC_PHOTO");
		assertFalse(photo.exists());
		assertNotNull(FeatureEngine.getSnapImage(hidden.getPath()));
		GridView grid = screen.gridView;
		assertEquals(1, grid.getAdapter().getCount());

		screen.findViewById(R.id.rightHeaderView).performClick();
		grid.performItemClick(null, 0, 0);
		assertTrue(photo.exists());
		assertFalse(hidden.exists());
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void aPickedAudioFileIsHidden() throws Exception {
		File song = new File(Environment.getExternalStorageDirectory(), "vip_song.mp3");
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write("la la la".getBytes());
		}
		PrivacyAudioActivity screen = open(PrivacyAudioActivity.class, "audio_search");
		pick(screen, song);
		assertFalse(song.exists());
		assertTrue(new File(song.getPath() + ".ENC_AUDIO").exists());
		assertEquals(1, screen.gridView.getAdapter().getCount());
	}

	@Test
	public void aPickedVideoIsHidden() throws Exception {
		File clip = new File(Environment.getExternalStorageDirectory(), "vip_clip.mp4");
		try (FileOutputStream out = new FileOutputStream(clip)) {
			out.write("frames".getBytes());
		}
		PrivacyVideoActivity screen = open(PrivacyVideoActivity.class, "video_search");
		pick(screen, clip);
		assertFalse(clip.exists());
		assertTrue(new File(clip.getPath() + ".ENC_VIDEO").exists());
		assertEquals(1, screen.adapter.getCount());
	}

	@Test
	public void aPickedFileIsHiddenAndItsDeleteMarkRestoresIt() throws Exception {
		File doc = new File(Environment.getExternalStorageDirectory(), "vip_doc.txt");
		try (FileOutputStream out = new FileOutputStream(doc)) {
			out.write("secret".getBytes());
		}
		PrivacyOtherFilesActivity screen = open(PrivacyOtherFilesActivity.class, "file_search");
		pick(screen, doc);
		assertFalse(doc.exists());
		assertEquals(1, screen.adapter.getCount());

		screen.findViewById(R.id.rightHeaderView).performClick();
		screen.adapter.getView(0, null, screen.gridView).findViewById(R.id.privacy_file_grid_item_btn_delete).performClick();
		assertTrue(doc.exists());
		assertEquals("secret", new String(java.nio.file.Files.readAllBytes(doc.toPath())));
		assertEquals(0, screen.adapter.getCount());
	}
}
