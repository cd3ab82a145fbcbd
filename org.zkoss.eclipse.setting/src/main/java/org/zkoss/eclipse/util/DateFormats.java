package org.zkoss.eclipse.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats for parsing the value. Don't use them directly, unless you are
 * implementing a coerce.
 * 
 * <p>
 * Notice that some of the comment are copied from ZK.
 * </p>
 * 
 * 
 */
public class DateFormats {
	/**
	 * Converts a string to a date.
	 * 
	 * @param s
	 *            the string to convert
	 */
	public static final Date parse(String s) throws ParseException {
		// use locale English to parse and format
		Locale locale = Locale.ENGLISH;

		// s must not be null. No colon means no time part, so a medium English date such as "Aug
		// 22, 2003" is expected.
		if (s.indexOf(':') < 0) {
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
					locale);
			return df.parse(s);
		}
		// SimpleDateFormat is not thread-safe, so the shared instance is locked while parsing.
		synchronized (TO_STRING_FORMAT) {
			try {
				return TO_STRING_FORMAT.parse(s);
			} catch (ParseException ez) {
			}
		}

		// The string is not in Date.toString form, so parsing is retried as a medium English
		// date-time.
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, locale);
		return df.parse(s);
	}

	/**
	 * A Date format used to parse date's toString result.<br>
	 * For example, "Fri Aug 22 12:12:16 Asia/Taipei 2003", "Wed Apr 21 20:33:49
	 * CST 2004"
	 */
	private static final SimpleDateFormat TO_STRING_FORMAT = getEEE_MMM_dd_HH_mm_ss_zzz_yyyy();

	private static SimpleDateFormat getEEE_MMM_dd_HH_mm_ss_zzz_yyyy() {
		// Locale.US keeps day and month names in English whatever the default locale is.
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	}

	/**
	 * Formats a date in the medium style of the English locale, with or
	 * without the time.
	 */
	public static final String format(Date d, boolean dateOnly) {
		// use locale English to parse and format
		Locale locale = Locale.ENGLISH;

		if (dateOnly) {
			DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM,
					locale);
			return df.format(d);
		}
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, locale);
		return df.format(d);
	}
}
