package project.rising.Function;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CVirusInfoTest {

	@Test
	public void aRecordOfADatabaseFileIsNamedFromANameTableFile() throws Exception {
		// 22-byte header, one 90-byte record naming type 1, major 2, minor 0; 16 checksum bytes
		ByteBuffer db = ByteBuffer.allocate(22 + 90 + 16).order(ByteOrder.LITTLE_ENDIAN);
		db.putShort(18, (short) 90).putShort(22 + 80, (short) 1).putShort(22 + 82, (short) 2);
		// 24-byte header with 12-byte records (8 name bytes), three names, 16 checksum bytes
		ByteBuffer names = ByteBuffer.allocate(24 + 3 * 12 + 16).order(ByteOrder.LITTLE_ENDIAN);
		names.putShort(20, (short) 12).position(24);
		for (String name : new String[] { "a", "Worm", "Cabir" }) {
			names.put(name.getBytes("US-ASCII")).position(names.position() + 12 - name.length());
		}
		File dbFile = File.createTempFile("virus", ".db"), namesFile = File.createTempFile("names", ".dat");
		Files.write(dbFile.toPath(), db.array());
		Files.write(namesFile.toPath(), names.array());

		CVirusInfo info = new CVirusInfo(dbFile.getPath(), namesFile.getPath());
		info.InitiateVirusRecordDetailSumL(0);
		assertEquals("Worm.SymbianOS.Cabir.a", info.GetVirusName(info.GetVirusDbRecord(), ""));
	}
}
