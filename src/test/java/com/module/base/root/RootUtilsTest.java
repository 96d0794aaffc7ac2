package com.module.base.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The root shell here is stubs/bin/su, which logs each command and answers as a phone would. */
@RunWith(RobolectricTestRunner.class)
public class RootUtilsTest {

	@Test
	public void commandsGoToSuAndItsAnswersComeBack() throws Exception {
		final Boolean[] result = new Boolean[1];
		RootUtils.runCheckAsync(RuntimeEnvironment.getApplication(), available -> result[0] = available);
		for (int i = 0; i < 200 && result[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Boolean.TRUE, result[0]);
		assertTrue(RootUtils.isServiceAvailable());

		String pkg = "com.example.p" + System.nanoTime();
		List<String> out = RootUtils.queryService("pm disable " + pkg + "/.Boot");
		assertEquals("Component {" + pkg + "/.Boot} new state: disabled", out.get(0));
		RootUtils.forceStopPackage(pkg);

		String dir = System.getenv("TMPDIR") == null ? "/tmp" : System.getenv("TMPDIR");
		String logFile = System.getenv("SU_LOG") == null ? dir + "/su.log" : System.getenv("SU_LOG");
		String log = new String(Files.readAllBytes(new File(logFile).toPath()), "UTF-8");
		assertTrue(log.contains("pm disable " + pkg + "/.Boot"));
		assertTrue(log.contains("am force-stop " + pkg));
	}
}
