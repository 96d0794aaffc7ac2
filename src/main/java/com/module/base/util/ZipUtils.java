/*
 * Zips and unzips files with java.util.zip. Both extract methods walk every entry and use
 * ensureInsideDir to check that the target path stays inside the destination. They create missing
 * parents and copy bytes through a 1 MB buffer, overwriting existing files. zipFiles feeds each
 * listed file or directory to addFileToZip, which recurses and names entries by cutting srcRootDir
 * off the absolute path.
 */
package com.module.base.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * 解压ZIP文件
	 * @param file: 需要解压缩的zip文件路径
	 * @param destDir:被解压文件存放路径
	 * @throws IOException
	 */
	public static void unzipFile(File file, String destDir) throws IOException {
		
		InputStream is;
		OutputStream os;
		File fDir=new  File(destDir);  
		if(!fDir.exists()){
			fDir.mkdirs();  
		}
		@SuppressWarnings("resource")
		ZipFile zf = new ZipFile(file);
		try {
		Enumeration<?> entries = zf.entries();
		ZipEntry entry ;
		String temp="";
		while (entries.hasMoreElements()) {			
			entry = ((ZipEntry) entries.nextElement());
			temp = destDir + File.separator + entry.getName();
			File file2 = new File(temp);
			// The check runs before the entry's file is created or opened, so an entry like "../x"
			// aborts with IOException; earlier entries stay written.
			ensureInsideDir(destDir, file2);
			if (entry.isDirectory()) {
				file2.mkdirs();
				continue;
			}
			is = zf.getInputStream(entry);
			os = null;
			try {
			if (!file2.exists()) {
				File file3 = file2.getParentFile();
				if (!file3.exists()) {					
					file3.mkdirs();
				}
				file2.createNewFile();
			}
			os = new FileOutputStream(file2);
			byte[] buf = new byte[1024 * 1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			} finally {
				is.close();
				if (os != null) {
					os.close();
				}
			}
		}
		} finally {
			zf.close();
		}
		
	}
	
	/**
	 * 递归压缩文件 
	 * @param file 当前递归压缩的文件或目录对象
	 * @param zos 压缩文件存储对象
	 * @param srcRootDir 压缩文件夹根目录的子路径
	 * @throws IOException 
	 */
	private static void addFileToZip(File file, ZipOutputStream zos, String srcRootDir) 
			throws IOException {
		int BUFFER_SIZE = 1024 * 1024;
		String tmpName = file.getAbsolutePath();
		// srcRootDir must prefix every absolute path: under "/sdcard/a", "/sdcard/a/b/c.txt"
		// becomes entry "/b/c.txt".
		String ppath = tmpName.substring(srcRootDir.length(), tmpName.length());
		String zipName = new String(ppath.getBytes("UTF-8"),"UTF-8"); 
		if (!file.isDirectory()) { // 文件
			byte buffer[] = new byte[BUFFER_SIZE];
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file),BUFFER_SIZE);
			try {
			zos.putNextEntry(new ZipEntry(zipName));
			int realLength;
			while ((realLength = bis.read(buffer)) != -1) {
				zos.write(buffer, 0, realLength);
			}
			} finally {
				bis.close();
			}
			zos.flush();
			zos.closeEntry();
		} else { // 文件夹
			// Empty directories add no entry, and a null listing is skipped.
			File[] tempFile = file.listFiles();
			if (tempFile==null){
				return;
			}
			for (File value : tempFile) {
				addFileToZip(value, zos, srcRootDir);
			}
		}
	}

	/**
	 * 压缩文件
	 * @param resFileList 要压缩的文件或文件夹集合
	 * @param zipFile 生成的压缩文件路径
	 * @throws IOException 当压缩过程出错时抛出
	 */
	public static void zipFiles(Collection<File> resFileList, File zipFile, String srcRootDir) throws IOException {
		int BUFFER_SIZE = 1024 * 1024;
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
				new FileOutputStream(zipFile), BUFFER_SIZE));
		try {
		for (File resFile : resFileList) {
			addFileToZip(resFile, zos, srcRootDir);
		}
		} finally {
		// Closing writes the zip's central directory, which readers need.
		zos.close();
		}
	}

	/**
	 * 解压一个压缩文档 到指定位置
	 * @param zipFile 压缩包
	 * @param descDir 指定解压目录
	 * @throws IOException 
	 */
	public static void extractZipEntries(File zipFile, String descDir)
			throws  IOException {
		InputStream is;
		OutputStream os;
		File fDir=new  File(descDir);  
		if(!fDir.exists()){
			fDir.mkdirs();  
		}
		@SuppressWarnings("resource")
		ZipFile zf = new ZipFile(zipFile);
		try {
		Enumeration<?> entries = zf.entries();
		ZipEntry entry ;
		String temp="";
		while (entries.hasMoreElements()) {			
			entry = ((ZipEntry) entries.nextElement());
			// Entry names are used as ZipFile returns them, as in unzipFile.
			temp = descDir + File.separator + entry.getName();
			File file2 = new File(temp);
			ensureInsideDir(descDir, file2);
			if (entry.isDirectory()) {
				file2.mkdirs();
				continue;
			}
			is = zf.getInputStream(entry);
			os = null;
			try {
			if (!file2.exists()) {
				File file3 = file2.getParentFile();
				if (!file3.exists()) {					
					file3.mkdirs();
				}
				file2.createNewFile();
			}
			os = new FileOutputStream(file2);
			byte[] buf = new byte[1024 * 1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			} finally {
				is.close();
				if (os != null) {
					os.close();
				}
			}
		}
		} finally {
			zf.close();
		}

	}

	private static void ensureInsideDir(String dir, File target) throws IOException {
		// Canonical paths resolve "..", "." and symlinks. The trailing separator keeps base
		// "/data/out" from accepting "/data/out2/x", and "../x" resolves to "/data/x", which
		// throws.
		String base = new File(dir + File.separator).getCanonicalPath();
		String path = target.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		if (!path.equals(base) && !path.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target dir: " + target.getPath());
		}
	}
}
