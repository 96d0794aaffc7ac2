/*
 * Encrypts or decrypts one file on a background thread and reports progress to an
 * EncryptEventListener on the thread that started the job. Encrypt binds a Handler to the calling
 * thread and starts an EncryptFileThread. The worker posts each byte count or error word as a
 * message, then blocks in get() until handleMessage has told the listener and called put(1), so
 * the threads move in lock step through available and contents. The encrypted form is a fixed
 * header (marker bytes, MD5 of the key, an algorithm byte and the inverted original name) followed
 * by the inverted content.
 */
package project.rising.Function;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import project.rising.Interface.EncryptEventListener;

public class FileEncrypt {

	private EncryptEventListener mListener = null;
	// 与主线程交替等待的同步标志
	private boolean available = false;

	private int contents;
	private Handler mMainHandler;

	/**
	 * Marker written first in every encrypted file and checked first by decryptFile.
	 */
	private byte[] encryptFileFlag = { (byte) 0xf0, (byte) 0xe1, (byte) 0xd2,
			(byte) 0xc3 };

	/**
	 * Negative codes reach the listener for errors; other values are byte counts, with 0 sent when
	 * a job completes.
	 */
	public static final int KErrInvalidFile = -1;
	public static final int KErrWrongPassword = -2;

	// 加密方式
	public final int KEncrypt_XOR = 1;	
	public final int KEncrypt_AES = 2;
	public final int KEncrypt_RC4 = 3;
	private final String KError_Invalid_file = "Invalid";
	private final String KError_wrong_password = "WrongPassword";

	public FileEncrypt(EncryptEventListener listener) {
		mListener = listener;
	}

	public void EncryptFile(String filename, String key) {
		Encrypt(filename, key, 0);
	}

	public void DecryptFile(String filename, String key) {
		Encrypt(filename, key, 1);
	}

	/**
	 * Does nothing without a listener. The no-argument Handler binds to the calling thread's
	 * Looper, so this must run on a thread that has one, normally the main thread.
	 */
	private void Encrypt(String filename, String key, int flag) {
		if (mListener == null)
			return;
		mMainHandler = new Handler() {
		@Override
			public void handleMessage(Message msg) {

				// Takes the text after the last colon, or all of it when there is none: obj 1024
				// becomes "1024", matches neither error word and reaches the listener as 1024,
				// while KError_wrong_password reaches it as -2.
				String error = msg.obj.toString().substring(
						msg.obj.toString().lastIndexOf(":") + 1);
				error.trim();
				//判断收到的是错误还是当前进度
				if (error.contains(KError_Invalid_file))
					mListener.EncryptEventL(KErrInvalidFile);
				else if (error.contains(KError_wrong_password))
					mListener.EncryptEventL(KErrWrongPassword);
				else
					mListener.EncryptEventL(Integer.parseInt(msg.obj
							.toString()));
				// Releases the worker blocked in get(); without it the worker waits forever after
				// its first message.
				put(1);
			}
		};

		EncryptFileThread thread = new EncryptFileThread(filename, key, flag);
		thread.start();
	}

	/**
	 * Flag 0 encrypts, any other value decrypts; since each message is followed by get(), at most
	 * one message is in flight.
	 */
	public class EncryptFileThread extends Thread {
		private String encrypeFileName;
		private String key;
		private int encryptFlag = 0;
		private boolean failed = false;

		public EncryptFileThread(String name, String keyS, int flag) {
			encrypeFileName = name;
			key = keyS;
			encryptFlag = flag;
		}

		@Override
		public void run() {
			if (encryptFlag == 0) {
				encryptFile(encrypeFileName, key);

				Message toMain = mMainHandler.obtainMessage();

				// A failed encryption is reported as an invalid file, so the listener gets -1.
				toMain.obj = failed ? KError_Invalid_file : 0;
				mMainHandler.sendMessage(toMain);
				get();
			} else {
				int ret = decryptFile(encrypeFileName, key);
				if (KErrInvalidFile == ret) {
					Message toMain = mMainHandler.obtainMessage();
					toMain.obj = KError_Invalid_file;
					mMainHandler.sendMessage(toMain);
					get();
					
				} else if (KErrWrongPassword == ret) {
					Message toMain = mMainHandler.obtainMessage();
					toMain.obj = KError_wrong_password;
					mMainHandler.sendMessage(toMain);
					get();
							
				} else {
					Message toMain = mMainHandler.obtainMessage();
					toMain.obj = 0;
					mMainHandler.sendMessage(toMain);
					get();
				}
			}
		}

