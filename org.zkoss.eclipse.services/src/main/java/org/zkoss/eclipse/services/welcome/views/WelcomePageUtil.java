/*
 * Static helpers for the welcome page. They locate the page file on disk or in the plugin bundle,
 * fetch a remote zip's modification time, unzip and copy files, and open the welcome view.
 * initWelcomePageUpdateBean fills a WelcomePageUpdateBean's unset fields in a fixed order. It uses
 * the user welcome folder, the bundled list.txt and zip, and the plugin's config properties.
 * WelcomePage relies on the bean's online URL and local page path from this step.
 */
package org.zkoss.eclipse.services.welcome.views;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageUpdateBean;
import org.zkoss.eclipse.services.welcome.update.Const;
import org.zkoss.eclipse.services.welcome.update.UnZipUtil;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.BundleResourceManager;
import org.zkoss.eclipse.util.PluginProperties;
import org.zkoss.eclipse.util.Systems;
import org.zkoss.eclipse.util.ZKStrings;

public class WelcomePageUtil {
	private static final Logger logger = Logger.getLogger(WelcomePageUtil.class);
	/**
	 * Resolves plugin-relative resource paths, such as "/resources/welcome/list.txt", to native
	 * files inside this plugin's bundle.
	 */
	public static BundleResourceManager brm = new BundleResourceManager(ServicesPlugin.getDefault().getBundle());
	private static final String WELCOME_PATH = "/resources/welcome/";

	/**
	 * @param url
	 * @throws IOException
	 */
	public static File getWelcomePageFile(String url) throws IOException {
		// Tries the path as a file first and asks the bundle only when that file does not exist.
		// If the bundle lookup throws, the non-existent File is returned, so callers must check
		// exists().
		File file = null;
		try {
			file = new File(url);
			if(!file.exists()) {
				//if not found, load from plugin
				file = brm.getNLNativeResource(url);
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}
		return file;
	}

	/**
	 * Get server zip file modified time
	 * @param remoteZipFileUrl
	 * @throws IOException
	 */
	public static long getServerZipModifiedTime(String remoteZipFileUrl) throws IOException {
		// A null URL gives -1. Otherwise the Last-Modified header is read, which per URLConnection
		// is 0 when the server does not send it.
		if (remoteZipFileUrl == null) {
			return -1;
		}
		URL url = null;
		URLConnection conn = null;
		url = new URL(remoteZipFileUrl);
		conn = url.openConnection();
		return conn.getLastModified();
	}
	/**
	 * unzip the client zip file into the target folder.
	 * @param targetFolder
	 * @param clientZipFile
	 * @return success or not
	 * @throws IOException
	 */
	public static boolean unZipFile(String targetFolder, File clientZipFile) throws IOException {
		// Null arguments give false without attempting an unzip.
		if(clientZipFile == null || targetFolder == null) {
			logger.error("unZip fail when get file from url!");
			return false;
		}
		//local temp zip file path and unzip to user fold.
		UnZipUtil unZipUtil = new UnZipUtil(clientZipFile,
				targetFolder);
		return unZipUtil.unZip();
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, truncating any existing target. Read or
	 * write errors propagate after both streams are closed, while close errors are ignored.
	 */
	public static void fileCopyPaste(File originalFile, File targetFile) throws IOException {
		FileInputStream from = null;
		FileOutputStream to = null;
		try {
			from = new FileInputStream(originalFile);
			to = new FileOutputStream(targetFile);
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = from.read(buffer)) != -1) {
				to.write(buffer, 0, bytesRead);
			}
		} finally {
			if (from != null) {
				try {
					from.close();
				} catch (IOException e) {
					;
				}
			}
			if (to != null) {
				try {
					to.close();
				} catch (IOException e) {
					;
				}
			}
		}
	}

