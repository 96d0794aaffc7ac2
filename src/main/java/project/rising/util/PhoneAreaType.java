/*
 * Looks up the province, city and card names for a seven-digit phone prefix in a binary table
 * stored as an Android raw resource. findPhone reads a 32-byte header, then a segment table whose
 * entries point into a run of 8-byte segment records, finds the record run covering the number,
 * and unpacks three ids from it. Each id then becomes a name by resetting the stream to its start
 * and skipping to that name table's offset from the header. The nested record classes and the
 * little-endian byte helpers decode each fixed-size record, and any failure yields null.
 */
package project.rising.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhoneAreaType
{
	/**
	 * findPhone opens the raw resource through this context, so it needs a non-null value; a null
	 * one ends in the catch and a null result.
	 */
	Context mContext = null;

	public PhoneAreaType(Context context)
	{
		mContext = context;
	}

	/**
	 * Holds the 32-byte header: three 4-byte counts, the segment table count, then for each of the
	 * province, city and card tables a 2-byte count and a 4-byte byte offset counted from the
	 * start of the resource.
	 */
	class CFileHeader
	{
		long m_FileHeaderFlag;
		long m_AllPhoneCount;
		long m_SegmentCount;
		short m_SegTableCount;
		short m_ProvinceCount;
		long m_ProvinceOffset;
		short m_CityCount;
		long m_CityOffset;
		short m_CardCount;
		long m_CardOffset;

		/**
		 * Positions advance 4+4+4+2+2+4+2+4+2, so the card offset is read from bytes 28 to 31 and
		 * ends the header.
		 */
		void initFromByte(byte[] data, int len)
		{
			int pos = 0;
			m_FileHeaderFlag = byteArrayToInt(data, 0);
			pos += 4;
			m_AllPhoneCount = byteArrayToInt(data, pos);
			pos += 4;
			m_SegmentCount = byteArrayToInt(data, pos);
			pos += 4;
			m_SegTableCount = byteArrayToShort(data, pos);
			pos += 2;
			m_ProvinceCount = byteArrayToShort(data, pos);
			pos += 2;
			m_ProvinceOffset = byteArrayToInt(data, pos);
			pos += 4;

			m_CityCount = byteArrayToShort(data, pos);
			pos += 2;
			m_CityOffset = byteArrayToInt(data, pos);
			pos += 4;

			m_CardCount = byteArrayToShort(data, pos);
			pos += 2;
			m_CardOffset = byteArrayToInt(data, pos);
		}
	}

	/**
	 * A 6-byte entry: a 3-byte start number and a 3-byte index into the segment records, counted
	 * in records rather than bytes.
	 */
	class CSegmentTable {
		long m_StartPhone;
		long m_Offset;

		/**
		 * Each 3-byte field goes into the low three bytes of a 4-byte buffer whose top byte stays
		 * zero, so both values lie between 0 and 16777215; the second copy overwrites the same
		 * three bytes.
		 */
		void initFromBytes(byte[] data, int len)
		{
			byte[] tempData = new byte[4];
			memcpy(tempData, data, 0, 3);
			m_StartPhone = byteArrayToInt(tempData, 0);
			memcpy(tempData, data, 3, 3);
			m_Offset = byteArrayToInt(tempData, 0);
		}
	};

	class CProvinceInfo
	{
		int m_Id;
		String m_Info;

		/**
		 * A 13-byte record: a 1-byte id read as a signed byte and a 12-byte NUL-padded name. The
		 * 13-byte buffer keeps a trailing zero so makeString stops inside it, and an exception
		 * leaves m_Info null.
		 */
		void initFromBytes(byte[] data, int len)
		{
			try
			{
				m_Id = data[0];
				byte[] tempInfo = new byte[13];
				memcpy(tempInfo, data, 1, 12);
				m_Info = makeString(tempInfo);
			}
			catch (Exception e)
			{
			}
		}
	};

	class CCityInfo
	{
		int m_Id;
		String m_Info;

		/**
		 * A 26-byte record: a 2-byte little-endian id and a 24-byte name, copied into a buffer two
		 * bytes longer so it always ends in zeros.
		 */
		void initFromBytes(byte[] data, int len)
		{
			try
			{
				m_Id = byteArrayToShort(data, 0);
				byte[] tempInfo = new byte[26];
				memcpy(tempInfo, data, 2, 24);
				m_Info = makeString(tempInfo);
			}
			catch (Exception e)
			{
			}
		}
	};

	class CCardInfo
	{
		int m_Id;
		String m_Info;

		/**
		 * Same layout as the city record with a 36-byte name in a 38-byte buffer.
		 */
		void initFromBytes(byte[] data, int len)
		{
			try
			{
				m_Id = byteArrayToShort(data, 0);
				byte[] tempInfo = new byte[38];
				memcpy(tempInfo, data, 2, 36);

				m_Info = makeString(tempInfo);
			}
			catch (Exception e)
			{
			}
		}
	};


	/**
	 * One 8-byte segment record: a 3-byte start number, a 2-byte count of consecutive numbers it
	 * covers, and 3 bytes of packed ids.
	 */
	class SegInfo
	{
		long m_StartPhone;
		int m_Count;
		int m_ProvinceId;
		int m_CityId;
		int m_CardId;

		void initFromBytes(byte[] data, int len)
		{
			byte[] tempData = new byte[4];

			memcpy(tempData, data, 0, 3);
			m_StartPhone = byteArrayToInt(tempData, 0);

			// The count is read as a signed 16-bit value, so it spans -32768 to 32767.
			m_Count = byteArrayToShort(data, 3);

			// the last 3 bytes pack province (6 bits), city (10 bits) and card (8 bits)
			memcpy(tempData, data, 5, 3);
			long tempDataValue = byteArrayToInt(tempData, 0);

			// A packed value of 791047 (0x0C1207) gives province 3, city 18 and card 7.
			m_ProvinceId = ((int) (tempDataValue >> 18)) & (0x3F);
			m_CityId = ((int) (tempDataValue >> 8)) & (0x3FF);
			m_CardId = ((int) tempDataValue) & (0xFF);
		}
	};

	/**
	 * Copies len bytes of source from index pos into dest from index 0; pos 6 and len 6 copy
	 * source[6..11] into dest[0..5], as the segment table loop does for its second entry.
	 */
	static void memcpy(byte[] dest, byte[] source, int pos, int len)
	{
		for (int i = pos; i < len + pos; ++i)
			dest[i - pos] = source[i];
	}

	/**
	 * Writes the long as 8 big-endian bytes and copies bytes pos to pos+len-1 into the same
	 * indexes of dest, with no shift to 0; an index past 7 or past dest's end makes it return
	 * false.
	 */
	static boolean memcpy(byte[] dest, long source, int pos, int len)
	{
		boolean result = false;
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeLong(source);
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();

			for (int i = pos; i < len + pos; ++i)
				dest[i] = b[i];

			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * The short is widened to an int and written as four big-endian bytes, so 0x1234 gives 00 00
	 * 12 34 and -1 gives FF FF FF FF; len above 4 or dest's length returns false.
	 */
	static boolean memcpy(byte[] dest, short source, int len)
	{
		boolean result = false;
		try
		{
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(buf);
			out.writeInt(source);
			byte[] b = buf.toByteArray();
			out.close();
			buf.close();
			for (int i = 0; i < len; ++i)
				dest[i] = b[i];
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Bytes 01 02 00 00 at pos give 513. The shifted terms are ints, so a top byte of 0x80 or more
	 * yields a negative value; the three-byte callers always pass a zero top byte.
	 */
	public static long byteArrayToInt(byte[] byteArray, int pos)
	{
		long ret = 0;

		// little-endian
		ret |= (byteArray[pos + 3] & 0xff) << 24;
		ret |= (byteArray[pos + 2] & 0xff) << 16;
		ret |= (byteArray[pos + 1] & 0xff) << 8;
		ret |= (byteArray[pos] & 0xff);
		return ret;
	}

	/**
	 * Bytes 34 12 give 0x1234; a second byte of 0x80 or more makes the result negative.
	 */
	public static short byteArrayToShort(byte[] byteArray, int pos)
	{
		short ret = 0;

		// little-endian
		ret |= (byteArray[pos + 1] & 0xff) << 8;
		ret |= ((short) (byteArray[pos + 0] & 0xff));
		return ret;
	}

	/**
	 * Decodes the bytes before the first NUL as UTF-8; with no NUL the whole array is used, a
	 * leading NUL gives an empty string, and null comes back only if decoding throws.
	 */
	public static String makeString(byte[] data)
	{
		int length = 0;
		for (length = 0; length < data.length; ++length)
		{
			if (data[length] != '\0')
			{
			}
			else
			{
				break;
			}
		}

		byte[] temp = new byte[length];
		for (int j = 0; j < length; ++j)
			temp[j] = data[j];

		String ret = null;

		try
		{
			ret = new String(temp, "utf-8");
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	/**
	 * The header is 32 bytes because its fields take 4+4+4+2+2+4+2+4+2+4; the other lengths are
	 * the record sizes the nested classes decode.
	 */
	final int FILE_HEADER_LEN = 32;
	final int SEGMENT_TABLE_LEN = 6;
	final int SEGMENT_INFO_LEN = 8;
	final int PROVINCE_INFO_LEN = 13;
	final int CITY_INFO_LEN = 26;
	final int CARD_INFO_LEN = 38;

	/**
	 * Returns the province and city names joined directly, a line break, and the card name, or
	 * null when the file, signature, segment or ids are not found or any step throws.
	 */
	String findPhone(long phone, int fileId)
	{
		String resultStr = null;
		InputStream fileStream = null;
		try
		{
			fileStream = mContext.getResources().openRawResource(fileId);
			boolean canMark = fileStream.markSupported();
			// The later reset calls return here so each name table, whose offset counts from the
			// start of the resource, can be reached by skipping forward.
			if (canMark)
				fileStream.mark(0); 

			int pos = 0;
			byte[] headerBuf = new byte[FILE_HEADER_LEN];
			int read = fileStream.read(headerBuf, pos, FILE_HEADER_LEN);

			if (-1 == read)
				return null;

			// A stream whose first three bytes differ from the fixed signature gives no result.
			if (headerBuf[0] != (byte) 0xF0 || headerBuf[1] != (byte) 0xE1
					|| headerBuf[2] != (byte) 0xD2)
				return null;

			pos += FILE_HEADER_LEN;

			CFileHeader fileHeader = new CFileHeader();
			fileHeader.initFromByte(headerBuf, headerBuf.length);

			byte[] segTableTemp = new byte[SEGMENT_TABLE_LEN * fileHeader.m_SegTableCount];
			int segTableRead = fileStream.read(segTableTemp);
			int segTableEnd = FILE_HEADER_LEN + SEGMENT_TABLE_LEN * fileHeader.m_SegTableCount;

			List<CSegmentTable> segTableArray = new ArrayList<CSegmentTable>();
			if (-1 == segTableRead)
				return null;
			else
			{
				byte[] tempBuf = new byte[SEGMENT_TABLE_LEN];
				for(int index=0; index<fileHeader.m_SegTableCount; index++)
				{
					memcpy(tempBuf, segTableTemp, index*SEGMENT_TABLE_LEN, SEGMENT_TABLE_LEN);
					CSegmentTable tempTable = new CSegmentTable();
					tempTable.initFromBytes(tempBuf, tempBuf.length);

					segTableArray.add(tempTable);
				}
			}

			// If the phone is not below any start, the loop ends without a break, both stay 0, no
			// records are read and the method returns null.
			long offsetCount = 0;
			long readCount = 0;

			int index;
			// Finds the first table entry whose start is above the phone. The previous
			// entry's offset is where reading begins, and this entry's offset is where it ends.
			// With index 0, entry 0 serves as both bounds, so no records are read.
			for (index = 0; index < segTableArray.size(); ++index)
			{
				if (phone < segTableArray.get(index).m_StartPhone)
				{
					// With starts 1300000, 1310000, 1320000 and offsets 0, 500, 900, phone 1305123
					// stops at index 1 and reads records 0 to 499.
					offsetCount = segTableArray.get((index > 0 ? index : 1) - 1).m_Offset;
					long startPhone = segTableArray.get((index > 0 ? index : 1) - 1).m_StartPhone;
					readCount = segTableArray.get(index).m_Offset;
					break;
				}
			}

			// The records follow the segment table, and the stream now sits at the table's end, so
			// this lands on the first record to read.
			fileStream.skip(offsetCount * SEGMENT_INFO_LEN);

			List<SegInfo> infoArray = new ArrayList<SegInfo>();
			byte[] infoData = new byte[SEGMENT_INFO_LEN];
			for (index = 0; index < readCount - offsetCount; ++index)
			{
				fileStream.read(infoData);

				SegInfo info = new SegInfo();
				info.initFromBytes(infoData, infoData.length);
				infoArray.add(info);
			}

			// -1 marks an id not yet found; any id still -1 after the search means no result.
			int province = -1, city = -1, card = -1;
			for (index = 0; index < infoArray.size(); ++index)
			{
				if (phone == infoArray.get(index).m_StartPhone)
				{
					province = infoArray.get(index).m_ProvinceId;
					city = infoArray.get(index).m_CityId;
					card = infoArray.get(index).m_CardId;
					break;
				}
				else if (phone < infoArray.get(index).m_StartPhone || index == infoArray.size() - 1)
				{
					// The phone lies inside the previous record's run (or the last record's run
					// when it is past the last start) when phone - start <
					// m_Count. For start 1380000 with count 5, the numbers 1380000 through 1380004
					// match.
					SegInfo temp_before = infoArray.get(phone < infoArray.get(index).m_StartPhone ? index - 1 : index);
					boolean bFound = false;
					for (int j = 0; j < temp_before.m_Count; ++j)
					{
						if (phone == temp_before.m_StartPhone + j)
						{
							province = temp_before.m_ProvinceId;
							city = temp_before.m_CityId;
							card = temp_before.m_CardId;
							bFound = true;
							break;
						}
					}

					if (bFound)
						break;
				}
			}

			if (-1 == province || -1 == city || -1 == card)
				return null;

			byte[] provinceByte = new byte[PROVINCE_INFO_LEN];
			// An id above the count leaves the buffer zeroed, which decodes to an empty name; with
			// offset 2000, province 3 reads bytes 2039 to 2051.
			if (province <= fileHeader.m_ProvinceCount)
			{
				fileStream.reset();

				int offset = (int) (fileHeader.m_ProvinceOffset + province * PROVINCE_INFO_LEN);
				fileStream.skip(offset);

				fileStream.read(provinceByte);
			}

			CProvinceInfo pInfo = new CProvinceInfo();
			pInfo.initFromBytes(provinceByte, provinceByte.length);

			byte[] cityByte = new byte[CITY_INFO_LEN];
			if (city <= fileHeader.m_CityCount)
			{
				fileStream.reset();

				int offset = (int) (fileHeader.m_CityOffset + city * CITY_INFO_LEN);
				fileStream.skip(offset);

				fileStream.read(cityByte);
			}

			CCityInfo cInfo = new CCityInfo();
			cInfo.initFromBytes(cityByte, cityByte.length);

			byte[] cardByte = new byte[CARD_INFO_LEN];
			if (card <= fileHeader.m_CardCount)
			{
				fileStream.reset();

				int offset = (int) (fileHeader.m_CardOffset + card * CARD_INFO_LEN);
				fileStream.skip(offset);

				fileStream.read(cardByte);
			}

			CCardInfo cdInfo = new CCardInfo();
			cdInfo.initFromBytes(cardByte, cardByte.length);

	        // When the city name is empty the line break is dropped, so province and card names
	        // run together.
	        resultStr = pInfo.m_Info + cInfo.m_Info + "\n" + cdInfo.m_Info;
	        if (cInfo.m_Info == null || "".equals(cInfo.m_Info)) {
	            resultStr = pInfo.m_Info + cInfo.m_Info + cdInfo.m_Info;
	        }

		}
		catch (Exception e)
		{
		}
		finally
		{
			try
			{
				if (fileStream != null)
					fileStream.close();
			}
			catch (Exception e)
			{
			}
		}

		return resultStr;
	}
}
