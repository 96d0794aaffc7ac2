/*
 * Reads whole files into byte arrays and writes byte arrays to files, logging failures through the
 * inherited logger. Neither method throws on error: readFile returns null and writeFile returns
 * nothing, so a null read is the only failure a caller can detect.
 */
package cn.org.bjca.utils;

import cn.org.bjca.framework.SuperUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil extends SuperUtil{
	public FileUtil(String applicationname)
	{
                super(applicationname);
	}
	
	/**
	 * Sample that writes two ASCII bytes to a fixed Windows path.
	 */
	public static void main(String[] args){
		byte[] tem = new byte[2];
		tem[0] = '1';
		tem[1] = '2';
		FileUtil fu = new FileUtil("");
		fu.writeFile(tem, "c:\\BJCAROOT\\Cert\\test2\\test2.der");
	}
	
	
	/**
	 * 读文件
	 * @param filename
	 * @return
	 */
	 public byte[] readFile(String filename) {
		byte[] result = null;
		BufferedInputStream os = null;
		try {
			os = new BufferedInputStream(new FileInputStream(filename),
					1024);
			// Sizes the buffer from available() and reads once, so an empty file leaves the result
			// null, the same as an error.
			if (os.available() > 0) {
				result = new byte[os.available()];
				os.read(result);

			}
			os.close();
		} catch (Exception e) {
			result = null;
			errorlog("Exception in reading file" , e);
			debuglog("Exception in reading file" , e);

		}finally{
			try {
				os.close();
			} catch (Exception e) {
				errorlog("Exception in closed read file IO",e);
				debuglog("Exception in closed read file IO",e);
			}
		}

		return result;
	}

	public void writeFile(byte[] data, String filename) {
		BufferedOutputStream os = null;
		try {
			BufferedOutputStream temwrite ;
			// Both separator kinds are checked so Windows and Unix style paths work. Each mkdir
			// creates only one level, so the directory above the target's parent must already
			// exist.
			int lastRe = filename.lastIndexOf("/");
			int lastBac = filename.lastIndexOf("\\");
			if(lastRe!=-1){
				String dirName = filename.substring(0,lastRe);
				File mkdir = new File(dirName);
				if(!mkdir.exists()){
					mkdir.mkdir();
				}
			}
			if(lastBac!=-1){
				String dirName = filename.substring(0,lastBac);
				File mkdir = new File(dirName);
				if(!mkdir.exists()){
					mkdir.mkdir();
				}
			}
			temwrite = new BufferedOutputStream(new FileOutputStream(filename),
					1024);
			os = temwrite;
			temwrite.write(data);
			temwrite.close();
		} catch (Exception e) {
			errorlog("Exception in writing file",e);
			debuglog("Exception in writing file");
		}finally{
			try {
				os.close();
			} catch (Exception e) {
				errorlog("Exception in closing writing file IO",e);
				debuglog("Exception in closing writing file IO");
			}
		}
	}
}
