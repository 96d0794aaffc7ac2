package project.rising.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static project.rising.ui.fragment.virus.Screens.contrast;
import static project.rising.ui.fragment.virus.Screens.shown;
import static project.rising.ui.fragment.virus.Screens.text;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import project.rising.R;

@RunWith(RobolectricTestRunner.class)
public class OlderToolScreensTest
{
	@Test
	public void aboutShowsTheVirusLibraryVersion() throws Exception
	{
		File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rsvd.dat");
		Files.write(db.toPath(), "version=2024.05\n".getBytes());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Virus library 2024.05", ((TextView) about.findViewById(R.id.virus_version)).getText().toString());
	}

	@Test
	public void settingRowsAreChosenOneAtATime()
	{
		AntivirusSettingActivity settings = Robolectric.buildActivity(AntivirusSettingActivity.class).setup().get();
		ListView types = (ListView) settings.findViewById(R.id.antivirus_type);
		types.performItemClick(null, 1, 1);
		types.performItemClick(null, 0, 0);
		assertTrue(settings.typeAdapter.getCheckedMap().get(0));
		assertEquals(Boolean.FALSE, settings.typeAdapter.getCheckedMap().get(1));
	}

	/** The black text of a radio row lies on light, and the title bar's link reads on its bar. */
	@Test
	public void settingRowsAndTheLinkReadClearly()
	{
		AntivirusSettingActivity settings = Robolectric.buildActivity(AntivirusSettingActivity.class).setup().get();
		assertTrue(contrast((TextView) shown((ListView) settings.findViewById(R.id.antivirus_type), 0).findViewById(R.id.text)) > 4.5f);
		assertTrue(contrast(text(settings.getWindow().getDecorView(), settings.getString(R.string.title_antivirus_str))) > 4.5f);
	}

	@Test
	public void cacheListsSystemAppsAndSelectsAll()
	{
		PackageInfo system = new PackageInfo();
		system.packageName = "com.example.system";
		system.applicationInfo = new ApplicationInfo();
		system.applicationInfo.packageName = system.packageName;
		system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
		SoftwareCacheActivity cache = Robolectric.buildActivity(SoftwareCacheActivity.class).setup().get();
		assertEquals(1, cache.adapter.getCount());
		cache.rightHeader.performClick();
		assertTrue(cache.adapter.getCheckedMap().get(0));
	}
}
