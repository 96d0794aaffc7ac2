package com.rising.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rising.crypt.nativef.CryptNative;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptUtilsTest {

	/** A push message or request parameter: fits a URL query and decrypts back. */
	@Test
	public void dataRoundTrip() {
		String text = "[{\"type\":1,\"data\":{\"title\":\"标题\",\"url\":\"http://a.example/?x=1&y=2\"}}]";
		String encrypted = CryptNative.encryptData(text);
		assertTrue(encrypted, encrypted.matches("[A-Za-z0-9_-]+"));
		assertEquals(text, CryptNative.decryptData(encrypted));
		assertEquals("secret", CryptNative.decryptData(CryptUtils.encrypt("secret")));
		assertNull(CryptNative.decryptData("not encrypted"));
		assertNull(CryptNative.encryptData(null));
	}

	@Test
	public void fileHash() throws Exception {
		File file = File.createTempFile("hash", ".apk");
		Files.write(file.toPath(), "abc".getBytes("UTF-8"));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptUtils.hashFile(file));
		file.delete();
		assertNull(CryptUtils.hashFile(file));
	}
}
