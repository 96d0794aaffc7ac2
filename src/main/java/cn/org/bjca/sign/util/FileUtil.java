/*
 * Local file helpers: clearing, deleting, copying, reading and writing files, plus string helpers
 * that split a path at a chosen separator. Copy methods build the destination by plain string
 * concatenation of directory and file name, so callers pass directories that already end with a
 * separator. Most methods catch exceptions and report failure through a boolean, a null return or
 * a printed stack trace instead of throwing. The methods share no state apart from the logger.
 */
package cn.org.bjca.sign.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.log4j.Logger;

public class FileUtil {
	
	private static Logger log = Logger.getLogger(FileUtil.class);
	
	/**
	 * 此功能为删除一个指定目录下面的所有文件,不删除目录
	 * 
	 * @param targetDir
	 * @return
	 */
	 public static boolean DeldirFiles(String targetDir) {
		 // Stays false only if an exception escapes the loop; a missing directory, or a failed
		 // delete of a single file, still yields true.
		 boolean blRetStatus = false;
			try {
				File targetDirF = new File(targetDir);
				if (targetDirF.exists()) {
					// File.list returns null when targetDir names a plain file, so the length
					// access below throws and the method returns false.
					String[] files = targetDirF.list();
					for (int i = 0; i < files.length; i++) {
						File tempF = new File(targetDirF.getPath(), files[i]);
						// Only non-directory entries directly inside the directory are deleted;
						// subdirectories and their contents are left as they are.
						if (!tempF.isDirectory()) {
							tempF.delete();
						}
					}
				}
				blRetStatus = true;
			} catch (Exception e) {
				blRetStatus = false;
			}
		return blRetStatus;
	}
	 
	 /**
		 * 删除文件
		 * @param path
		 */
		public static void DeleteFile(String path)
		{
			File del = new File(path);
			// The boolean from delete is ignored, so callers cannot tell whether the file was
			// removed.
			if (del.exists())
				del.delete();
		}			
	 
	
	    /**
		 * 删除目录下路径中包含指定字符串的文件
		 * 
		 * @param targetDir
		 * @param dFileName
		 * @return
		 */
		public static boolean DeleteLikeFile(String targetDir, String dFileName) {
			// Stays false only when an exception occurs; a missing directory still returns true.
			boolean blRret = false;
			try {
				File targetDirF = new File(targetDir);
				// 目录存在时才查找
				if (targetDirF.exists()) {
					File[] resFiles = targetDirF.listFiles();
					for (int i = 0; i < resFiles.length; i++) {
						// The match is on the whole absolute path, so if the directory's own path
						// contains dFileName, every entry is deleted. Directories are deleted too,
						// but File.delete only removes them when they are empty.
						if (resFiles[i].getAbsolutePath().indexOf(dFileName) != -1) {
							resFiles[i].delete();
						}
					}
				}
				blRret = true;
			} catch (Exception e) {
	
			}
			return blRret;
		}
		
		 public static void createDir(String destDirName) {  

			  try
			  {
			  File dir = new File(destDirName);  
			  
			  if (!dir.isDirectory() && !dir.exists())
			  {  
			  // mkdir creates only the last path element, so if the parent is missing, nothing is
			  // created and nothing is reported.
			  dir.mkdir();  
			  }  
			  }
			  catch (Exception e)  
			  {  
				  e.printStackTrace();
			  } 
			 
			  } 
		
