package org.zkoss.eclipse.commons;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helper for copying one stream into another. Neither stream is closed here, so the caller
 * owns both.
 */
public class Streams {
	/** Copies the stream to the given output stream with
	 * a buffer of the specified length.
	 */
	public static void flush(InputStream is, OutputStream os, int bufsz)
	throws IOException {
		flush(is, os, new byte[bufsz]);
	}
	/** Copies the stream to the given output stream with
	 * a buffer of the specified length.
	 */
	public static void flush(InputStream is, OutputStream os, byte[] buf)
	throws IOException {
		// Copies until read returns -1. The buffer must not be empty: a zero-length read returns
		// 0, so end of stream is never reached.
		for (int len; (len = is.read(buf)) != -1;)
			os.write(buf, 0, len);
		os.flush();
	}
}
