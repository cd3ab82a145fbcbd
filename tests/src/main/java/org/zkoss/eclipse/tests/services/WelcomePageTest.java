/*
 * Serves a temporary folder holding an online welcome page from a local server and points the
 * welcome bean's online page and update list URLs at it, restoring both after the class. openView
 * reopens the view through its command and polls until one browser has loaded a real page;
 * evaluate runs script in it on the UI thread. The tests cover the online page, the fallback to
 * the local copy, a link that switches perspective, and a downloaded update zip.
 */
package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.services.welcome.bean.WelcomePageUpdateBean;
import org.zkoss.eclipse.services.welcome.update.FileUpdateTask;
import org.zkoss.eclipse.services.welcome.views.WelcomePage;
import org.zkoss.eclipse.services.welcome.views.WelcomePageUtil;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;

/**
 * The welcome view: opened at first start and by its command, the online page or else the local
 * one, its links, and the welcome page update from a stand-in server of the test's own.
 */
public class WelcomePageTest {

	static ServicesServer server;
	static File folder;
	static WelcomePageUpdateBean bean;
	static String onlineUrl, updateUrl;

	@BeforeClass
	public static void startServer() throws Exception {
		folder = Files.createTempDirectory("server").toFile();
		// The welcome subfolder must exist before the page is written into it; it later also holds
		// the update zip.
		new File(folder, "welcome").mkdir();
		Files.writeString(new File(folder, "welcome/online.html").toPath(), "<html><body>online</body></html>");
		server = new ServicesServer(new InetSocketAddress("127.0.0.2", 0), folder, "1.0.0");
		server.start();
		bean = WelcomePageUpdateBean.getInstance();
		onlineUrl = bean.getOnlineWelcomePageUrl();
		updateUrl = bean.getRemoteTxtFileUrl();
	}

	@AfterClass
	public static void stopServer() {
		bean.setOnlineWelcomePageUrl(onlineUrl);
		bean.setRemoteTxtFileUrl(updateUrl);
		server.stop();
	}

	/** Opens the view anew through its command; its browser, once the page has loaded. */
	static Browser openView() throws Exception {
		Fixtures.ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IViewPart view = page.findView(WelcomePage.VIEW_ID);
			// Hiding an open view first makes the command create it anew, so it loads the page now
			// configured.
			if (view != null)
				page.hideView(view);
		});
		Fixtures.executeCommand("org.zkoss.eclipse.services.commands.welcome");
		Browser[] browser = new Browser[1];
		for (int i = 0; i < 100 && browser[0] == null; i++) {
			Thread.sleep(100);
			Fixtures.ui(() -> {
				List<Control> found = Fixtures.controls(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), Browser.class);
				// An about:blank location yields an empty string, so only a real page whose
				// readyState is complete is accepted; up to 100 tries of 100 ms.
				if (found.size() == 1 && "complete".equals(((Browser) found.get(0))
						.evaluate("return location.href == 'about:blank' ? '' : document.readyState")))
					browser[0] = (Browser) found.get(0);
			});
		}
		return browser[0];
	}

	static Object evaluate(Browser browser, String script) {
		Object[] result = new Object[1];
		// Browser.evaluate must run on the UI thread; the one-element array carries the result out
		// of the lambda.
		Fixtures.ui(() -> result[0] = browser.evaluate(script));
		return result[0];
	}

	@Test
	public void theViewShowsTheOnlinePageElseTheLocalOneWhoseLinksRunCommands() throws Exception {
		// Up to about ten seconds for the first-start opening to clear the preference.
		for (int i = 0; i < 100 && ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean(); i++)
			Thread.sleep(100);
		assertFalse("the view did not open at first start", ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean());

		bean.setOnlineWelcomePageUrl(server.getBase() + "/welcome/online.html");
		assertEquals("online", evaluate(openView(), "return document.body.textContent"));

		// A page the server lacks makes the view fall back to the local copy under .zk/welcome_v2.
		bean.setOnlineWelcomePageUrl(server.getBase() + "/welcome/none.html");
		Browser local = openView();
		String href = (String) evaluate(local, "return location.href");
		assertTrue(href, href.matches("file:.*/\\.zk/welcome_v2/index.*\\.html"));
		Fixtures.ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			IPerspectiveDescriptor before = page.getPerspective();
			// Runs the page's script function as a link would, synchronously on the UI thread, so
			// the perspective can be read right after; the earlier one is restored before the
			// assertion so a failure leaves the workbench as it was.
			local.evaluate("externalExecutor('action','openPerspective'); return null");
			String shown = page.getPerspective().getId();
			page.setPerspective(before);
			assertEquals("org.zkoss.eclipse.setting.perspectives.zk_perspective", shown);
		});
	}

	@Test
	public void theUpdateDownloadsANewerZipThatTheViewShows() throws Exception {
		// A zip holding a single index.html is written into the served welcome folder.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "welcome/welcome7.zip")))) {
			zip.putNextEntry(new ZipEntry("index.html"));
			zip.write("<html><head><title>Welcome seven</title></head></html>".getBytes(StandardCharsets.UTF_8));
		}
		bean.setRemoteTxtFileUrl(server.getBase() + "/welcome/update");
		// run is called directly on the test thread, so the file check right after sees a finished
		// download.
		new FileUpdateTask().run();
		assertTrue(new File(bean.getClientWelcomeFolderPath(), "welcome7.zip").isFile());

		bean.setOnlineWelcomePageUrl(server.getBase() + "/welcome/none.html");
		// A missing online page forces the local copy, which now comes from the downloaded zip.
		assertEquals("Welcome seven", evaluate(openView(), "return document.title"));
	}

	/** A page path that is not on disk is looked up among the plug-in's own files. */
	@Test
	public void aPagePathNotOnDiskIsTakenFromThePlugin() throws Exception {
		assertTrue(WelcomePageUtil.getWelcomePageFile("/resources/welcome/list.txt").isFile());
	}
}
