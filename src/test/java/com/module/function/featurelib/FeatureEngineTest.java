package com.module.function.featurelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureEngineTest {

	private File dir;

	/** As on first start: assets dat/feature.dat copied to files/feature/ and unpacked there. */
	@Before
	public void unpackShippedLibrary() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		dir = new File(context.getFilesDir(), "feature");
		dir.mkdirs();
		File dat = new File(dir, "feature.dat");
		InputStream in = context.getAssets().open("dat/feature.dat");
		OutputStream out = new FileOutputStream(dat);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		assertEquals(7, FeatureEngine.unpack(dat.getPath(), dir.getPath()));
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	public void numberAreasAndYellowPages() {
		assertEquals("广东@深圳@移动", FeatureEngine.findMobileArea(1391234, path("RS01.dat")));
		assertNull(FeatureEngine.findMobileArea(1999999, path("RS01.dat")));
		assertEquals("广东@深圳", FeatureEngine.findPhoneArea(755, path("RS02.dat")));

		FeatureEngine.initYellowPage(path("RS08.dat"));
		FeatureData[] categories = FeatureEngine.getPageCategory();
		assertEquals(3, categories.length);
		FeatureData[] phones = FeatureEngine.getCategoryPhone(categories[2].mID);
		assertEquals("中国移动", phones[0].mName);
		assertEquals("10086", phones[0].mPhone);
		assertEquals(0, FeatureEngine.getCategoryPhone(99).length);
		FeatureEngine.releaseYellowPage();
		assertNull(FeatureEngine.getPageCategory());
	}

	@Test
	public void financeAppsAndWhiteCertificates() {
		FeatureEngine.initFinance(path("RS03.dat"));
		String entry = new String(FeatureEngine.isFinanceApp("com.icbc"));
		assertTrue(entry, entry.contains("minVersionCode=52\n"));
		assertNull(FeatureEngine.isFinanceApp("com.example.game"));
		FeatureEngine.releaseFinance();
		assertNull(FeatureEngine.isFinanceApp("com.icbc"));

		FeatureEngine.initWhiteCert(path("RS11.dat"));
		assertEquals("中国工商银行", FeatureEngine.judgeWhiteCert("3e8a1c5f0b9d2e7a4c6b8d0f1e2a3b4c"));
		assertNull(FeatureEngine.judgeWhiteCert(null));
		FeatureEngine.releaseWhiteCert();
	}

	@Test
	public void trashFoldersAndUninstallLeftovers() {
		FeatureEngine.initializeTrash(path("RS07.dat"));
		String cache = new String(FeatureEngine.judgeTrash("/tencent/MicroMsg/cache"));
		assertTrue(cache, cache.startsWith("package=com.tencent.mm\n") && cache.contains("item=1,1,"));
		assertNull(FeatureEngine.judgeTrash("/DCIM"));
		FeatureData[] left = FeatureEngine.judgeUninstallCache("com.tencent.mm");
		assertEquals(2, left.length);
		assertEquals("/tencent/MicroMsg", left[1].mPhone);
		assertEquals(4, left[1].mIntValue1);
		assertNull(FeatureEngine.judgeUninstallCache("com.example.none"));
		FeatureEngine.releaseTrash();
	}

	/** The splash options, and an RSnn.dat from an update replacing the shipped one. */
	@Test
	public void splashOptionsFollowTheUpdatedFile() throws Exception {
		FeatureEngine.initOptions(path("RS10.dat"));
		assertEquals("splash.png", FeatureEngine.getStringValue(10001, "spimg"));
		assertEquals("2015-01-01 00:00:00", FeatureEngine.getStringValue(10001, "spst"));
		assertNull(FeatureEngine.getStringValue(10002, "spimg"));
		FeatureEngine.releaseOptions();
		assertEquals(1, FeatureEngine.getFeatureVersion(path("RS10.dat")));

		File update = new File(dir, "RS10_tmp.dat");
		Files.write(update.toPath(), "version=3\n[10001]\nspimg=new.png\n".getBytes("UTF-8"));
		Files.move(update.toPath(), new File(path("RS10.dat")).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertEquals(3, FeatureEngine.getFeatureVersion(path("RS10.dat")));
		FeatureEngine.initOptions(path("RS10.dat"));
		assertEquals("new.png", FeatureEngine.getStringValue(10001, "spimg"));
		assertNull(FeatureEngine.getStringValue(10001, "spst"));
		FeatureEngine.releaseOptions();
		assertEquals(0, FeatureEngine.getFeatureVersion(path("RS99.dat")));
	}

	/** Private files: encrypted in place with their thumbnail, decrypted back; a plain file is refused. */
	@Test
	public void fileEncryptionRoundTrip() throws Exception {
		File file = new File(dir, "clip.mp4");
		byte[] content = new byte[20000];
		new java.util.Random(1).nextBytes(content);
		Files.write(file.toPath(), content);
		byte[] thumb = { 1, 2, 3 };

		assertEquals(0, FeatureEngine.encryptFile(file.getPath(), "123", 4, thumb, thumb.length));
		assertNotEquals(content.length, file.length());
		assertArrayEquals(thumb, FeatureEngine.getSnapImage(file.getPath()));
		assertEquals(0, FeatureEngine.decryptFile(file.getPath(), "123"));
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));

		assertEquals(-1, FeatureEngine.decryptFile(file.getPath(), "123"));
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));
		assertNull(FeatureEngine.getSnapImage(file.getPath()));
	}
}
