package com.module.function.featurelib;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import project.rising.log.Logger;

/**
 * The feature library: lookups in the files {@code files/feature/RSnn.dat}, and the in-place
 * encryption of private files.
 * <p>
 * An RSnn.dat file is UTF-8 text: a {@code version=N} line, top-level {@code key=value} lines,
 * then sections, each opened by a {@code [id]} line and holding {@code key=value} lines (a key may
 * repeat); lines starting with {@code #} are comments. The files and what is looked up in them:
 * RS01 mobile areas (7-digit prefix = {@code province@city@carrier}), RS02 landline areas (area
 * code without 0 = {@code province@city}), RS03 finance apps ({@code [package]} with
 * {@code name}, {@code minVersionCode}), RS07 trash ({@code [folder relative to the storage
 * root]} with {@code package}, {@code name}, {@code item=kind,sizeKb,label}; kind 4 is a folder
 * left behind after an uninstall), RS08 yellow pages ({@code [category id]} with {@code name},
 * {@code tel=name,number}), RS10 options ({@code [feature id]} with its keys), RS11 white
 * certificates (signature MD5 = owner).
 * <p>
 * The shipped {@code assets/dat/feature.dat} packs several such files, each introduced by a line
 * {@code @RSnn.dat}; {@link #unpack} writes them out. An updated RSnn.dat from the server simply
 * replaces the file, and each lookup reads the file at the path it is given.
 */
public class FeatureEngine {

	private static final String TAG = "FeatureEngine";
	private static final byte[] MAGIC = { 'R', 'S', 'E', 'F' };

	private static Map<String, List<String[]>> options;
	private static Map<String, List<String[]>> finance;
	private static Map<String, List<String[]>> whiteCerts;
	private static Map<String, List<String[]>> yellowPage;
	private static Map<String, List<String[]>> trash;

