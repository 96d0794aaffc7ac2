/*
 * Static helpers for Android file work: copying, moving, deleting and counting files and directory
 * trees, opening a reader, mapping an extension to a MIME-style type, and comparators for sorting
 * listings. The tree operations recurse: moveFile is copyFile followed by deleting the source, and
 * moveDirectory uses moveFile and deleteRecursive. Name ordering uses the shared collator through
 * compareCharAt, which FileNameComparator calls for each character position. Stream-based copies
 * close their streams at the end of the normal path and again in finally through closeQuietly, so
 * streams are also released when an error occurs.
 */
package com.module.base.file;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class FileUtils {

	/**
	 * 按名称排序比较
	 */
	public static Comparator<File> nameComparator = new FileNameComparator();

	/**
	 * 比较获取字符的大小
	 */
	public static int compareCharAt(String left , String righ , int pos) {
		int rs = 0;
		// Compares only when both strings have a character at pos; otherwise it returns 0 and
		// leaves the tie to the caller, e.g. pos 3 with "abc" gives 0.
		if (left.length() >= (pos + 1) && righ.length() >= (pos + 1)) {
			// Single-character substrings are compared by the default-locale collator, so ordering
			// follows locale rules rather than char codes.
			rs = collator.compare(left.substring(pos, pos + 1),
					righ.substring(pos, pos + 1));
		}
		return rs;
	}

	/**
	 * 打开文件阅读流
	 */
	public static BufferedReader openReader(final String filePath, String fileName,
											final String encoding) {
		BufferedReader bufferedReader = null;
		File f = new File(filePath, fileName);
		// Returns null when the file is missing or opening fails, for example because of an
		// unknown encoding name; the caller must check for null and close the reader.
		if (f.exists()) {
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(
						new FileInputStream(f), encoding));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bufferedReader;
	}

	public static String getMimeType(File file) {

		String extension = file.getName();
		String type = "";
		extension = extension.substring(extension.lastIndexOf(".") + 1,
				extension.length());
		extension = extension.toLowerCase();
		if (extension.equals("m4a") || extension.equals("mp3")
				|| extension.equals("mid") || extension.equals("xmf")
				|| extension.equals("ogg") || extension.equals("wav")) {
			type = "audio";
		} else if (extension.equals("3gp") || extension.equals("mp4")) {
			type = "video";
		} else if (extension.equals("jpg") || extension.equals("gif")
				|| extension.equals("png") || extension.equals("jpeg")
				|| extension.equals("bmp")) {
			type = "image";
		} else if (extension.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else {
			type = "*";
		}
		if (extension.equals("apk")) {

		} else {
			type += "/*";
		}
		return type;
	}


	/**
	 * 拷贝raw下的资源文件
	 * @throws InterruptedException
	 */
	public static void copyRawResource(Context context , int resId , File target , String mode) throws IOException, InterruptedException {

		String path = target.getAbsolutePath();

		// The target is created or truncated before the resource is opened, so an error during the
		// copy can leave a partial or empty file.
		FileOutputStream fos = new FileOutputStream(target);

		InputStream is = null;
		try {
			is = context.getResources().openRawResource(resId);

			int readLen = 0 ;
			byte[] buffer = new byte[1024];

			while ((readLen = is.read(buffer)) > 0) {
				fos.write(buffer , 0 , readLen);
			}
			// Explicit closes let close errors propagate as IOException; the later quiet closes in
			// finally only matter on the error path.
			fos.close();
			is.close();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
		}
		// chmod runs only after the data is fully written and the streams are closed; waitFor
		// blocks until it ends, and its exit status is not checked.
		Runtime.getRuntime().exec("chmod " + mode + " " + path).waitFor();
	}

	/**
	 * 拷贝assets下的文件到私有目录
	 */
	public static boolean copyAsset(final Context context, String filename,
			String assetPath) {
		boolean status = false;
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			// A null assetPath means the asset root; otherwise it is joined to filename without a
			// separator, so it must end with one, e.g. "fonts/" + "a.ttf".
			if (assetPath == null) {
				assetPath = "";
			}
			assetPath += filename;
			myInput = context.getResources().getAssets()
					.open(assetPath);
			byte[] buffer = new byte[1024];
			int length;
			// Writes into the app's private files directory under the bare filename, replacing any
			// existing file.
			myOutput = context.openFileOutput(filename,
					Context.MODE_PRIVATE);
			while ((length = myInput.read(buffer)) != -1) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.close();
			myInput.close();
			// True only after the whole copy and both closes succeed; any IOException is printed
			// and leaves false.
			status = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(myOutput);
			closeQuietly(myInput);
		}
		return status;
	}

	/**
	 * 拷贝文件
	 *
	 * @param s
	 *            源文件
	 * @param t
	 *            目标文件
	 * @throws IOException
	 */
	public static boolean copyFile(File s, File t) throws IOException {
		// Directories are refused without touching anything; a missing source instead throws
		// FileNotFoundException from the stream constructor.
		if (s.isDirectory() || t.isDirectory()) {
			return false;
		}
		FileInputStream fi = new FileInputStream(s);
		FileOutputStream fo = null;
		try {
			fo = new FileOutputStream(t);
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = fi.read(buffer)) != -1) {
				fo.write(buffer, 0, read);
			}
			fo.flush();
			fo.close();
			fi.close();
		} finally {
			closeQuietly(fo);
			closeQuietly(fi);
		}
		return true;
	}

	/**
	 * Accepts null and swallows close errors, so it can run in finally blocks without hiding the
	 * original exception.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * 删除指定路径的文件(只文件)
	 */
	public static boolean deleteFile(String filePath) {
		boolean flag = false;
		File file = new File(filePath);
		// Missing paths and directories return false.
		if (file.exists() && file.isFile()) {
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * 列出排序后的文件
	 */
	public static File[] listSorted(String path, Comparator<File> comp) {
		// listFiles returns null when the path is not a readable directory, and that null is
		// passed back to the caller unchanged.
		File[] files = new File(path).listFiles(new FileOnlyFilter());
		if (files != null) {
			Arrays.sort(files, comp);
		}
		return files;
	}

	/**
	 * 根据条件删除文件
	 *
	 * @return 是否删除
	 */
	public static boolean deleteFileIfFile(File file) {
		boolean flag = false;
		if ((file != null) && (file.exists()) && (file.isFile())) {
			flag = file.delete();
		}
		return flag;
	}

	/**
	 * 复制文件夹
	 *
	 * @throws IOException
	 */
	public static boolean copyDirectory(File s, File t) throws IOException {
		// mkdir creates only the last level, so the parent of t must already exist; an existing
		// target is reused and its files are overwritten.
		if (!s.isDirectory() || (!t.exists() && !t.mkdir())) {
			return false;
		}
		File[] list = s.listFiles();
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i].isFile()) {
				File f = new File(t.getPath(), list[i].getName());
				// Results of copyFile and of the recursive call are ignored; any IOException
				// propagates and ends the copy partway through.
				copyFile(list[i], f);
			} else if (list[i].isDirectory()) {
				File f = new File(t.getPath(), list[i].getName());
				copyDirectory(list[i], f);
			}
		}
		return true;
	}

	/**
	 * 创建文件夹
	 */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		// Returns true whenever the path exists, even when it is a regular file; mkdirs also
		// creates missing parents.
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * 重命名文件
	 */
	public static boolean renameFile(String src, String dest) {
		File s = new File(src);
		File d = new File(dest);
		// Will not replace an existing destination; otherwise the result is whatever File.renameTo
		// reports.
		if (d.exists()) {
			return false;
		}
		return s.renameTo(d);
	}

	/**
	 * 删去文件夹里的指定类型的文件
	 */
	public static void deleteFilesWithSuffix(String path, final String withExt) {

		File dir = new File(path);

		if (dir.exists() == false) {
			return;
		}

		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		File f = null;

		for (int i = 0; i < files.length; i++) {

			f = files[i];

			// Plain suffix match on the name, e.g. "log" also matches "catalog"; only the top
			// level is scanned, and delete results are ignored.
			if (f.getName().endsWith(withExt)) {
				f.delete();
			}
		}
	}

	public static boolean deleteRecursive(File dir) {
		// Null or missing input gives false; for a directory the children are removed depth-first,
		// then the directory itself, and true is returned whatever the individual deletes report.
		if (dir == null || (dir != null && !dir.exists())) {
			return false;
		}
		boolean flag = false;
		if (dir.isFile()) {
			flag = dir.delete();
		} else {
			File file[] = dir.listFiles();
			if (file != null) {
				for (File f : file) {
					if (f.isFile()) {
						f.delete();
					} else if (f.isDirectory()) {
						deleteRecursive(f);
					}
				}

			}
			dir.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * 移动目录
	 *
	 * @throws IOException
	 */
	public static boolean moveDirectory(File s, File t) throws IOException {
		if (!s.isDirectory()
				|| (!t.exists() && !(t.mkdir() && t.isDirectory()))) {
			return false;
		}

		File[] list = s.listFiles();
		if (list == null) {
			return false;
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i].isFile()) {
				File f = new File(t.getPath(), list[i].getName());
				moveFile(list[i], f);
			} else if (list[i].isDirectory()) {
				File f = new File(t.getPath(), list[i].getName());
				moveDirectory(list[i], f);
			}
		}

		// Runs after each child has been moved, removing the source tree that remains.
		deleteRecursive(s);

		return true;
	}

	/**
	 * 删除指定的文件夹，如果该文件夹下还有子目录，则在删除前，先清空文件夹。
	 */
	public static boolean deleteDirectory(String path) {
		boolean flag = false;
		File dir = new File(path);
		// Missing paths return false; the rest mirrors deleteRecursive but works from a path
		// string.
		if (dir != null && !dir.exists()) {
			return flag;
		}

		if (dir.isFile()) {
			flag = dir.delete();
		} else {
			File[] files = dir.listFiles();
			if (files == null) {
				return flag;
			}
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteDirectory(f.getAbsolutePath());
				}
			}
			dir.delete();
			flag = true;
		}
		return flag;
	}

	/**
	 * Instance method, so it needs a FileUtils object; it creates missing parent directories and
	 * returns null when the parent path is not a directory.
	 */
	public File resolveChildFile(String path, String childName) {
		File parent = new File(path);
		if (!parent.exists()) {
			parent.mkdirs();
		}

		if (parent.isDirectory()) {
			return new File(parent, childName);
		} else {
			return null;
		}
	}

	

	/**
	 * 移动文件
	 *
	 * @throws IOException
	 */
	public static boolean moveFile(File s, File t) throws IOException {

		// copyFile returns false for directories, so in that case nothing is copied and the source
		// is kept.
		if (!copyFile(s, t)) {
			return false;
		}
		deleteFileIfFile(s);
		return true;
	}

	/**
	 * 清空指定的文件夹（保留文件夹本身），子目录会被一并删除
	 */
	public static boolean clearDirectory(String path) {
		boolean flag = false;
		File dir = new File(path);
		if (dir != null && !dir.exists()) {
			return flag;
		}

		// A regular-file path is deleted itself; for a directory only its contents are removed and
		// the directory stays.
		if (dir.isFile()) {
			flag = dir.delete();
		} else {
			File[] files = dir.listFiles();
			if (files == null) {
				return flag;
			}
			for (File f : files) {
				if (f.isFile()) {
					f.delete();
				} else if (f.isDirectory()) {
					deleteDirectory(f.getAbsolutePath());
				}
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * 按文件的最新修改时间降序排序
	 */
	public static int compareModifiedDesc(File f1, File f2) {

		long m1 = f1.lastModified();
		long m2 = f2.lastModified();

		// Longs are compared directly instead of subtracted, since the long difference does not
		// fit the int result; e.g. m1=200, m2=100 gives -1, so the newer f1 sorts first.
		if (m1 == m2) {
			return 0;
		}

		if (m1 < m2) {
			return 1;
		}

		return -1;
	}

	/**
	 * 按文件的最新修改时间升序排序
	 */
	public static int compareModifiedAsc(File f1, File f2) {

		long m1 = f1.lastModified();
		long m2 = f2.lastModified();

		if (m1 == m2) {
			return 0;
		}

		// Mirror of compareModifiedDesc, so the older file sorts first.
		if (m1 > m2) {
			return 1;
		}

		return -1;
	}

	/**
	 * 计算路径下子文件的个数
	 *
	 * @return 所有子文件的个数
	 */
	public static int countFiles(String path) {
		int result = 0;
		File dir = new File(path);
		if (dir != null && !dir.exists()) {
			return result;
		}

		if (dir.isFile()) {
			// A regular file passed directly counts as 2.
			result = 2;
		} else {
			// A directory counts itself as 1 plus each file and the count of each subdirectory;
			// e.g. two files and one empty subdirectory give 1+2+1 = 4.
			result += 1;
			File[] files = dir.listFiles();
			if (files == null) {
				return result;
			}
			for (File f : files) {
				if (f.isFile()) {
					result++;
				} else if (f.isDirectory()) {
					result += countFiles(f.getAbsolutePath());
				}
			}
		}
		return result;
	}

	/**
	 * 按文件的大小降序排序，文件排在文件夹前
	 */
	public static int compareSizeAsc(File f1, File f2) {

		int result = 0;

		// Directories compare equal to each other and sort after files; between files, the larger
		// comes first, e.g. l1=10, l2=20 gives 1, so f2 first.
		if (f1.isDirectory() && f2.isDirectory()) {
			result = 0;
		} else if (f1.isDirectory() && f2.isFile()) {
			result = 1;
		} else if (f1.isFile() && f2.isDirectory()) {
			result = -1;
		} else {
			long l1 = f1.length();
			long l2 = f2.length();

			if (l1 == l2) {
				result = 0;
			} else {
				if (l1 < l2) {
					result = 1;
				} else {
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * 按文件的大小升序排序，文件夹排在文件前
	 */
	public static int compareSizeDesc(File f1, File f2) {

		int result = 0;

		// Directories sort before files, and smaller files come first.
		if (f1.isDirectory() && f2.isDirectory()) {
			result = 0;
		} else if (f1.isDirectory() && f2.isFile()) {
			result = -1;
		} else if (f1.isFile() && f2.isDirectory()) {
			result = 1;
		} else {
			long l1 = f1.length();
			long l2 = f2.length();

			if (l1 == l2) {
				result = 0;
			} else {
				if (l1 < l2) {
					result = -1;
				} else {
					result = 1;
				}
			}
		}
		return result;
	}

	public static int compareNameLocale(File f1, File f2) {
		// A Chinese-locale collator is built on every call, so names are ordered by that locale's
		// rules.
		Collator c = Collator.getInstance(Locale.CHINA);
		return c.compare(f1.getName(), f2.getName());
	}

	/**
	 * Shared default-locale collator, created when the class is initialised and used by
	 * compareCharAt.
	 */
	static Collator collator = Collator.getInstance(Locale.getDefault());


	public static int compareFileOrder(File left, File righ) {
		int result = 0;
		// Directories sort before files; two entries of the same kind are ordered by
		// compareNameLocale.
		if (left.isDirectory() && righ.isFile()) {
			result = -1;
		} else if (left.isDirectory() && righ.isDirectory()) {
			result = compareNameLocale(left, righ);
		} else if (left.isFile() && righ.isDirectory()) {
			result = 1;
		} else {
			result = compareNameLocale(left, righ);
		}
		return result;
	
	}

}
