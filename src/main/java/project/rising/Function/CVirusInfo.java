/*
 * Ties a virus database image to its name table. The constructors open the database from a file or
 * a raw resource, parse its header and create one reusable record. Callers then load a record by
 * index with InitiateVirusRecordCheckSumL or InitiateVirusRecordDetailSumL, compare object stamps
 * against its checksums with CheckObject, and turn the record's three name codes into a dotted
 * name with GetVirusName. The record object is shared, so each load overwrites the previous one.
 */
package project.rising.Function;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class CVirusInfo 
{
	
	CVirusDbHeader  iVirusDbHeader;

	CVirusDbRecord  iVirusDbRecord;
	
    /**
     * Raw resource id set only by the Context constructor; the file constructor sets
     * iVirusInfoName instead.
     */
    int   iVirusInfoId;
    
    String iVirusInfoName;
    
    File   iVirusFile;
    
    /**
     * Stream over the database image, marked at its start so that readers can reset() to offset 0
     * and skip to absolute positions.
     */
    InputStream iFileStream;
    
    Context mContext; 
    
	public CVirusInfo(String aDbName,String aInfoName)
	{
		// Opening failures, including a missing or empty file, are rethrown as
		// IllegalArgumentException.
		iVirusFile = new File(aDbName);
		
		long len = iVirusFile.length();
		
		try
		{
		    // The record readers rewind with reset(), which a FileInputStream lacks.
		    iFileStream  = new BufferedInputStream(new FileInputStream(iVirusFile), (int)len);
		    // The mark limit equals the file length, so a reset stays valid after the whole image
		    // has been read.
		    iFileStream.mark((int)len);
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		// The header is built only once the file stream is open.
		iVirusDbHeader = new CVirusDbHeader(iFileStream,(int)len);
		
		iVirusDbRecord = new CVirusDbRecord();
		
		iVirusInfoName = aInfoName;
		
	}
	

	/**
	 * Any exception here is swallowed, leaving iVirusDbHeader and iVirusDbRecord null.
	 */
	public CVirusInfo(Context aContext,int aDbId,int aInfoId)
	{
		try
		{
			iFileStream = aContext.getResources().openRawResource(aDbId);  //read from raw resource
			
			// available() is taken as the resource's full size, and the header finds its trailer
			// relative to that size.
			iVirusDbHeader = new CVirusDbHeader(iFileStream,iFileStream.available());
			
			iVirusDbRecord = new CVirusDbRecord();
			
			iVirusInfoId = aInfoId;
			
			mContext = aContext;
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	public int GetVirusDbStampLength()
	                                            {
		return  iVirusDbHeader.iLenOfStamp;
	                                            }

	public int GetVirusDbCount()
	{
		return  iVirusDbHeader.iNumOfVirus;
	}
	
	public void   InitiateVirusRecordCheckSumL(int aVirusIndex)
	{
		try
		{
			// Chooses how to rewind: a plain FileInputStream is repositioned through its channel,
			// while any other stream goes back to its mark.
			if (iFileStream instanceof FileInputStream)
				((FileInputStream) iFileStream).getChannel().position(0);
			else
				iFileStream.reset();
			// Record n starts at 22 + iLenOfDbRecord*n, and the extra 4 skips the first offset
			// field; with 90-byte records, index 2 reads checksums from byte 206.
			iVirusDbRecord.ReadDbChecksumL(iFileStream, iVirusDbHeader.iLenOfDbRecord*aVirusIndex + 22 +4);
		}
		catch(Exception e)
		{
			
		}
		
	}


	public void   InitiateVirusRecordDetailSumL(int aVirusIndex)
	{
		// Relies on ReadDbRecordL's own reset and reads the whole record, starting at its first
		// offset field.
		iVirusDbRecord.ReadDbRecordL(iFileStream,iVirusDbHeader.iLenOfDbRecord*aVirusIndex + 22);
	}
	
	/**
	 * Compares the first checksum of each group (indexes 0, 4, 8, 12) with the same indexes of
	 * aObjStampArray, using only the low 28 bits; any mismatch returns false, and aObjStampArray
	 * needs at least 13 entries.
	 */
	public boolean CheckObject(List<Integer> aObjStampArray)
	{
		for(int j = 0; j < 4; j++)
		{
			iVirusDbRecord.iChkSumArray.get(j*4);
			if( (aObjStampArray.get(j*4) &0xFFFFFFF ) != (iVirusDbRecord.iChkSumArray.get(j*4)&0xFFFFFFF) )
			{
				return false;
			}
		}
		return true;
	}

	public CVirusDbRecord  GetVirusDbRecord()
	{
		return iVirusDbRecord;
	}

	/**
	 * Builds "type.SymbianOS.major.minor" from the name table file and returns it; aVirusName is
	 * only the start value, overwritten by the first lookup.
	 */
	public String  GetVirusName(CVirusDbRecord aVirusRecord,String aVirusName)
	{
		File  fPrefix;
		 
		long len;

		fPrefix = new File(iVirusInfoName);
		InputStream  fStream;
		
		len = fPrefix.length();
		fStream=null;
		try
		{
			// The record readers rewind with reset(), which a FileInputStream lacks.
			fStream = new BufferedInputStream(new FileInputStream(fPrefix), (int)len);
			fStream.mark((int)len);
		}
		catch(Exception e)
		{
			
		}
		// The name-table header is parsed from the start of the stream; its record length leaves
		// iLenOfRecord minus 4 bytes for each name.
		CVirusInfoHeader iVirusDbHeader = new CVirusInfoHeader(fStream,(int)len);
		CVirusInfoRecord iVirusInfoRecord = new CVirusInfoRecord(iVirusDbHeader.iLenOfRecord);
		
		int  iRecordPos;
		// With a type code of 3 and 32-byte records, the name is read from byte 120.
		iRecordPos = aVirusRecord.iVirusType  * iVirusDbHeader.iLenOfRecord  + 24; //total header 24 bytes
		iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos);
		aVirusName = iVirusInfoRecord.iName;
		aVirusName +=  ".";
		aVirusName +=  "SymbianOS." ;
		 /*All names are internalized,ready to read   */
		iRecordPos = aVirusRecord.iMajorName  * iVirusDbHeader.iLenOfRecord  + 24;
		iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos); //total header 24 bytes
		aVirusName += iVirusInfoRecord.iName;
		aVirusName += ".";
		
		iRecordPos = aVirusRecord.iMinorName  *iVirusDbHeader.iLenOfRecord  + 24;
		iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos); //total header 24 bytes
		aVirusName += iVirusInfoRecord.iName;
		try
		{
			// fStream stays null if opening failed, hence the check before closing.
			if (fStream != null) fStream.close();
		}
		catch(Exception e)
		{
			
		}
		return aVirusName;
	}

	/**
	 * Performs the same three-step lookup as the file overload, but reads the name table from a
	 * raw resource through the Context stored by the Context constructor and inserts "AndroidOS."
	 * after the type name. If any step throws, it returns "" or a partial name.
	 */
	public String GetVirusName(CVirusDbRecord aVirusRecord,int aVirusInfoId)
	{		 
		 String aVirusName = "";
		 InputStream  fStream = null;
		 try
		 {
			 fStream = mContext.getResources().openRawResource(aVirusInfoId);  //read from raw resource
				
			 // available() is taken as the full resource length when locating the header trailer.
			 int len = fStream.available();
			
			 CVirusInfoHeader iVirusDbHeader = new CVirusInfoHeader(fStream,len);
			
			 CVirusInfoRecord iVirusInfoRecord = new CVirusInfoRecord(iVirusDbHeader.iLenOfRecord);
			
		     int  iRecordPos;
		
		     iRecordPos = aVirusRecord.iVirusType  * iVirusDbHeader.iLenOfRecord  + 24; //total header 24 bytes
		
		     iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos);
		
			 aVirusName = iVirusInfoRecord.iName;
		
			 aVirusName +=  ".";
			 
			 aVirusName +=  "AndroidOS.";
			 
			 iRecordPos = aVirusRecord.iMajorName  * iVirusDbHeader.iLenOfRecord  + 24; //total header 24 bytes
		
		     iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos);
		
			 aVirusName += iVirusInfoRecord.iName;
			 
			 aVirusName += ".";
	         
	         iRecordPos = aVirusRecord.iMinorName  *iVirusDbHeader.iLenOfRecord  + 24;
			
	         iVirusInfoRecord.ReadInfoRecordL(fStream, iRecordPos);
		 
			 aVirusName += iVirusInfoRecord.iName;		
		 }
		 catch(Exception e)
		 {
			 
		 }
		 finally
		 {
			 try
			 {
				 // Runs in finally, so the resource is closed on every path once it has been
				 // opened.
				 if (fStream != null) fStream.close();
			 }
			 catch(Exception e)
			 {
				 
			 }
		 }

		return aVirusName;
	}

}
