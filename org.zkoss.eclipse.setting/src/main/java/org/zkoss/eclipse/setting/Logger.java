package org.zkoss.eclipse.setting;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Writes to the Eclipse error log of the bundle that holds the logging class. Debug messages
 * are written only when the platform runs in debug mode (-debug).
 */
public class Logger {
	private final Class<?> clazz;

	private Logger(Class<?> clazz) {
		this.clazz = clazz;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz);
	}

	public static boolean isDebugging() {
		return Platform.inDebugMode();
	}

	public void debug(String msg) {
		debug(msg, null);
	}

	public void debug(String msg, Throwable t) {
		if (isDebugging())
			log(IStatus.INFO, msg, t);
	}

	/**
	 * An error that is written only in debug mode.
	 */
	public void debugError(String msg, Throwable t) {
		if (isDebugging())
			log(IStatus.ERROR, msg, t);
	}

	public void info(String msg) {
		log(IStatus.INFO, msg, null);
	}

	public void warning(String msg) {
		log(IStatus.WARNING, msg, null);
	}

	public void warning(Throwable t) {
		log(IStatus.WARNING, t.getMessage(), t);
	}

	public void warning(String msg, Throwable t) {
		log(IStatus.WARNING, msg, t);
	}

	public void error(String msg) {
		log(IStatus.ERROR, msg, null);
	}

	public void error(Throwable t) {
		log(IStatus.ERROR, t.getMessage(), t);
	}

	public void error(String msg, Throwable t) {
		log(IStatus.ERROR, msg, t);
	}

	/**
	 * Outside OSGi, where the class has no bundle, the message goes to standard error.
	 */
	private void log(int severity, String msg, Throwable t) {
		String text = clazz.getSimpleName() + ": " + msg;
		Bundle bundle = FrameworkUtil.getBundle(clazz);
		if (bundle == null) {
			System.err.println(text);
			if (t != null)
				t.printStackTrace();
			return;
		}
		ILog log = Platform.getLog(bundle);
		log.log(new Status(severity, bundle.getSymbolicName(), text, t));
	}
}
