/*
 * Polls the kernel's per-interface network counters every 30 seconds and keeps the latest values
 * for three interfaces in string arrays. It compares the mobile interface's counters against a
 * baseline kept in a text file. When outgoing mobile traffic has grown since that baseline, it
 * stores a usage figure in StoreDb and rewrites the baseline. onCreate opens the database and
 * posts mTasks with no delay. mTasks calls refresh, which calls readdev and then works on the
 * arrays that readdev filled, before it reposts itself.
 */
package project.rising;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import org.apache.http.util.EncodingUtils;

import project.rising.Function.StoreDb;

public class TestProcbattery extends Activity {
	private ListView mListView;
	private StoreDb mDb;

	private Handler objHandler = new Handler();
	private int intCounter = 0;
	/**
	 * Each line after the headers reads "name: counters", with the counter columns separated by
	 * runs of spaces.
	 */
	public final String DEV_FILE = "/proc/self/net/dev";

	/**
	 * These hold 16 columns each, in the order of the dev file. They start as "0" so refresh can
	 * parse them before an interface line has been seen, and they keep their last values while
	 * that interface's line is absent.
	 */
	String[] ethdata = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0" };
	String[] gprsdata = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0" };
	String[] wifidata = { "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
			"0", "0", "0", "0", "0", "0" };
	/**
	 * Twelve comma-separated values, four per interface. On first use this string becomes the
	 * baseline.
	 */
	String data = "0,0,0,0,0,0,0,0,0,0,0,0";

	/**
	 * The leading spaces matter because the line is matched with startsWith before it is trimmed.
	 */
	final String ETHLINE = "  eth0";
	final String GPRSLINE = "rmnet0";
	final String WIFILINE = "tiwlan0";
	final String TEXT_ENCODING = "UTF-8";

	/** The baseline file, in the app's own files directory; set in onCreate. */
	public String ONPATH;
	public final String LOGPATH = "/data/data/log.txt";

