/*
 * Holds one virus database record: four groups, each a 4-byte offset followed by four 4-byte
 * checksums, then three 2-byte name codes and a 4-byte id. ReadDbRecordL fills every field from a
 * given position, while ReadDbChecksumL refills only the sixteen checksums.
 */
package project.rising.Function;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CVirusDbRecord 
{
	
	public List<Integer>   iOffset;
	public short iVirusType;			    /**<病毒类型i码*/
	public short   iMajorName;				/**<病毒名前缀i码*/
	public short   iMinorName;				/**<病毒名后缀i码*/
	public   int              		iUid;
	public List<Integer> iChkSumArray;	
	
	/**
	 * Pre-sizes the lists to 4 offsets and 16 checksums so that the readers can use set() by
	 * index.
	 */
	public CVirusDbRecord()
	{
		iOffset = new ArrayList<Integer>();
		iChkSumArray = new ArrayList<Integer>();
		
		for(int i = 0; i < 4; i++)
		{
			iOffset.add(0);
		}
		for( int i = 0; i < 16; i++)
		{
			iChkSumArray.add(0);
		}
		
	}
	
	public void ReadDbRecordL(InputStream aStream,int aPos)
	{
		
		try
		{
			// Rewinds to the stream's mark before skipping, so aPos is an absolute offset from the
			// mark.
			aStream.reset();
			aStream.skip(aPos);
			int iTemp   =0 ;
			for(int i=0; i < 4; i++)
			{
				iTemp = Common.readIntFromStrem(aStream,0,4);
				iOffset.set(i, iTemp);
				for(int  j = 0; j<4; j++)
				{
					iTemp = Common.readIntFromStrem(aStream,0,4);
					// Checksum j of group i is stored at index i*4+j, e.g. group 2, item 1 lands
					// at 9.
					iChkSumArray.set(i*4+j, iTemp);
				}
			}
			
			iVirusType = (short) Common.readIntFromStrem(aStream,0,2);
			iMajorName = (short) Common.readIntFromStrem(aStream,0,2);
			iMinorName = (short) Common.readIntFromStrem(aStream,0,2);
			
			iUid = Common.readIntFromStrem(aStream,0,4);
		}
		catch(Exception e)
		{
			
		}
		
	}

	public void ReadDbChecksumL(InputStream aStream,int aPos)
	{
		try
		{
			// Unlike ReadDbRecordL this does not rewind, so aPos counts from the current position;
			// the caller resets first and passes a position already past the first group's offset
			// field.
			aStream.skip(aPos);
			int iTemp   =0 ;
			for(int i = 0; i < 4 ; i++)
			{
				for(int  j = 0; j<4; j++)
				{
					iTemp = Common.readIntFromStrem(aStream,0,4);
					iChkSumArray.set(i*4+j,iTemp);
				}
				// skip the offset field of the next group
				aStream.skip(4);
			}
		}
		catch(Exception e)
		{
			
		}
		
	}

}
