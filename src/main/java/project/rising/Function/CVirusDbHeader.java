/*
 * Parses the fixed header of a virus database image from a markable stream. It reads ten fields in
 * order from the start, then four 4-byte checksums from the last 16 bytes of the image. The stream
 * is rewound with reset() before and after the trailer read, so the caller must have marked it at
 * offset 0. CheckVirusDbL then compares a CRC of everything before the trailer with the first
 * stored checksum.
 */
package project.rising.Function;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CVirusDbHeader 
{
	public short				  iDbType;	
	public short				  iStructMajorVer;
	public short				    iStructMinorVer;
	public short				    iDbMajorVer;
	public short				    iDbMinorVer;
	public short				    iCheckType;
	public int				    iNumOfVirus;
	public short				    iLenOfStamp;
	public short				    iLenOfDbRecord;
	public short                                iExtend;
	List<Integer> iChkSumArray;

	public CVirusDbHeader(InputStream aFileStream,int aSize)
	{
		InternalizeL(aFileStream,aSize);
	}
	
	
	boolean InternalizeL(InputStream aFileStream,int aSize)
	{
		iChkSumArray = new ArrayList<Integer>(4);
		
		// Fields are read back to back: six 2-byte values, the 4-byte virus count, then three
		// 2-byte values, 22 bytes in total, which is where CVirusInfo places the first record.
		iDbType = (short) Common.readIntFromStrem(aFileStream,0,2);
		iStructMajorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
		iStructMinorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
		iDbMajorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
		iDbMinorVer = (short) Common.readIntFromStrem(aFileStream,0,2);
		iCheckType=(short) Common.readIntFromStrem(aFileStream,0,2);
		iNumOfVirus = Common.readIntFromStrem(aFileStream,0,4);
		iLenOfStamp = (short) Common.readIntFromStrem(aFileStream,0,2);
		iLenOfDbRecord = (short) Common.readIntFromStrem(aFileStream,0,2);
		iExtend = (short) Common.readIntFromStrem(aFileStream,0,2);
		try
		{
			// For aSize 1000 the skip lands at byte 984, the start of the 16-byte trailer; any
			// failure here is swallowed and can leave iChkSumArray with fewer than four entries.
			aFileStream.reset();
			aFileStream.skip(aSize - 4*4);
			int iTemp = 0;
			for(int i = 0; i < 4; i++)
	    	{
	    		iTemp = Common.readIntFromStrem(aFileStream,0,4);
	    		iChkSumArray.add(iTemp);
	    	}
			aFileStream.reset();
		}
		catch(Exception e)
		{
			
		}
		
		return true;
	}

	public boolean CheckVirusDbL(InputStream  aFile,int aSize)
	{
		CCRC32Engine iChecksumCalc = new CCRC32Engine();
		int          iChecksumTemp;
		/* caculate check sum except last 16 bytes */
		iChecksumTemp = iChecksumCalc.FileCheckSumL(aFile, aSize-4*4);
		// Only the first stored checksum is compared; the stream must be positioned at its start,
		// e.g. right after InternalizeL's final reset.
		if   (iChecksumTemp == iChkSumArray.get(0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}


}