	final int WATCH_INTERVIL = 30 * 1000;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	private String mdate;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_layout);

		mDb = new StoreDb(this);
		ONPATH = getFilesDir() + "/on.txt";
		// A zero delay runs the first refresh as soon as the looper handles it. After that, mTasks
		// keeps rescheduling itself.
		objHandler.postDelayed(mTasks, 0);

	}

	/**
	 * Reads the dev file line by line. For a line that starts with one of the three interface
	 * prefixes, it copies that line's non-empty columns into the matching array in order. All
	 * other lines are only counted.
	 */
	public void readdev() {
		FileReader fstream = null;
		try {
			fstream = new FileReader(DEV_FILE);
		} catch (FileNotFoundException e) {
			return;
		}

		BufferedReader in = new BufferedReader(fstream, 500);
		String line;
		String[] segs;
		String[] netdata;

		int count = 0;
		int k;
		int j;
		try {
			while ((line = in.readLine()) != null) {

				// The colon split leaves the counters in segs[1]. For example, "rmnet0: 1200 10 0"
				// gives " 1200 10 0".
				segs = line.trim().split(":");

				// Collect the non-empty counter columns after the interface name
				if (line.startsWith(ETHLINE)) {
					// Splitting on one space gives empty strings between runs of spaces. The loop
					// skips them, so j counts only real columns: "1200  10" yields [0]="1200" and
					// [1]="10".
					netdata = segs[1].trim().split(" ");
					j = 0;
					for (k = 0; k < netdata.length; k++) {
						if (netdata[k].length() > 0) {
							ethdata[j] = netdata[k];
							j++;
						}
					}
				} else if (line.startsWith(GPRSLINE)) {
					netdata = segs[1].trim().split(" ");
					j = 0;
					for (k = 0; k < netdata.length; k++) {
						if (netdata[k].length() > 0) {
							gprsdata[j] = netdata[k];
							j++;
						}
					}
				}

				else if (line.startsWith(WIFILINE)) {
					netdata = segs[1].trim().split(" ");
					j = 0;
					for (k = 0; k < netdata.length; k++) {
						if (netdata[k].length() > 0) {
							wifidata[j] = netdata[k];
							j++;
						}
					}
				}
				count++;

			}

			fstream.close();

		}

		catch (IOException e) {

		}
	}

	/**
	 * Reads the whole file into a buffer sized by its length and decodes it as UTF-8. If the file
	 * is missing or unreadable, the IOException is caught and "" is returned.
	 */
	public String getinfo(String path) {
		String str = "";
		try {
			File file = new File(path);
			FileInputStream in = new FileInputStream(file);
			int length = (int) file.length();
			byte[] temp = new byte[length];
			in.read(temp, 0, length);
			str = EncodingUtils.getString(temp, TEXT_ENCODING);
			in.close();
		} catch (IOException e) {
			Log.e("Error", e.toString());
		}
		return str;
	}

	/**
	 * Opening a FileOutputStream replaces any earlier content, so the file always holds only str.
	 */
	public void writefile(String str, String path) {
		try {
			File file = new File(path);
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			String infoToWrite = str;
			out.write(infoToWrite.getBytes());
			out.close();
		} catch (IOException e) {
			Log.e("error", e.toString());
		}
	}

	public void refresh() {

		readdev();

		// Received bytes, received packets, sent bytes, sent packets for each interface
		String datastr = ethdata[0] + "," + ethdata[1] + "," + ethdata[8]
				+ "," + ethdata[9] + "," + gprsdata[0] + "," + gprsdata[1]
				+ "," + gprsdata[8] + "," + gprsdata[9] + "," + wifidata[0]
				+ "," + wifidata[1] + "," + wifidata[8] + "," + wifidata[9];
		this.data = datastr;
		Log.i("Get net", this.data);
		// The baseline holds the twelve values last written by writefile, in the same order as
		// data.
		String onstr = getinfo(ONPATH);
		if (!(onstr == null)) {
			Log.i("file", "file not null");
		}

		// With no baseline, the current values are used and written as the baseline, so every
		// delta is zero and nothing is recorded this round.
		if (onstr.length() == 0)

		{
			Log.i("user", "first use");
			onstr = this.data;
			writefile(this.data, ONPATH);
		}
		String[] ondata = onstr.split(",");

		// Each delta is current minus baseline. For example, gprsdata[8]="5000" with
		// ondata[6]="3000" gives deltadata[6]=2000.
		long[] deltadata = new long[] {
				Long.parseLong(ethdata[0]) - Long.parseLong(ondata[0]),

				Long.parseLong(ethdata[1]) - Long.parseLong(ondata[1]),

				Long.parseLong(ethdata[8]) - Long.parseLong(ondata[2]),

				Long.parseLong(ethdata[9]) - Long.parseLong(ondata[3]),

				Long.parseLong(gprsdata[0]) - Long.parseLong(ondata[4]),
				Long.parseLong(gprsdata[1]) - Long.parseLong(ondata[5]),
				Long.parseLong(gprsdata[8]) - Long.parseLong(ondata[6]),
				Long.parseLong(gprsdata[9]) - Long.parseLong(ondata[7]),

				Long.parseLong(wifidata[0]) - Long.parseLong(ondata[8]),
				Long.parseLong(wifidata[1]) - Long.parseLong(ondata[9]),
				Long.parseLong(wifidata[8]) - Long.parseLong(ondata[10]),
				Long.parseLong(wifidata[9]) - Long.parseLong(ondata[11]) };

		Calendar c = null;
		c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added.
		mMonth = c.get(Calendar.MONTH) + 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		mdate = String.valueOf(mYear) + "-" + mMonth + "-" + mDay;

		int balanceDate = 0;
		balanceDate = mDb.getOptionsIntData("BalanceDate");

		// A stored BalanceDate equal to today's day of month is reset to 0.
		if (balanceDate == mDay) {
			mDb.updateOptionsData("BalanceDate", 0);
		}

		// Only the outgoing mobile deltas trigger an update. The baseline moves only here, so
		// deltas keep growing from the last saved point. For example, deltas of 2000 and 30 add
		// 2030/1000 = 2 to the stored usage after integer division.
		if (deltadata[6] > 0 || deltadata[7] > 0) {
			Log.i("update", "update the net record" + deltadata[6] + "+"
					+ deltadata[7]);
			mDb.updateOptionsData("GPRSUsage", mDb.getOptionsIntData("GPRSUsage")
					+ (int) ((deltadata[6] + deltadata[7]) / 1000));
			writefile(this.data, ONPATH);
		}
		
	
	}

	private Runnable mTasks = new Runnable( ) {
		public void run( ) {
		
			
			
			refresh( );
			intCounter++;
		
			// Reposting after refresh means the 30 s interval counts from the end of each refresh.
			objHandler.postDelayed(mTasks, WATCH_INTERVIL);
		}
	};

	protected void onDestroy( ) {
		objHandler.removeCallbacks(mTasks);
		if(null != mDb) {
			mDb.close( );
		}
		super.onDestroy( );
	}
}
