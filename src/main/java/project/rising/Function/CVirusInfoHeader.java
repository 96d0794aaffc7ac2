/*
 * Parses and verifies the header of a virus name table from a markable stream. It reads ten fields
 * from the start and four 4-byte checksums from the last 16 bytes, then compares a CRC-32 over
 * everything before them with the first checksum. Unlike the database header, it pre-fills the
 * checksum list with zeros and runs the check as part of parsing.
 */
package project.rising.Function;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CVirusInfoHeader
{
	public  short 	iDbType;
	public  short	iStructMajorVer;
	public  short	iStructMinorVer;
	public  short	iDbMajorVer;
	public  short	iDbMinorVer;
	public  short	iNumOfVirusType;
	public  int 	iNumOfVirusMajorName;
	public  int 	iNumOfVirusMinorName;
	/**
	 * Fixed size of each name entry; CVirusInfoRecord subtracts 4 from it to get the name length.
	 */
	public  short	iLenOfRecord;
	public  short   iExtend;
	public List<Integer> iChkSumArray;

	public CVirusInfoHeader(InputStream aFileStream,int aSize)
	{
		InternalizeL(aFileStream,aSize);
	}
	
	public boolean CheckVirusInfoL(InputStream  aFile,int aSize)
	{
		CCRC32Engine iChecksumCalc = new CCRC32Engine();
		int          iChecksumTemp;
		/* caculate check sum except last 16 bytes */
		iChecksumTemp = iChecksumCalc.FileCheckSumL(aFile, aSize-4*4);
		if   (iChecksumTemp == iChkSumArray.get(0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean InternalizeL(InputStream aFileStream,int aSize)
	{
		// Four zeros are set up front so that set(i, ...) works, and a failed trailer read leaves
		// zero entries rather than a short list.
		iChkSumArray = new ArrayList<Integer>(4);
		for(int i =0; i < 4; i++)
		{
			iChkSumArray.add(0);
		}
		
		try
		{
			// The fields are five 2-byte values, a 2-byte type count, two 4-byte name counts and
			// two 2-byte values, 24 bytes in all, matching the offset that GetVirusName adds.
			iDbType = (short) Common.readIntFromStrem(aFileStream,0,2);
			iStructMajorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
			iStructMinorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
			iDbMajorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
			iDbMinorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
			iNumOfVirusType = (short) Common.readIntFromStrem(aFileStream,0,2);
			iNumOfVirusMajorName = Common.readIntFromStrem(aFileStream,0,4);
			iNumOfVirusMinorName = Common.readIntFromStrem(aFileStream,0,4);
			iLenOfRecord = (short) Common.readIntFromStrem(aFileStream,0,2);
			iExtend = (short) Common.readIntFromStrem(aFileStream,0,2);
			aFileStream.reset();
			aFileStream.skip(aSize - 4*4);
			int temp = 0;
	    	for(int i = 0; i < 4; i++)
	    	{
	    		temp = Common.readIntFromStrem(aFileStream,0,4);
	    		iChkSumArray.set(i,temp);
	    	}
	    	aFileStream.reset();
		}
		catch(Exception e)
		{
			
		}
    	// Relies on the reset above having put the stream back at its mark; the constructor
    	// ignores the returned result.
    	return CheckVirusInfoL(aFileStream,aSize);
	}
}
