package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.services.ui.NotifyingUpdateDialog;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;

/**
 * The check-version command against stand-in servers offering a newer and the installed version:
 * the new version dialog, its Update button and the last checked version preference.
 */
public class UpdateCheckTest {

	static ServicesServer newer, same;
	static String serviceUrl;

	/**
	 * Waits for the plug-in's start-up jobs (the update check, then the welcome page, which clears
	 * the first-time preference), so that they do not ask a test's own server.
	 */
	static void awaitStartUp() throws InterruptedException {
		for (int i = 0; i < 200 && ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean(); i++)
			Thread.sleep(100);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		awaitStartUp();
		InetSocketAddress any = new InetSocketAddress("127.0.0.2", 0);
		newer = new ServicesServer(any, Files.createTempDirectory("server").toFile(), "9.9.9");
		same = new ServicesServer(any, Files.createTempDirectory("server").toFile(), ServicesPlugin.getDefault().getBundle().getVersion().toString());
		newer.start();
		same.start();
		serviceUrl = ((DefaultAgentFactory) ServiceAgentFactory.getInstance()).getUrl();
	}

	@AfterClass
	public static void stopServers() {
		((DefaultAgentFactory) ServiceAgentFactory.getInstance()).setUrl(serviceUrl);
		newer.stop();
		same.stop();
	}

	@Before
	public void forgetTheLastCheckedVersion() {
		ServicesPlugin.getDefault().setLastCheckedVersion(null);
	}

	/** A dialog left open by a failure would keep the workbench from closing. */
	@After
	public void closeDialogs() {
		Fixtures.ui(() -> {
			for (Shell s : PlatformUI.getWorkbench().getDisplay().getShells())
				if (s.getData() instanceof NotifyingUpdateDialog)
					s.close();
		});
	}

	/** Runs the check-version command against the server; the dialog it opens, or null. */
	static Shell checkVersion(ServicesServer server) throws Exception {
		((DefaultAgentFactory) ServiceAgentFactory.getInstance()).setUrl(server.getBase() + "/zksservice/handler");
		Fixtures.executeCommand("org.zkoss.eclipse.services.commands.checkVersion");
		return Fixtures.waitForShell(5, s -> s.getData() instanceof NotifyingUpdateDialog);
	}

	@Test
	public void aNewerVersionIsShownUntilTheUserAsksNotToBeTold() throws Exception {
		Shell dialog = checkVersion(newer);
		assertNotNull("no new version dialog", dialog);
		Fixtures.ui(() -> {
			boolean told = false;
			for (Control c : Fixtures.controls(dialog, Label.class))
				told |= ((Label) c).getText().contains("9.9.9");
			assertTrue("the message names the version", told);
			List<Control> browsers = Fixtures.controls(dialog, Browser.class);
			assertEquals(1, browsers.size());
			Fixtures.button(dialog, ServicesMsg.InformationDialog_DontNotifyMe).setSelection(true);
			Fixtures.press(dialog, ServicesMsg.InformationDialog_DontNotifyMe);
			Fixtures.press(dialog, ServicesMsg.CommonLabel_OK);
		});
		for (int i = 0; i < 50 && ServicesPlugin.getDefault().getLastCheckedVersion() == null; i++)
			Thread.sleep(100);
		assertEquals("9.9.9", ServicesPlugin.getDefault().getLastCheckedVersion());
		assertNull("a version told of is not told again", checkVersion(newer));
	}

	@Test
	public void theInstalledVersionShowsNothing() throws Exception {
		assertNull(checkVersion(same));
		assertNull(ServicesPlugin.getDefault().getLastCheckedVersion());
	}

	@Test
	public void updateRunsTheUpdateHelper() throws Exception {
		ServicesPlugin.getDefault().setLastCheckedVersion("0.0.1");
		Shell dialog = checkVersion(newer);
		assertNotNull("no new version dialog", dialog);
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog, ServicesMsg.CommonLabel_Update));
		// no p2 profile holds the plug-ins here, so the p2 helper says so
		Shell told = Fixtures.waitForShell(10, s -> {
			for (Control c : Fixtures.controls(s, Label.class))
				if (ServicesMsg.Eclipse34_P2UpdateHelper2_CannotFindAnyZkStudioInstallation.equals(((Label) c).getText()))
					return true;
			return false;
		});
		assertNotNull("the update helper did not run", told);
		Fixtures.ui(() -> told.close());
		for (int i = 0; i < 50 && ServicesPlugin.getDefault().getLastCheckedVersion() != null; i++)
			Thread.sleep(100);
		assertNull("the version is told again next time", ServicesPlugin.getDefault().getLastCheckedVersion());
	}
}
