package org.zkoss.eclipse.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

/**
 * The commons' stream copying, plus a copy that reports to a progress monitor.
 */
public class Streams extends org.zkoss.eclipse.commons.Streams {

	/**
	 * Copies the stream with a buffer of the given length, reporting one unit of work per buffer
	 * read. A cancelled monitor stops the copy with an OperationCanceledException.
	 */
	public static void flush(InputStream is, OutputStream os, int bufsz, IProgressMonitor monitor)
	throws IOException {
		byte[] buf = new byte[bufsz];
		for (int len; (len = is.read(buf)) != -1;) {
			if (monitor.isCanceled())
				throw new OperationCanceledException();
			os.write(buf, 0, len);
			monitor.worked(1);
		}
		os.flush();
	}
}
