package project.rising.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
*   This class is the implement of manipulating virus files.
* */
public class QuarantineArea {
	
	static final String QUARANTINE_PATH = "/sdcard/ravbin/";

	public QuarantineArea()
	{
		Common.createNewFolder(QUARANTINE_PATH);
	}
	
	/*
	 * Function : Move the file to quarantine area, and encrypt the file.
	 * aFilePath - the path of the file to be moved.
	 * return - the path of file moved if succeeded, otherwise return null
	*/
	public String MoveFileToQuarantineAreaL(String aFilePath)
	{
		String pathName = QUARANTINE_PATH + MakeTempFileNameL();
		if(ChangeFileAndEncrypt(aFilePath, pathName) == 0)
		{
			return pathName; 
		}
		else
		{
			return null;
		}
	}
	
	/*
	 * Function : Restore file from quarantine area, and decrypt the file.
	 * aSourcePath - the path of source file to be restore
	 * aDesPath - the destination file path
	 * return - 0 if succeeded, otherwise return negative
	 */
	public int RestoreFileFromQuarantineAreaL(String aSourcePath, String aDesPath)
	{
		return ChangeFileAndEncrypt(aSourcePath, aDesPath);
	}
	
	/*
	 * Function : move file to another place and encrypt file
	 * aSourcePath - source file path
	 * aDesPath - destination file path
	 * return - 0 if succeeded, otherwise return negative
	 */
	int ChangeFileAndEncrypt(String aSourcePath, String aDesPath)
	{
		File sourceFile = new File(aSourcePath);
		File desFile = new File(aDesPath);
		InputStream ifs = null;
		OutputStream ofs = null;
		try
		{
            ifs = new FileInputStream(sourceFile);
			ofs = new FileOutputStream(desFile);
			int fileSize = ifs.available();
			byte[] buffer = new byte[fileSize];
			int readByte = ifs.read(buffer);
			if(readByte == fileSize)
			{
				EncryptL(buffer, readByte);
				ofs.write(buffer);
				ofs.close();
				ifs.close();
				sourceFile.delete();
				return 0;
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			try { if(ifs != null) ifs.close(); } catch(Exception e) {}
			try { if(ofs != null) ofs.close(); } catch(Exception e) {}
		}
		return -1;
	}

	/*
	 * Make a temp file name by current system time
	 */
	String MakeTempFileNameL()
	{
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());//get system time
		String name = "RAV_" + formatter.format(curDate);
		String fileName = name + ".BIN";
		for(int i = 1; new File(QUARANTINE_PATH + fileName).exists(); i++)
		{
			fileName = name + "_" + i + ".BIN";
		}
		return fileName;
	}
	/*
	 * encrypt file
	 */
	void EncryptL(byte[] pData, int nByteNumber)
	{
		for(int i = 0; i < nByteNumber; i++)
		{
			pData[i] = (byte) (pData[i] ^ 0xFFFFFFFF);
		}
	}
}