		/**
		 * 拷贝目录下的所有文件(不含子目录)
		 * 
		 * @param fromDir
		 * @param toDir
		 * @return
		 */
		public static boolean dirFileCopy(String fromDir, String toDir) {
			boolean blRet = false;
			File fromDirF = new File(fromDir);
			if (!fromDirF.isDirectory()) {
				log.info("dirFileCopy==" + fromDir);
				return blRet;
			}
			File fromDirT = new File(toDir);
			// Both directories must exist before anything is copied.
			if (!fromDirT.isDirectory()) {
				return blRet;
			}
			File resFiles[] = fromDirF.listFiles();
			for (int i = 0; i < resFiles.length; i++) {
				// Only regular files are copied, and the result of each copy is ignored, so true
				// means only that both directories were valid.
				if (resFiles[i].isFile()) {
					// fileCopy appends the bare file name to toDir, so toDir must end with a
					// separator, e.g. "out/" + "a.cer" gives "out/a.cer".
					fileCopy(resFiles[i].getAbsolutePath(), toDir);
				}
			}
			blRet = true;
			return blRet;
		}
		/**
		 * 拷贝文件到指定目录，文件名不变
		 * 
		 * @param fileName
		 * @param toDir
		 * @return
		 */
		
		
		public static boolean fileCopy(String fileName, String toDir) {
			boolean blRet = false;
			File resFile = new File(fileName);
			if (!resFile.exists()) {
				log.info("fileCopy==" + fileName);
				return false;
			}
			File fromDirT = new File(toDir);
			if (!fromDirT.isDirectory()) {
				log.info("fileCopy==" + fileName);
				return false;
			}
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				// The name after the last system separator is kept; a path written with another
				// separator keeps its whole text as the name.
				String fileNameT = fileName
						.substring(fileName.lastIndexOf(File.separator) + 1);  
				fis = new FileInputStream(resFile);
				BufferedInputStream bis = new BufferedInputStream(fis);
				// No separator is inserted: toDir "/tmp/" and name "a.cer" give "/tmp/a.cer". An
				// existing file there is overwritten.
				fos = new FileOutputStream(toDir + fileNameT);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// 以1024字节缓冲区读写
				byte[] b = new byte[1024];
				int len = bis.read(b);
				while (len != -1) {
					bos.write(b, 0, len);
					len = bis.read(b);
				}
				// 关闭流
				bis.close();
				// Closing the buffered stream flushes the last partial buffer to disk before the
				// copy is reported as done.
				bos.close();
				blRet = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
				closeQuietly(fos);
			}
			return blRet;
		}

		/**
		 * 将一个文件拷贝到另一个目录中，并指定新文件名
		 * 
		 * @param fileName
		 * @param toDir
		 * @param toFileName
		 * @return
		 */
		public static boolean fileCopy(String fileName, String toDir,
				String toFileName) {
			boolean blRet = false;
			File resFile = new File(fileName);
			if (!resFile.exists()) {
				log.info("fileCopy==" + resFile);
				return false;
			}
			File fromDirT = new File(toDir);
			FileInputStream fis = null;
			FileOutputStream fos = null;
			try {
				fis = new FileInputStream(resFile);
				BufferedInputStream bis = new BufferedInputStream(fis);
				// Unlike the two-argument version, toDir is not checked to be a directory; the
				// target is toDir + toFileName joined without a separator.
				fos = new FileOutputStream(toDir + toFileName);
				BufferedOutputStream bos = new BufferedOutputStream(fos);
				// 以1024字节缓冲区读写
				byte[] b = new byte[1024];
				int len = bis.read(b);
				while (len != -1) {
					bos.write(b, 0, len);
					len = bis.read(b);
				}
				// 关闭流
				bis.close();
				fis.close();
				bos.close();
				fos.close();
				blRet = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(fis);
				closeQuietly(fos);
			}
			return blRet;
		}

		private static void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		
		/**
		 * 读取文件内容为字节数组，失败返回 null
		 * 
		 * @param fileName
		 *            文件名称
		 * @return byte[]
		 */
		public static byte[] getBytesByFile(String fileName) {
			BufferedInputStream bufIn = null;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int size = 1024;
			try {

				bufIn = new BufferedInputStream(new FileInputStream(fileName));
				byte[] circle = new byte[size];
				for (int len = bufIn.read(circle); len != -1; len = bufIn
						.read(circle)) {
					baos.write(circle, 0, len);
				}
				// The finally block still runs after this value is built; if closing throws, its
				// return null replaces the bytes. An empty file gives an empty array.
				return baos.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (bufIn != null) {
						bufIn.close();
					}
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		
		
		/**
		 * 获取路径中的当前文件名，如 d:/xx/xx/kk.crl 返回 kk.crl
		 * 
		 * @param filePath
		 * @param separator 分隔符，为 null 时使用系统分隔符
		 * @return 未找到分隔符时返回 "error"
		 */
		public static String getCurFileName(String filePath, String separator) {
			String tempResult = "error";
			if (separator == null) {
				separator = File.separator;
			}
			// filePath must be non-null, since lastIndexOf runs before the null check.
			int a = filePath.lastIndexOf(separator);
			// A separator at index 0 counts as not found, so "/kk.crl" returns "error".
			if (filePath == null || a <= 0) {
				return tempResult;
			}
			// With "/" and "d:/xx/kk.crl", a is 5, so the result is "kk.crl".
			tempResult = filePath.substring(a + 1);
			return tempResult;
		}
		
		
		/**
		 * 获取上一级目录(含末尾分隔符)，如 d:/xx/yy/kk.crl 返回 d:/xx/
		 */
		public static String getCurFolderName(String filePath, String separator) {
			String tempResult = "";
			if (separator == null) {
				separator = File.separator;
			}
			// Same precondition as getCurFileName: filePath must be non-null.
			int a = filePath.lastIndexOf(separator);
			if (filePath == null || a <= 0) {
				return tempResult;
			}
			// Trace for "d:/xx/yy/kk.crl" with "/": a is 8, giving "d:/xx/yy"; the next separator
			// is at 5, so "d:/xx/" is returned.
			tempResult = filePath.substring(0, a);
			a = tempResult.lastIndexOf(separator);
			// A path with fewer than two separators past index 0 has no parent folder here and
			// returns an empty string.
			if (a <= 0) {
				return "";
			}
			tempResult = tempResult.substring(0, a + 1);
			return tempResult;
		}

		/**
		 * 获取文件扩展名(小写)，如 kk.crl 返回 crl，无扩展名时返回 "error"
		 * 
		 * @param file
		 * @return
		 */
		public static String getFileExeName(File file) {
			String tempResult = "error";
			String filepath = file.getName();
			int fileriqi = filepath.lastIndexOf('.');
			// A dot at index 0 (".crl") or at the end ("kk.") leaves "error"; "kk.CRL" gives
			// "crl".
			if (fileriqi > 0 && fileriqi < filepath.length() - 1) {
				tempResult = filepath.substring(fileriqi + 1).toLowerCase();
			}
			return tempResult;
		}

		/**
		 * 获取文件所在目录，如 d:/xx/xx/kk.crl 返回 d:/xx/xx
		 * 
		 * @param filePath
		 * @param separator 分隔符，为 null 时使用系统分隔符
		 * @return
		 */
		public static String getFilePath(String filePath, String separator) {
			if (separator == null) {
				separator = File.separator;
			}
			int a = filePath.lastIndexOf(separator);
			if (filePath == null || a <= 0) {
				// With no separator past index 0, the input comes back unchanged.
				return filePath;
			}
			// Unlike getCurFolderName, this keeps no trailing separator: "d:/xx/xx/kk.crl" gives
			// "d:/xx/xx".
			filePath = filePath.substring(0, a);
			a = filePath.lastIndexOf(separator);
			return filePath;

		}

		/**
		 * 按行读取文件内容并拼接(不含换行符)，失败返回 null
		 * 
		 * @param fileName
		 *            文件名称
		 * @return 文件内容
		 */
		public static String getStrByFile(String fileName) {
			StringBuffer strBuf = new StringBuffer(4096);
			BufferedReader b = null;
			FileReader in = null;
			try {
				in = new FileReader(fileName);
				b = new BufferedReader(in);
				String line = b.readLine();
				while (line != null) {
					// readLine strips line endings, so "ab\ncd" becomes "abcd".
					strBuf.append(line);
					line = b.readLine();
				}
				return strBuf.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						b.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
		}
		
		/**
		 * 递归遍历目录，打印其中所有文件的路径，始终返回 null
		 * 
		 * @param folderName
		 */
		public static File[] getSubAllFile(String folderName) {

			File file = new File(folderName);
			if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						// Nested directories are walked depth-first; the return value of the
						// recursive call is discarded.
						getSubAllFile(files[i].getAbsolutePath());
					} else {
						System.out.println(files[i].getAbsolutePath()
								+ "**error*");
					}
				}
			}
			// Paths are only printed to standard output; no array is ever built.
			return null;
		}
		
		public static boolean isExist(String fileName) {
			return (new File(fileName)).exists();
		}
		
		public static void main(String[] args) {
			// Prints the folder and parent-path results for one sample path to show how the two
			// helpers differ.
			String folder = getCurFolderName(
					"d:/ly \ufffd\ufffdd/dd dd/hh/kk.crl", "/");
			System.out.println("**" + folder);
			folder = getFilePath("d:/ly \ufffd\ufffdd/dd dd/hh/kk.crl", "/");
			System.out.println("**" + folder);
		}
		
		/**
		 * 将文本写入目录下的指定文件，目录不存在时先创建
		 * 
		 * @param filePath 文件路径
		 */
		public static void savefile(String filePath, String fileName,
				String documentText) {

			PrintWriter writer = null;
			try {
				File dir = new File(filePath);
				if (!dir.isDirectory()) {
					// Only one level is created; the file is then opened at filePath + fileName
					// with no separator added.
					dir.mkdir();
				}
				writer = new PrintWriter(new FileOutputStream(filePath + fileName));
				// println adds a line separator after the text, and an existing file is
				// overwritten.
				writer.println(documentText);
				writer.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					writer.close();
				}
			}
		}
		
		/**
		 * 将文本写入文件，append 为 true 时追加
		 */
		public static boolean savefile(String fileName, String txt,
				boolean append) {
			PrintWriter pw = null;
			try {
				// PrintWriter keeps write errors to itself, so false comes back mainly when the
				// file cannot be opened.
				pw = new PrintWriter(new FileOutputStream(fileName, append));
				pw.println(txt);
				pw.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (pw != null)
					pw.close();
			}
			return true;
		}
		
		/**
		 * 将字节数组写入文件，append 为 true 时追加
		 */
		public static boolean savefile(String fileName, byte[] bs,
				boolean append) {
			BufferedOutputStream os = null;
			try {
				os = new BufferedOutputStream(new FileOutputStream(fileName,
						append));
				os.write(bs);
				// The finally block closes again; the returned true does not depend on that second
				// close.
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (os != null)
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return true;
		}
}
