/*
 * Holds, as one lazily created shared instance, the paths, files and URLs that the welcome page
 * update works from: the current and default client zip, the remote zip and text-file URLs, the
 * remote zip time, and the local welcome page and folder. getInstance creates the instance once
 * and passes it to WelcomePageUtil.initWelcomePageUpdateBean to fill in, after which callers read
 * and replace values through plain accessors. Two paths start out as the user folder path joined
 * with Const paths; the other fields stay null, or zero for the time, until set.
 */
package org.zkoss.eclipse.services.welcome.bean;

import java.io.File;
import java.io.IOException;

import org.zkoss.eclipse.services.welcome.update.Const;
import org.zkoss.eclipse.services.welcome.views.WelcomePageUtil;
import org.zkoss.eclipse.util.Systems;

public class WelcomePageUpdateBean {

	private String clientZipFilePath;
	private File clientZipFile;
	private String clientDefaultZipFilePath;
	private File clientDefaultZipFile;
	private String remoteZipFileUrl;

	private long remoteZipFileModifiedTime;

	/**
	 * With a user folder of /home/u this starts as /home/u/.zk/welcome_v2/index.html.
	 */
	private String clientWelcomePagePath = Systems.getUserFolderPath()
			+ Const.CLIENT_WELCOME_PAGE_PATH;

	private File clientWelcomePageFile;

	/**
	 * Location of the text file whose line starting with default= names the remote zip.
	 */
	private String remoteTxtFileUrl;

	/**
	 * With a user folder of /home/u this starts as /home/u/.zk/welcome_v2, the folder the zip is
	 * extracted into.
	 */
	private String clientWelcomeFolderPath = Systems.getUserFolderPath()
			+ Const.CLIENT_WELCOME_FOLDER_PATH;

	private File clientWelcomeFolder;

	/**
	 * The single shared bean; WelcomePageUpdate keeps its own reference to it, so changes made
	 * through either are seen by both.
	 */
	private static WelcomePageUpdateBean instance;

	private String onlineWelcomePageUrl;

	/**
	 * Private so that getInstance is the only way to obtain a bean.
	 */
	private WelcomePageUpdateBean() {
	}

	public static WelcomePageUpdateBean getInstance() throws IOException {

		if (instance == null) {
			// The instance is stored before init runs, so if init throws IOException later calls
			// return this partly filled bean without running init again.
			instance = new WelcomePageUpdateBean();
			WelcomePageUtil.initWelcomePageUpdateBean(instance);
		}
		return instance;
	}

	public void setClientZipFilePath(String clientZipFileUrl) {
		this.clientZipFilePath = clientZipFileUrl;
	}

	/**
	 * The getters that declare IOException only return the field; callers still have to handle the
	 * checked exception.
	 */
	public String getClientZipFilePath() throws IOException {
		return this.clientZipFilePath;
	}

	public void setClientZipFile(File clientZipFile) {
		this.clientZipFile = clientZipFile;
	}

	public File getClientZipFile() throws IOException {
		return this.clientZipFile;
	}

	public void setRemoteZipFileUrl(String remoteZipFileUrl) {
		this.remoteZipFileUrl = remoteZipFileUrl;
	}

	public String getRemoteZipFileUrl() throws IOException {
		return this.remoteZipFileUrl;
	}

	public void setRemoteZipFileModifiedTime(long remoteZipFileModifiedTime) {
		this.remoteZipFileModifiedTime = remoteZipFileModifiedTime;
	}

	public long getRemoteZipFileModifiedTime() throws IOException {
		return this.remoteZipFileModifiedTime;
	}

	public void setClientWelcomePagePath(String clientWelcomePageUrl) {
		this.clientWelcomePagePath = clientWelcomePageUrl;
	}

	public String getClientWelcomePagePath() {
		return this.clientWelcomePagePath;
	}

	public void setClientDefaultZipFilePath(String clientDefaultZipFileUrl) {
		this.clientDefaultZipFilePath = clientDefaultZipFileUrl;
	}

	public String getClientDefaultZipFilePath() throws IOException {
		return this.clientDefaultZipFilePath;
	}

	public void setClientDefaultZipFile(File clientDefaultZipFile) {
		this.clientDefaultZipFile = clientDefaultZipFile;
	}

	public File getClientDefaultZipFile() throws IOException {
		return this.clientDefaultZipFile;
	}

	public String getRemoteTxtFileUrl() throws IOException {
		return remoteTxtFileUrl;
	}

	public void setRemoteTxtFileUrl(String remoteTxtFileUrl) {
		this.remoteTxtFileUrl = remoteTxtFileUrl;
	}

	public void setClientWelcomeFolderPath(String clientWelcomeFolderUrl) {
		this.clientWelcomeFolderPath = clientWelcomeFolderUrl;
	}

	public String getClientWelcomeFolderPath() {
		return this.clientWelcomeFolderPath;
	}

	public void setClientWelcomeFolder(File clientWelcomeFolder) {
		this.clientWelcomeFolder = clientWelcomeFolder;
	}

	public File getClientWelcomeFolder() {
		return this.clientWelcomeFolder;
	}

	public void setClientWelcomePageFile(File clientWelcomePageFile) {
		this.clientWelcomePageFile = clientWelcomePageFile;
	}

	public File getClientWelcomePageFile() {
		return this.clientWelcomePageFile;
	}

	public String getOnlineWelcomePageUrl() {
		return onlineWelcomePageUrl;
	}

	public void setOnlineWelcomePageUrl(String onlineWelcomePageUrl) {
		this.onlineWelcomePageUrl = onlineWelcomePageUrl;
	}

}
