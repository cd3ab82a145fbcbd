/*
 * Holds the user-folder-relative paths of the local welcome page, its folder and its zip, plus
 * file-name patterns for the page and the zip.
 */
package org.zkoss.eclipse.services.welcome.update;

public class Const {
	public static final String CLIENT_ZIP_FILE_PATH = "/.zk/welcome_v2/welcome.zip";
	public static final String CLIENT_ZIP_FILE_FOLDER_PATH = "/.zk/welcome_v2";
	public static final String CLIENT_WELCOME_PAGE_PATH = "/.zk/welcome_v2/index.html";
	public static final String CLIENT_WELCOME_FOLDER_PATH = "/.zk/welcome_v2";
	public static final String CLIENT_WELOCME_PAGE_REGEX = "index[a-z]*.html";
	public static final String CLIENT_ZIP_FILE_REGEX = "welcome[0-9]*.zip";
}
