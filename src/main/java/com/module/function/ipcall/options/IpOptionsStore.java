package com.module.function.ipcall.options;

import android.content.Context;
import android.util.Xml;

import com.module.base.registry.Listener;
import com.module.function.callbelong.BelongTextFormatter;
import com.module.sqlite.storage.OptionsDao;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Options of IP dialling, and the number as dialled without its IP prefix.
 */
public class IpOptionsStore extends OptionsDao {
	public static final String DIAL_MODE = "IpDialMode";
	public static final String DIAL_TYPE = "IpDialType";
	public static final String SELECT = "IpSelect";
	public static final String CUSTOM_NUMBER = "IpCustomNumber";
	public static final String CUSTOM_LIST = "IpCustomList";
	public static final String BELONG_REGION = "IpBelongRegion";
	public static final String EXCEPT_REGIONS = "IpExceptRegions";
	public static final String IN_CALL = "IpInCall";

	public IpOptionsStore(Listener listener) throws Exception {
		super(listener);
	}

	@Override
	protected void initialize() {
	}

	/** Set while the current outgoing call has had its IP prefix added. */
	public void setInCall(boolean inCall) {
		setBooleanOption(IN_CALL, inCall);
	}

	public boolean isInCall() {
		return isOptionEnabled(IN_CALL);
	}

	/**
	 * The number without "+86" and without a leading IP prefix: one of the user's own (option
	 * IpCustomList) or one listed in the file phoneIpPath ({@code <item number="..."/>}).
	 */
	public String normalizeNumber(String number, Context context, String phoneIpPath) {
		number = number.replace("+86", "");
		List<String> prefixes = readPrefixes(phoneIpPath);
		String custom = readStringOption(CUSTOM_LIST);
		// An empty custom list would match every number and hide the listed prefixes.
		return BelongTextFormatter.stripPrefix(context, number, "".equals(custom) ? null : custom,
				prefixes.toArray(new String[prefixes.size()]));
	}

	private static List<String> readPrefixes(String path) {
		List<String> prefixes = new ArrayList<String>();
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
					prefixes.add(parser.getAttributeValue(null, "number"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
		}
		return prefixes;
	}
}
