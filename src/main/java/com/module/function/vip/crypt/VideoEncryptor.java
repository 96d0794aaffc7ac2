/*
 * Encrypts videos through FeatureEngine with an embedded PNG preview frame and decrypts them back,
 * renaming each file between the plain and encrypted paths held in PrivacyDataInfo. encrypt grabs
 * a micro-kind frame, crops it to a thumbSize square, compresses it with compressToBytes and
 * recycles the bitmap before encryption. Success in either direction needs engine status 0 and a
 * successful rename; exceptions are printed and give false. The media-scanner helpers match those
 * of the photo encryptor.
 */
package com.module.function.vip.crypt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.module.function.featurelib.FeatureEngine;
import com.module.function.vip.crypt.model.PrivacyDataInfo;
import com.module.function.vip.crypt.storage.DataEncryptStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class VideoEncryptor extends CryptBase {
	
	/**
	 * Edge length in pixels of the square thumbnail that encrypt embeds.
	 */
	private int thumbSize = 100;

	public VideoEncryptor(Context context, DataEncryptStorage storage) {
		super(context, storage);
	}

	public Bitmap createThumbnail(String filePath, int destWidth, int destHeight, int kind) {
		// createVideoThumbnail returns null when no frame can be extracted, and extractThumbnail
		// passes that null through, so callers must check it.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, destWidth, destHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}
	
	public Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = null;
		if (data.length != 0) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}
	
	public void scanGallery() {
		MediaScannerConnection.scanFile(context,
				new String[] { Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/"},
				null, null);
	}
	
	public void notifyMediaScanner(String path) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(new File(path)));
		context.sendBroadcast(intent);
	}

	public boolean encrypt(PrivacyDataInfo data) {
		boolean ret = false;
		byte[] thumbData = new byte[0];
		Bitmap thumbnail = createThumbnail(data.getPath(), thumbSize, thumbSize, MediaStore.Video.Thumbnails.MICRO_KIND);
		// Without a frame, the empty array and length 0 are passed, so encryption still proceeds.
		if (thumbnail != null) {
			thumbData = compressToBytes(thumbnail);
			thumbnail.recycle();
		}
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

	public byte[] compressToBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}
	
	public boolean decrypt(PrivacyDataInfo data) {
		try {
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
