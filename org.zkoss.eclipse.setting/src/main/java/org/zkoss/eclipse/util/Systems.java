package org.zkoss.eclipse.util;

/**
 * System helpers.
 */
public class Systems {

	/**
	 * The home folder of the user.
	 */
	public static String getUserFolderPath() {
		return System.getProperty("user.home");
	}
}
