package project.rising.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.Screens.open;
import static project.rising.ui.fragment.Screens.started;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.module.base.file.FileUtils;
import com.module.base.util.ZipUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import project.rising.R;
import project.rising.ui.activity.FunctionContentActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedBackTest {

	@Test
	public void aboutShowsTheVersionsAndFeedbackOpensItsPage() throws Exception {
		// the virus library the app ships, unpacked as the start unpacks it
		Application app = RuntimeEnvironment.getApplication();
		FileUtils.copyAsset(app, "rsvd.zip", "dat/");
		ZipUtils.unzipFile(new File(app.getFilesDir(), "rsvd.zip"), app.getFilesDir().getPath());

		Activity about = open(FunctionContentActivity.class, "FunctionContentType", 33);
		assertEquals("Version 0.00.01", text(about, R.id.about_version));
		assertEquals("Virus library 20150421A", text(about, R.id.about_engine));
		about.findViewById(R.id.about_website).performClick();
		Intent site = started(about);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.example.com", site.getDataString());

		Activity feedback = open(FunctionContentActivity.class, "FunctionContentType", 34);
		WebView page = (WebView) feedback.findViewById(R.id.faq_webview);
		assertEquals("http://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SYS_NUM", shadowOf(page).getLastLoadedUrl());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
