/*
 * Reads one name-table entry, a fixed-width, zero-terminated name followed by a one-byte record
 * type, from an absolute position measured from the stream's mark.
 */
package project.rising.Function;

import android.util.Log;

import java.io.InputStream;

public class CVirusInfoRecord 
{
	public int              iRecordType; 	
	public int                iNameLen;
	public String             iName;

	public CVirusInfoRecord(int aRecordLen)
	{
		// The last 4 bytes of each record lie outside the name buffer, so a 32-byte record allows
		// names of up to 28 bytes.
		iNameLen = aRecordLen-4;
		iName = new String();
	}
	
	public void ReadInfoRecordL(InputStream aStream,int aPos)
	{
		
        byte[] tmpByte = new byte[iNameLen];
        
		try
		{
			aStream.reset();
			aStream.skip(aPos);
			
			aStream.read(tmpByte);
			int  i = 0;
			char[]  tmp = new char[iNameLen];
			// Bytes are copied up to the first zero, each cast directly to a char; if no zero
			// appears, the index runs past the buffer and the catch resets iName to empty.
			while (tmpByte[i] != 0x0)
			{
				tmp[i] = (char) tmpByte[i];
				   i++;
			}
			iName = String.copyValueOf(tmp,0,i);
			// The type byte is the one right after the name field, at aPos + iNameLen.
			iRecordType = aStream.read();
			
		}
		catch(Exception e)
		{
			Log.e("Error", e.toString());
			iName = new String();
		}
	}

}
