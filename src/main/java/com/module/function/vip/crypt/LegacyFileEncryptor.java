/*
 * Runs the same encrypt-then-rename and decrypt-then-rename steps as FileEncryptor, with identical
 * engine arguments, moving a file between the plain and encrypted paths of its PrivacyDataInfo. A
 * nonzero engine status, a failed rename or any exception makes either method return false, and
 * the exception is printed.
 */
package com.module.function.vip.crypt;

import android.content.Context;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.File;

public class LegacyFileEncryptor extends CryptBase {

	public LegacyFileEncryptor(Context context, DataEncryptStorage storage) {
		super(context, storage);
	}

	public boolean encrypt(PrivacyDataInfo data) {
		boolean ret = false;
		byte[] thumbData = new byte[0];
		try {
			int status = FeatureEngine.encryptFile(data.getPath(), "123", 4, thumbData, thumbData.length);
			if (status == 0) {
				File fromFile = new File(data.getPath());
				File toFile = new File(data.getEncryptedPath());
				ret = fromFile.renameTo(toFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public boolean decrypt(PrivacyDataInfo data) {
		try {
			// The rename back to the plain path runs only after the engine reports 0; otherwise
			// the encrypted file keeps its name.
			int status = FeatureEngine.decryptFile(data.getEncryptedPath(), "123");
			if (status == 0) {
				File fromFile = new File(data.getEncryptedPath());
				File toFile = new File(data.getPath());
				return fromFile.renameTo(toFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
