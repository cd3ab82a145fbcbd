package org.zkoss.eclipse.services.welcome.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import org.zkoss.eclipse.services.welcome.bean.WelcomePageUpdateBean;
import org.zkoss.eclipse.services.welcome.views.WelcomePageUtil;
import org.zkoss.eclipse.setting.Logger;

public class WelcomePageUpdate {

	/**
	 * Static and reassigned by every constructor, so all instances share the one bean from
	 * WelcomePageUpdateBean.getInstance.
	 */
	private static WelcomePageUpdateBean bean;
	private static final Logger logger = Logger
			.getLogger(WelcomePageUpdate.class);
	private final String KEYWORD_HTTP = "http://";
	private final String KEYWORD_FILE = "file://";
	/**
	 * One lock for all instances; unzipping and restoring hold it so two runs do not extract into
	 * the same folder at once.
	 */
	private static Object sync = new Object();

	public WelcomePageUpdate() throws IOException {
		bean = WelcomePageUpdateBean.getInstance();
	}

	public void startUpdate() throws ClassNotFoundException, IOException,
			URISyntaxException {
		if (checkUpdate()) {
			File oldClientZipFile = bean.getClientZipFile();
			// The new zip goes in the welcome folder under the file name taken from the remote
			// URL, and the bean points at it before downloading so the download writes there.
			File newClientZipFile = new File(
					bean.getClientWelcomeFolderPath(),
					WelcomePageUtil.getFileNameByUrl(bean
							.getRemoteZipFileUrl()));
			bean.setClientZipFilePath(newClientZipFile.getAbsolutePath());
			bean.setClientZipFile(newClientZipFile);
			// download

			if (bean.getRemoteZipFileUrl().startsWith(KEYWORD_HTTP)) {
				if (downloadZipFile(bean.getRemoteZipFileUrl(),
						bean.getClientZipFile(),
						bean.getRemoteZipFileModifiedTime())) {
					unzipFile(bean.getClientZipFile().getParent(),
							bean.getClientZipFile());
					// The old zip is deleted only after the new one was downloaded and extracted.
					deleteFile(oldClientZipFile);
				} else {
					// On a failed download the bean reverts to the old zip, so the next
					// checkUpdate compares against it again.
					bean.setClientZipFilePath(oldClientZipFile.getAbsolutePath());
					bean.setClientZipFile(oldClientZipFile);
				}
			} else if (bean.getRemoteZipFileUrl().startsWith(KEYWORD_FILE)) {
				WelcomePageUtil.fileCopyPaste(
						new File(bean.getRemoteZipFileUrl().substring(
								KEYWORD_HTTP.length())), newClientZipFile);
				unzipFile(bean.getClientZipFile().getParent(),
						bean.getClientZipFile());
				deleteFile(oldClientZipFile);
			} else {
				bean.setClientZipFilePath(oldClientZipFile.getAbsolutePath());
				bean.setClientZipFile(oldClientZipFile);
			}
		}

	}

	private void unzipFile(String folderPath, File file) throws IOException {
		synchronized (sync) {
			WelcomePageUtil.unZipFile(folderPath, file);
		}
	}

	private void deleteFile(File file) {
		if (file.exists()) {
			// If the file cannot be deleted now, it is marked for deletion when the JVM exits.
			if (!file.delete())
				file.deleteOnExit();
		}

	}

	/**
	 * For example, a client zip welcome2.zip and a remote name welcome3.zip differ, so this
	 * returns true.
	 */
	private boolean checkUpdate() throws IOException, URISyntaxException {
		String remoteZipFileUrl = getRemoteZipFileUrl();
		if (remoteZipFileUrl == null)
			return false;
		bean.setRemoteZipFileUrl(remoteZipFileUrl);
		// update only when there is no client zip file or its name differs
		// from the remote one.
		if (bean.getClientZipFile() != null) {
			return !bean.getClientZipFile().getName().equals(
					WelcomePageUtil.getFileNameByUrl(bean.getRemoteZipFileUrl()));
		}
		return true;
	}

	/**
	 * The current zip is deleted and replaced by a copy of the default zip, which is extracted
	 * only if the copy produced a file.
	 */
	private void restoreWelcomePage() throws IOException {
		synchronized (sync) {
			if (bean.getClientZipFile().exists())
				bean.getClientZipFile().delete();
			restoreZipFile();
			if (bean.getClientZipFile().exists()) {
				WelcomePageUtil.unZipFile(bean.getClientZipFile().getParent(),
						bean.getClientZipFile());
			}
		}
	}