		// 加密当个文件。
		private void encryptFile(String filename, String key) {

			// Writes the .RAD file beside the source and deletes the source only after every chunk
			// is written; an IOException sets failed and leaves the source in place.
			FileInputStream fis = null;
			FileOutputStream out = null;
			try {
				File file = new File(filename);
				fis = new FileInputStream(file);

				byte[] buf = new byte[1024];

				File encryptfile = new File(getEncryptPathName(filename));
				if (encryptfile.exists()) {
					encryptfile.delete();
				}
				encryptfile.createNewFile();

				out = new FileOutputStream(encryptfile, true);

				// Header layout that decryptFile reads by offset: bytes 0-3 marker, 4-19 key
				// digest, 20 algorithm id (write(int) keeps only the low byte), 21-24 name length
				// little-endian, then the name.
				out.write(encryptFileFlag);

				out.write(getMD5Digest(key));

				out.write(KEncrypt_XOR);// 当前加密算法
				// 获得原文件名字符串
				String fileNameStr = filename.substring(filename
						.lastIndexOf(File.separator)+1);
				int fileNameByteLen = fileNameStr.getBytes().length;
				out.write(intToByteArray1(fileNameByteLen));// 文件名长度
				out.write(XORData(fileNameStr.getBytes("utf-8"), fileNameByteLen));// 文件名
				int pos = 0;
				while (pos != -1) {
					pos = fis.read(buf);

					if (pos != -1) {

						// Only the pos bytes actually read are written, so the last short chunk
						// adds no padding.
						out.write(XORData(buf, pos));
						Message toMain = mMainHandler.obtainMessage();

						toMain.obj = pos;
						mMainHandler.sendMessage(toMain);
						get();

						buf = new byte[1024];
					}
				}
				out.close();
				fis.close();
				file.delete();
			} catch (IOException e) {
				failed = true;
			} finally {
				closeQuietly(fis);
				closeQuietly(out);
			}
		}

		// 解密当个文件
		private int decryptFile(String filename, String key) {

			// Returns 0 on success, KErrInvalidFile for a wrong marker or any IOException, and
			// KErrWrongPassword on a digest mismatch. The finally block still closes the input on
			// the early returns, and the encrypted file is deleted only on success.
			FileInputStream fis = null;
			FileOutputStream out = null;
			try {
				File file = new File(filename);
				fis = new FileInputStream(file);
				byte[] buf = new byte[1024];

				// Every header field is taken from this first read of up to 1024 bytes by fixed
				// offset, so the whole header must arrive here.
				int readlen = fis.read(buf);
				String flagString = new String(buf, 0, 4);
				if (!flagString.equals(new String(encryptFileFlag))) {
					return KErrInvalidFile;
				}

				// A wrong key stops here, before any output file is created.
				if (!MessageDigest.isEqual(Arrays.copyOfRange(buf, 4, 20), getMD5Digest(key))) {
					return KErrWrongPassword;
				}

				byte encryptStyle = buf[20];
				byte[] lenByteArray = new byte[4];
				lenByteArray[0] = buf[21];
				lenByteArray[1] = buf[22];
				lenByteArray[2] = buf[23];
				lenByteArray[3] = buf[24];
				// Little-endian as written by intToByteArray1: bytes 05 00 00 00 give length 5, so
				// content starts at offset 30.
				int fileNameLen = byteArrayToInt(lenByteArray);

				byte[] fileNameByte = new byte[fileNameLen];
				int i = 0;
				for(i=0;i<fileNameLen;i++)
					fileNameByte[i] = buf[i+25];
				String fileOldName  = new String(XORData(fileNameByte, fileNameLen),"utf-8");

				// The restored file goes into the encrypted file's directory under its original
				// name, replacing any file already there.
				String newFilePathName = filename.substring(0,
						filename.lastIndexOf(File.separator))
						+ "/" + fileOldName;

				File decryptFile = new File(newFilePathName);
				if (decryptFile.exists()) {
					decryptFile.delete();
				}
				decryptFile.createNewFile();

				out = new FileOutputStream(decryptFile, true);
				// Content that arrived with the header is decoded before the loop reads the rest;
				// the progress sent for it is buf.length, 1024.
				if (readlen > fileNameLen + 25) {
					byte[] datailData = new byte[readlen - 25 - fileNameLen];
					for (i = 0; i < readlen - 25 - fileNameLen; i++) {
						datailData[i] = buf[fileNameLen + 25 + i];
					}
					out.write(XORData(datailData, readlen - 25 - fileNameLen));

					Message toMain = mMainHandler.obtainMessage();
					toMain.obj = buf.length;
					mMainHandler.sendMessage(toMain);
					get();
				}

				buf = new byte[1024];
				int pos = 0;
				while (pos != -1) {
					pos = fis.read(buf);
					if (pos != -1) {
						out.write(XORData(buf, pos));
						Message toMain = mMainHandler.obtainMessage();
						toMain.obj = pos;
						mMainHandler.sendMessage(toMain);
						get();

						buf = new byte[1024];
					}
				}

				out.close();
				fis.close();
				file.delete();
			} catch (IOException e) {
				Log.i("error", e.toString());
				return KErrInvalidFile;
			} finally {
				closeQuietly(fis);
				closeQuietly(out);
			}
			return 0;
		}
	}

	public class EncryptExcption extends Exception {
		public EncryptExcption(String error) {
			super(error);
		}
	}