	/**
	 * Takes the text after the last "/", or after the last "\" if there is no "/". For example,
	 * "a/b/page.zip" gives "page.zip", and a string with neither separator is returned whole.
	 */
	public static String getFileNameByUrl(String url) {
		int index = url.lastIndexOf("/");
		if(index == -1) {
			index = url.lastIndexOf("\\");
		}
		return url.substring(index + 1);
	}
	public static void initWelcomePageUpdateBean(WelcomePageUpdateBean bean) throws IOException {
		// build the user welcome folder if necessary.
		checkUserFolder();

		// build the client welcome folder object.if null
		if(bean.getClientWelcomeFolder()==null){
			bean.setClientWelcomeFolder(new File(bean.getClientWelcomeFolderPath()));
		}
		//build the client zip file object.
		if(bean.getClientZipFile()==null){
			// Uses the first folder entry whose name fully matches the regex, in listing order, or
			// otherwise a default path under the user folder.
			File file = getFileFromFolder(bean.getClientWelcomeFolder(), Const.CLIENT_ZIP_FILE_REGEX);
			if (file == null) {
				file = new File(Systems.getUserFolderPath() + Const.CLIENT_ZIP_FILE_PATH);
			}
			bean.setClientZipFile(file);
			bean.setClientZipFilePath(file.getAbsolutePath());
		}
		//build the welcome page file. if not exist.  reload one.
		if(bean.getClientWelcomePageFile()==null){
			File file = getFileFromFolder(bean.getClientWelcomeFolder(), Const.CLIENT_WELOCME_PAGE_REGEX);
			if (file == null) {
				file = new File(Systems.getUserFolderPath() + Const.CLIENT_WELCOME_PAGE_PATH);
			}
			bean.setClientWelcomePageFile(file);
			bean.setClientWelcomePagePath(file.getAbsolutePath());
		}
		List<String> files = new ArrayList<String>();
		// Non-blank lines of list.txt are collected trimmed. A read failure is only logged and
		// leaves the list empty, which then triggers the "list not found" exception below.
		File file = brm.getNLNativeResource(WELCOME_PATH+"list.txt");
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = null;
			while((line = reader.readLine()) != null) {
				if (!ZKStrings.isBlank(line)) {
					files.add(line.trim());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		String path = null;
		if (files.size() > 0) {
			// Only the first listed name is used, as the bundled default zip.
			path = WELCOME_PATH + files.get(0);
			File zip = brm.getNLNativeResource(path);
			if (zip == null) {
				throw new RuntimeException("welcome page zip file not found: " + path);
			}
			//build default zip file path,
			if( bean.getClientDefaultZipFilePath() == null){
				bean.setClientDefaultZipFilePath(zip.getAbsolutePath());
			}
			if (bean.getClientDefaultZipFile() == null) {
				bean.setClientDefaultZipFile(zip);
			}
			// Both URLs come from the plugin's "config" properties and are set only when still
			// unset.
			PluginProperties pluginProperties = PluginProperties.getPluginProperties("config", ServicesPlugin.PLUGIN_ID);
			if(bean.getRemoteTxtFileUrl() == null) {
				//get current version txt file url
				bean.setRemoteTxtFileUrl(pluginProperties.getString("WelcomeUpdate-URL"));
			}
			if (bean.getOnlineWelcomePageUrl() == null) {
				bean.setOnlineWelcomePageUrl(pluginProperties.getString("WelcomeOnline-URL"));
			}
		} else {
			throw new RuntimeException("welcome page list not found: " + WELCOME_PATH + "list.txt");
		}
	}

	/**
	 * get a file through folder by certain rule
	 * @param folderFile
	 * @param matchStr
	 */
	public static File getFileFromFolder(File folderFile,String matchStr){
		// listFiles returns null when the folder does not exist or is not a directory, and that
		// case yields null here.
		File[] files = folderFile.listFiles();
		if (files == null) {
			return null;
		}
		for(int i = 0; i < files.length; i++){
			if(files[i].getName().matches(matchStr)){
				return files[i];
			}
		}
		return null;
	}

	/**
	 * make sure the user folder exist
	 * @throws IOException
	 */
	public static void checkUserFolder() throws IOException{
		File userWelcomeFolder = new File(Systems.getUserFolderPath()
				+Const.CLIENT_WELCOME_FOLDER_PATH);
		if(!userWelcomeFolder.exists()){
			// mkdirs also creates any missing parent folders.
			userWelcomeFolder.mkdirs();
		}
	}
	/**
	 * Returns true only when the view was shown. On the first showing, the first-time preference
	 * is cleared and the window is maximized once.
	 */
	public static boolean openWelcomeView() {
		OpenViewInfo info = getOpenViewInfo();
		final IWorkbenchWindow zkWorkbenchWindow = info.zkWorkbenchWindow;
		final IWorkbenchPage zkWorkbenchPage = info.zkWorkbenchPage;
		if (zkWorkbenchWindow != null && zkWorkbenchPage != null) {
			zkWorkbenchWindow.setActivePage(zkWorkbenchPage);
			try {
				zkWorkbenchWindow.getActivePage().showView(WelcomePage.VIEW_ID);
				if (ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean()) {
					ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.setBoolean(false);
					ActionFactory.IWorkbenchAction max = ActionFactory.MAXIMIZE.create(zkWorkbenchWindow);
					max.run();
				}
				return true;
			} catch (PartInitException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	/**
	 * Scans every page of every window. The last page whose label starts with "workspace",
	 * ignoring case, is kept. If none matches, both fields stay null.
	 */
	private static OpenViewInfo getOpenViewInfo() {
		OpenViewInfo info = new OpenViewInfo();
		IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
		for (int i = 0; i < windows.length; i++) {
			IWorkbenchWindow window = windows[i];
			IWorkbenchPage[] pages = window.getPages();
			for (int j = 0; j < pages.length;j++) {
				IWorkbenchPage page = pages[j];
				if (page.getLabel().toLowerCase().startsWith("workspace")) {
					info.zkWorkbenchWindow = window;
					info.zkWorkbenchPage = page;
				}
			}
		}
		return info;
	}
	/**
	 * Pairs the chosen window with its matching page.
	 */
	private static class OpenViewInfo {
		private IWorkbenchWindow zkWorkbenchWindow;
		private IWorkbenchPage  zkWorkbenchPage;
	}
}
