/*
 * Wraps a localized message and reads its "text" entry for a given locale and, optionally, a time
 * zone. Every constructor only forwards its arguments to LocalizedMessage.
 */
package org.fenvavia.i18n;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

public class TextBundle extends LocalizedMessage {
	public static final String TEXT_ENTRY = "text";

	public TextBundle(String resource, String key) {
		super(resource, key);
	}

	public TextBundle(String resource, String namespace, String key)
			throws UnsupportedEncodingException {
		super(resource, namespace, key);
	}

	public TextBundle(String resource, String namespace, String key,
			Object[] objs) throws UnsupportedEncodingException {
		super(resource, namespace, key, objs);
	}

	public TextBundle(String resource, String key, Object[] objs) {
		super(resource, key, objs);
	}

	/**
	 * Uses the JVM's default time zone when the caller gives none.
	 */
	public String getText(Locale locale) {
		return getEntry("text", locale, TimeZone.getDefault());
	}

	public String getText(Locale locale, TimeZone timezone) {
		return getEntry("text", locale, timezone);
	}
}