	/**
	 * No zero padding per byte, so 0x0a adds "a" and the result can be shorter than 32 characters.
	 */
	private static String toMd5(byte[] bytes) {
		try {
			MessageDigest algorithm = MessageDigest.getInstance("MD5");
			algorithm.reset();
			algorithm.update(bytes);
			return toHexString(algorithm.digest(), "");
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	private static String toHexString(byte[] bytes, String separator) {
		StringBuilder hexString = new StringBuilder();
		for (byte b : bytes) {
			hexString.append(Integer.toHexString(b & 0xFF)).append(separator);
		}
		return hexString.toString();
	}

	/**
	 * Raw 16-byte MD5 of the UTF-8 key; encryption stores these bytes and decryption compares
	 * them, so changing this breaks existing files.
	 */
	private static byte[] getMD5Digest(String str) {
		byte[] digest = null;
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		digest = md5.digest();

		return digest;
	}

	/**
	 * Pads each byte to two hex digits, then keeps characters 8 to 23, the middle 8 digest bytes,
	 * uppercased.
	 */
	private static String getMD5Str(String str) {
		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(str.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}

		byte[] byteArray = messageDigest.digest();

		StringBuffer md5StrBuff = new StringBuffer();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.substring(8, 24).toString().toUpperCase();
	}

	/**
	 * RC4 over chars: the key must be non-empty, since its length is a divisor. It is repeated to
	 * 256 entries, each cut to its low byte, and each input char is XORed with one keystream byte.
	 * Running the output through again with the same key restores the input.
	 */
	public static String HloveyRC4(String aInput, String aKey) {
		int[] iS = new int[256];
		byte[] iK = new byte[256];

		for (int i = 0; i < 256; i++) {
			iS[i] = i;
		}

		for (short i = 0; i < 256; i++) {
			iK[i] = (byte) aKey.charAt(i % aKey.length());
		}

		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + iS[i] + (iK[i] & 0xFF)) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
		}
		int i = 0;
		int j = 0;
		char[] iInputChar = aInput.toCharArray();

		char[] iOutputChar = new char[iInputChar.length];
		for (short x = 0; x < iInputChar.length; x++) {
			i = (i + 1) % 256;
			j = (j + iS[i]) % 256;
			int temp = iS[i];
			iS[i] = iS[j];
			iS[j] = temp;
			int t = (iS[i] + (iS[j] % 256)) % 256;
			int iY = iS[t];
			char iCY = (char) iY;
			iOutputChar[x] = (char) (iInputChar[x] ^ iCY);
		}

		return new String(iOutputChar);

	}

	/**
	 * Flips every bit of the first len bytes, so 0x0F becomes 0xF0; applying it twice restores the
	 * data, which is how decryption undoes encryption. len must not exceed data.length.
	 */
	public static byte[] XORData(byte[] data, int len) {
		byte[] retArray = new byte[len];
		for (int i = 0; i < len; i++) {
			retArray[i] = (byte) (~(data[i]));
		}

		return retArray;

	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Little-endian: 5 gives {5, 0, 0, 0}; byteArrayToInt reverses it.
	 */
	public static byte[] intToByteArray1(int i) {
		byte[] result = new byte[4];
		result[3] = (byte) ((i >> 24) & 0xFF);
		result[2] = (byte) ((i >> 16) & 0xFF);
		result[1] = (byte) ((i >> 8) & 0xFF);
		result[0] = (byte) (i & 0xFF);
		return result;
	}

	/**
	 * Big-endian, so 5 gives {0, 0, 0, 5}; byteArrayToInt does not read this order back.
	 */
	public static byte[] intToByteArray2(int i) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(buf);
		out.writeInt(i);
		byte[] b = buf.toByteArray();
		out.close();
		buf.close();
		return b;
	}

	public static int byteArrayToInt(byte[] byteArray) {
		int ret = 0;
		ret |= ((byteArray[3] & 0xFF) << 24);
		ret |= ((byteArray[2] & 0xFF) << 16);
		ret |= ((byteArray[1] & 0xFF) << 8);
		ret |= (byteArray[0] & 0xFF);
		return ret;
	}

	/**
	 * filename must contain File.separator, or substring(0, -1) throws; /sdcard/a.b.txt gives
	 * /sdcard/a_b_txt.RAD.
	 */
	public static String getEncryptPathName(String filename) {

		String newFileName = filename.substring(filename
				.lastIndexOf(File.separator) + 1);
		newFileName = newFileName.replace(".", "_");
		newFileName += ".RAD";

		String directoryStr = filename.substring(0, filename
				.lastIndexOf(File.separator));

		newFileName = directoryStr + "/" + newFileName;

		return newFileName;
	}

	public static String getEncryptFileName(String filename) {
		String newFileName = filename.substring(filename
				.lastIndexOf(File.separator) + 1);
		newFileName = newFileName.replace(".", "_");
		newFileName += ".RAD";
		
		return newFileName;
	}

	/**
	 * Waits until put() supplies a value, clears the flag and wakes a waiting put(); interrupts
	 * are ignored and the wait resumes.
	 */
	public synchronized int get() {
		while (available == false) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		available = false;
		notifyAll();
		return contents;
	}

	/**
	 * Waits while an earlier value is still untaken, then publishes value and wakes the worker
	 * blocked in get().
	 */
	public synchronized void put(int value) {
		while (available == true) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
		contents = value;
		available = true;
		notifyAll();
	}

}
