/*
 * Computes table-driven CRC-32 checksums of a file, of a stream prefix or of a byte array. The
 * constructor fills a 256-entry lookup table from the reflected polynomial 0xEDB88320. Each
 * checksum method starts from all one bits, folds in the bytes one by one through CalcCrc32, and
 * returns the bitwise complement of the register.
 */
package project.rising.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CCRC32Engine
{
	
	/**
	 * Holds 256 entries; entry i is the register after eight shift steps applied to byte value i.
	 * The constructor fills it once.
	 */
	List<Integer> iCrc32Table = new ArrayList<Integer>();

	public   CCRC32Engine() 
	{
		InitCrc32Table();
	}

	/**
	 * One byte-wise step: the low byte of (byte XOR crc) picks a table entry, which is XORed into
	 * crc shifted right by eight. The 0x00FFFFFF mask clears the sign bits that Java's arithmetic
	 * >> copies in, matching an unsigned shift.
	 */
	int CalcCrc32(int aByte, int aOldCrc32)
	{
		int nTemp;
		aByte &= 0xFF;
		nTemp = aByte ^ aOldCrc32;
		aOldCrc32 = aOldCrc32 >> 8;
		aOldCrc32 = aOldCrc32 & (0x00FFFFFF);
		nTemp = nTemp & (0xFF);
		aOldCrc32 = aOldCrc32 ^ iCrc32Table.get(nTemp);
		return aOldCrc32;
	}

	void InitCrc32Table()
	{
		long dwPolynomial = 0xEDB88320;
		int  nTemp1, nTemp2;

		for (int i = 0; i <= 0xFF; i++) 
		{
		       nTemp1 = i;
		       for (int j = 8; j > 0; j--) 
		       {
		       if   ((nTemp1 & 1) != 0) 
		       {
		       // Masking with 0x7FFFFFFF after >> turns the signed shift into a logical one, so
		       // the sign bit is never carried into the top bit.
		       nTemp1 = (nTemp1 >> 1) & 0x7FFFFFFF;
		       nTemp1 = (int) (nTemp1 ^ dwPolynomial);
		       } 
		       else
		       { 
		    	   nTemp1 = (nTemp1 >> 1) & 0x7FFFFFFF; 
		       }
		    } 
		    nTemp2 = (int) (nTemp1&0xFFFFFFFFl);
		    
		    iCrc32Table.add(nTemp2);
		}
	}

	public int FileCheckSumL(File aFile)
	{
		// The register starts as all ones (0xFFFFFFFF is -1 as an int), and the final ~ inverts
		// it.
		int iCheckSum = 0xFFFFFFFF;
		int nByte = 0;

		long len = aFile.length();
		FileInputStream  fs = null;

		try
		{
			fs = new FileInputStream(aFile);
			
			// Reads aFile.length() bytes one at a time; any exception ends the loop and the
			// checksum of the bytes read so far is returned.
			for(int i = 0; (long)i < len ; i++)
			{
		          nByte = fs.read();
		          iCheckSum = CalcCrc32(nByte, iCheckSum);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (fs != null)
			{
				try
				{
					fs.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		return ~iCheckSum;
	}
	
	public int FileCheckSumL(InputStream aFile,int aFileLength)
	{
		int iCheckSum = 0xFFFFFFFF;
		int nByte = 0;

		long len = aFileLength;

		try
		{
			// Consumes aFileLength bytes from the stream's current position and leaves the stream
			// just after them; read errors end the loop silently.
			for(int i = 0; (long)i < len ; i++)
			{
		          nByte = aFile.read();
		          iCheckSum = CalcCrc32(nByte, iCheckSum);
			}
		}
		catch (Exception e)
		{
		}
		return ~iCheckSum;
	}
	
	public int MemCheckSumL(byte[] aSource)
	{
		int iCheckSum = 0xFFFFFFFF;
		int nByte = 0;
		
		// Each signed byte is masked to 0..255 first, so -1 contributes 0xFF; an empty array
		// returns ~0xFFFFFFFF, that is 0.
		for(int i = 0; i < aSource.length ; i ++)
		{
			nByte = aSource[i] & 0xFF;
			iCheckSum = CalcCrc32(nByte, iCheckSum);
		}
		return ~iCheckSum;
	}
}