	/** Writes each file packed in datPath into dir; returns the number written, or -1. */
	public static int unpack(String datPath, String dir) {
		int count = 0;
		Writer out = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(datPath), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.startsWith("@")) {
						if (out != null) {
							out.close();
						}
						out = new OutputStreamWriter(new FileOutputStream(new File(dir, line.substring(1).trim())), "UTF-8");
						count++;
					} else if (out != null) {
						out.write(line + "\n");
					}
				}
			} finally {
				in.close();
				if (out != null) {
					out.close();
				}
			}
		} catch (IOException e) {
			Logger.logError(TAG, "unpack " + datPath, e);
			return -1;
		}
		return count;
	}

	/** The {@code version} of a feature file, 0 when it has none. */
	public static int getFeatureVersion(String path) {
		try {
			return Integer.parseInt(value(load(path), "", "version").trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static void initOptions(String path) {
		options = load(path);
	}

	/** The value of key in section id of the options file, or null. */
	public static String getStringValue(int id, String key) {
		return value(options, String.valueOf(id), key);
	}

	public static void releaseOptions() {
		options = null;
	}

	public static void initFinance(String path) {
		finance = load(path);
	}

	/** The entry of a finance app as {@code key=value} lines (UTF-8), or null when it is none. */
	public static byte[] isFinanceApp(String packageName) {
		return sectionBytes(finance, packageName);
	}

	public static void releaseFinance() {
		finance = null;
	}

	public static void initWhiteCert(String path) {
		whiteCerts = load(path);
	}

	/** The owner of a white-listed certificate, or null. */
	public static String judgeWhiteCert(String cert) {
		return value(whiteCerts, "", cert);
	}

	public static void releaseWhiteCert() {
		whiteCerts = null;
	}

	public static void initYellowPage(String path) {
		yellowPage = load(path);
	}

	/** The categories in file order (mID, mName), or null when no yellow-page file is loaded. */
	public static FeatureData[] getPageCategory() {
		if (yellowPage == null) {
			return null;
		}
		List<FeatureData> result = new ArrayList<FeatureData>();
		for (String id : yellowPage.keySet()) {
			if (id.length() > 0) {
				FeatureData data = new FeatureData();
				data.mID = Integer.parseInt(id);
				data.mName = value(yellowPage, id, "name");
				result.add(data);
			}
		}
		return result.toArray(new FeatureData[result.size()]);
	}

	/** The numbers of a category (mName, mPhone); empty for an unknown category. */
	public static FeatureData[] getCategoryPhone(int id) {
		List<FeatureData> result = new ArrayList<FeatureData>();
		for (String tel : values(yellowPage, String.valueOf(id), "tel")) {
			int comma = tel.lastIndexOf(',');
			FeatureData data = new FeatureData();
			data.mName = tel.substring(0, Math.max(comma, 0));
			data.mPhone = tel.substring(comma + 1);
			result.add(data);
		}
		return result.toArray(new FeatureData[result.size()]);
	}

	public static void releaseYellowPage() {
		yellowPage = null;
	}

	public static void initializeTrash(String path) {
		trash = load(path);
	}

	/** The trash entry of a folder (relative to the storage root) as {@code key=value} lines, or null. */
	public static byte[] judgeTrash(String path) {
		return sectionBytes(trash, path);
	}

	/** The folders the package leaves behind (mName, mPhone = folder, mIntValue1 = kind), or null. */
	public static FeatureData[] judgeUninstallCache(String packageName) {
		if (trash == null) {
			return null;
		}
		List<FeatureData> result = new ArrayList<FeatureData>();
		for (String folder : trash.keySet()) {
			if (folder.length() > 0 && packageName.equals(value(trash, folder, "package"))) {
				FeatureData data = new FeatureData();
				data.mID = result.size();
				data.mName = value(trash, folder, "name");
				data.mPhone = folder;
				String item = value(trash, folder, "item");
				data.mIntValue1 = item == null ? 0 : Integer.parseInt(item.split(",")[0].trim());
				result.add(data);
			}
		}
		return result.isEmpty() ? null : result.toArray(new FeatureData[result.size()]);
	}

	public static void releaseTrash() {
		trash = null;
	}

	/** The area of a 7-digit mobile prefix in the RS01 file at path, or null. */
	public static String findMobileArea(int prefix, String path) {
		return value(load(path), "", String.valueOf(prefix));
	}

	/** The area of a landline area code (without the leading 0) in the RS02 file at path, or null. */
	public static String findPhoneArea(int areaCode, String path) {
		return value(load(path), "", String.valueOf(areaCode));
	}

	/**
	 * Encrypts a file in place with a key made from pwd (AES/CBC, key = the first 16 bytes of
	 * SHA-256 of pwd), keeping thumb readable for {@link #getSnapImage}. The file becomes: "RSEF",
	 * the thumbnail length (int), the thumbnail, the 16-byte IV, the cipher text. The kind is
	 * taken as given. Returns 0 on success, -1 on failure.
	 */
	public static int encryptFile(String path, String pwd, int kind, byte[] thumb, int thumbLen) {
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			InputStream in = new FileInputStream(file);
			DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp));
			try {
				out.write(MAGIC);
				out.writeInt(thumbLen);
				out.write(thumb, 0, thumbLen);
				out.write(iv);
				copy(in, new CipherOutputStream(out, fileCipher(Cipher.ENCRYPT_MODE, pwd, iv)));
			} finally {
				in.close();
				out.close();
			}
			return replace(tmp, file);
		} catch (Exception e) {
			Logger.logError(TAG, "encryptFile " + path, e);
			tmp.delete();
			return -1;
		}
	}

	/** Decrypts in place a file made by {@link #encryptFile}. Returns 0 on success, -1 on failure. */
	public static int decryptFile(String path, String pwd) {
		File file = new File(path);
		File tmp = new File(path + ".tmp");
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			OutputStream out = new FileOutputStream(tmp);
			try {
				in.skipBytes(readThumbLength(in));
				byte[] iv = new byte[16];
				in.readFully(iv);
				copy(new CipherInputStream(in, fileCipher(Cipher.DECRYPT_MODE, pwd, iv)), out);
			} finally {
				in.close();
				out.close();
			}
			return replace(tmp, file);
		} catch (Exception e) {
			Logger.logError(TAG, "decryptFile " + path, e);
			tmp.delete();
			return -1;
		}
	}

	/** The thumbnail kept in an encrypted file, or null. */
	public static byte[] getSnapImage(String path) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			try {
				byte[] thumb = new byte[readThumbLength(in)];
				in.readFully(thumb);
				return thumb.length == 0 ? null : thumb;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static int readThumbLength(DataInputStream in) throws IOException {
		byte[] magic = new byte[MAGIC.length];
		in.readFully(magic);
		if (!java.util.Arrays.equals(magic, MAGIC)) {
			throw new IOException("not an encrypted file");
		}
		return in.readInt();
	}

	private static Cipher fileCipher(int mode, String pwd, byte[] iv) throws Exception {
		byte[] key = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		out.close();
	}

	private static int replace(File tmp, File file) {
		return file.delete() && tmp.renameTo(file) ? 0 : -1;
	}

	/** Reads a feature file into its sections ("" holds the top-level lines); empty when unreadable. */
	private static Map<String, List<String[]>> load(String path) {
		Map<String, List<String[]>> sections = new LinkedHashMap<String, List<String[]>>();
		List<String[]> current = new ArrayList<String[]>();
		sections.put("", current);
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					line = line.trim();
					if (line.startsWith("[") && line.endsWith("]")) {
						current = new ArrayList<String[]>();
						sections.put(line.substring(1, line.length() - 1), current);
					} else if (!line.startsWith("#") && line.indexOf('=') > 0) {
						int eq = line.indexOf('=');
						current.add(new String[] { line.substring(0, eq), line.substring(eq + 1) });
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.logError(TAG, "load " + path + ": " + e.getMessage());
		}
		return sections;
	}

	private static List<String> values(Map<String, List<String[]>> sections, String section, String key) {
		List<String> result = new ArrayList<String>();
		List<String[]> lines = sections == null || section == null ? null : sections.get(section);
		if (lines != null) {
			for (String[] line : lines) {
				if (line[0].equals(key)) {
					result.add(line[1]);
				}
			}
		}
		return result;
	}

	private static String value(Map<String, List<String[]>> sections, String section, String key) {
		List<String> result = values(sections, section, key);
		return result.isEmpty() ? null : result.get(0);
	}

	private static byte[] sectionBytes(Map<String, List<String[]>> sections, String section) {
		List<String[]> lines = sections == null || section == null || section.length() == 0 ? null : sections.get(section);
		if (lines == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (String[] line : lines) {
			text.append(line[0]).append('=').append(line[1]).append('\n');
		}
		try {
			return text.toString().getBytes("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