	/**
	 * Returns false only for a malformed URL, a missing resource or a refused connection; any
	 * other IOException propagates to the caller of startUpdate.
	 */
	private boolean downloadZipFile(String remoteZipFileUrl,
			File clientZipFile, long remoteZipFileModifiedTime)
			throws IOException {

		InputStream in = null;
		FileOutputStream out = null;
		try {

			URL url = new URL(remoteZipFileUrl);
			URLConnection connection = url.openConnection();
			in = connection.getInputStream();

			if (!clientZipFile.exists()) {
				// The user folder is checked only when the zip does not exist yet, before the
				// output stream creates it.
				WelcomePageUtil.checkUserFolder();
			}
			out = new FileOutputStream(clientZipFile);
			byte[] buffer = new byte[1024];
			int length = in.read(buffer);
			while (length != -1) {
				out.write(buffer, 0, length);
				length = in.read(buffer);
			}
			in.close();
			out.close();
		} catch (MalformedURLException ex) {
			logger.debug("MalformedURLException - downloading with incorrect file url: "
					+ remoteZipFileUrl, ex);
			return false;
		} catch (FileNotFoundException ex) {
			logger.debug("FileNotFoundException - downloading with incorrect file url: "
					+ remoteZipFileUrl, ex);
			return false;
		} catch (ConnectException ex) {
			logger.debug("ConnectException -" + ex.getMessage(), ex);
			return false;
		} finally {
			// Closes the streams on the failure paths, where the closes inside try are skipped;
			// close errors are printed, not thrown.
			if (in != null)
				try {
					in.close();
				} catch (Exception x) {
					x.printStackTrace();
				}
			if (out != null) {
				try {
					out.close();
				} catch (Exception x) {
					x.printStackTrace();
				}
			}

		}
		return true;
	}

	private static void restoreZipFile() throws IOException {
		WelcomePageUtil.fileCopyPaste(bean.getClientDefaultZipFile(),
				bean.getClientZipFile());
	}

	/**
	 * The marker welcomev2 sits beside the welcome page; if the marker or the page is missing, the
	 * bean is reinitialised, the page is restored from the default zip, and the marker is created
	 * so later calls skip the restore.
	 */
	public void checkPagefile() throws InterruptedException {

		try {
			File welcome = bean.getClientWelcomePageFile();
			File welcome_v2 = new File(welcome.getParentFile(), "welcomev2");
			if (!welcome_v2.exists() || !welcome.exists()) {
				WelcomePageUtil.initWelcomePageUpdateBean(bean);
				restoreWelcomePage();
				welcome_v2.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private String getRemoteZipFileUrl() throws IOException, URISyntaxException {
		String remoteZipFileUrl;
		String parameter = "default";
		// For a line default=welcome3.zip the result is welcome3.zip.
		String keyword = parameter + "=";
		URL url = new URL(bean.getRemoteTxtFileUrl());
		if (url.toString().startsWith(KEYWORD_HTTP)) {
			remoteZipFileUrl = getHttpZipFileUrl(url, keyword);
		} else if (url.toString().startsWith(KEYWORD_FILE)) {
			remoteZipFileUrl = getFileZipFileUrl(url, keyword);
		} else {
			remoteZipFileUrl = null;
		}
		return remoteZipFileUrl;
	}

	private String getHttpZipFileUrl(URL url, String keyword)
			throws IOException {
		// With output enabled and an output stream opened, HttpURLConnection sends conn1 as a POST
		// with an empty body; conn2 is used only to read Last-Modified.
		URLConnection conn1 = url.openConnection();
		conn1.setDoOutput(true);
		URL url2 = new URL(bean.getRemoteTxtFileUrl());
		URLConnection conn2 = url2.openConnection();
		conn2.setDoOutput(true);
		// No Last-Modified value, or 0 when none is reported, returns null, which checkUpdate
		// treats as no update.
		if (conn2.getLastModified() <= 0) {
			return null;
		}
		OutputStreamWriter wr = new OutputStreamWriter(conn1.getOutputStream());

		wr.flush();

		// Get the response
		BufferedReader rd = new BufferedReader(new InputStreamReader(conn1
				.getInputStream()));
		String line;
		String remoteZipFileUrl = null;
		while ((line = rd.readLine()) != null) {
			if (line.startsWith(keyword)) {
				remoteZipFileUrl = line.substring(keyword.length());
				break;
			}
		}
		wr.close();
		rd.close();
		return remoteZipFileUrl;
	}

	private String getFileZipFileUrl(URL url, String keyword)
			throws IOException {

		String strLine;
		String remoteZipFileUrl = null;
		try {
			FileReader rdFile = new FileReader(url.toString().substring(
					KEYWORD_FILE.length()));

			BufferedReader brdFile = new BufferedReader(rdFile);
			while ((strLine = brdFile.readLine()) != null) {
				if (strLine.startsWith(keyword)) {
					remoteZipFileUrl = strLine.substring(keyword.length());
					break;
				}
			}
			brdFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return remoteZipFileUrl;
	}

}
