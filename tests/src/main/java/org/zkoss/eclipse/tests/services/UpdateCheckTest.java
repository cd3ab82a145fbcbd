/*
 * Starts two local services servers for the whole class, one announcing 1.1.0 with a p2 site and
 * one announcing the installed plug-in version, and points the service agent at one of them per
 * check. Each test starts with no last checked version and ends by closing any new-version dialog.
 * The tests read the dialog on the UI thread, follow its Update button into p2's wizard, check the
 * known repositories, and check the order in which queued service jobs run.
 */
package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.equinox.p2.repository.IRepositoryManager;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.equinox.p2.ui.ProvisioningUI;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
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
import org.zkoss.eclipse.services.core.job.ZKServicesJob;
import org.zkoss.eclipse.services.ui.NotifyingUpdateDialog;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;

/**
 * The check-version command against stand-in servers offering a newer and the installed version:
 * the new version dialog, its Update button (p2's update of the installed ZK feature) and the last
 * checked version preference; the queue that runs the plug-in's service jobs one after another.
 */
public class UpdateCheckTest {

	/**
	 * Shared by all tests; started in startServers and stopped in stopServers.
	 */
	static ServicesServer newer, same;
	/**
	 * The agent URL found at class start, put back in stopServers.
	 */
	static String serviceUrl;

	/**
	 * Waits for the plug-in's start-up jobs (the update check, then the welcome page, which clears
	 * the first-time preference), so that they do not ask a test's own server.
	 */
	static void awaitStartUp() throws InterruptedException {
		// Polls every 100 ms for up to 200 tries, about 20 seconds, while the first-time welcome
		// preference is still set; it returns anyway when time runs out.
		for (int i = 0; i < 200 && ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME.getBoolean(); i++)
			Thread.sleep(100);
	}

	@BeforeClass
	public static void startServers() throws Exception {
		awaitStartUp();
		// Port zero lets the system pick a free port for each server; getBase then carries it.
		InetSocketAddress any = new InetSocketAddress("127.0.0.2", 0);
		// the p2 repository of 1.1.0 that ./run test publishes
		newer = new ServicesServer(any, Files.createTempDirectory("server").toFile(), new File(System.getProperty("sites")), "1.1.0");
		// Announcing the bundle's own version makes the check find nothing newer.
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
		// Otherwise a version stored by an earlier test would silence the dialog.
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
		// Five seconds of polling; null means no dialog opened, which the tests assert in the
		// suppressed and same-version cases.
		return Fixtures.waitForShell(5, s -> s.getData() instanceof NotifyingUpdateDialog);
	}

	@Test
	public void aNewerVersionIsShownUntilTheUserAsksNotToBeTold() throws Exception {
		Shell dialog = checkVersion(newer);
		assertNotNull("no new version dialog", dialog);
		Fixtures.ui(() -> {
			boolean told = false;
			for (Control c : Fixtures.controls(dialog, Label.class))
				told |= ((Label) c).getText().contains("1.1.0");
			assertTrue("the message names the version", told);
			List<Control> browsers = Fixtures.controls(dialog, Browser.class);
			assertEquals(1, browsers.size());
			// setSelection fires no event, so the check box is ticked and its listeners are then
			// notified before OK.
			Fixtures.button(dialog, ServicesMsg.InformationDialog_DontNotifyMe).setSelection(true);
			Fixtures.press(dialog, ServicesMsg.InformationDialog_DontNotifyMe);
			Fixtures.press(dialog, ServicesMsg.CommonLabel_OK);
		});
		// Polls up to about five seconds for the preference to be written.
		for (int i = 0; i < 50 && ServicesPlugin.getDefault().getLastCheckedVersion() == null; i++)
			Thread.sleep(100);
		assertEquals("1.1.0", ServicesPlugin.getDefault().getLastCheckedVersion());
		// With 1.1.0 stored, the same server no longer opens the dialog.
		assertNull("a version told of is not told again", checkVersion(newer));
	}

	@Test
	public void theInstalledVersionShowsNothing() throws Exception {
		// The same version opens no dialog and stores nothing.
		assertNull(checkVersion(same));
		assertNull(ServicesPlugin.getDefault().getLastCheckedVersion());
	}

	/**
	 * The installed feature's update site (target/repository, known through the IDE's product) moves to
	 * the plug-in download URL of the resource service, the user's other sites stay, and p2's update
	 * wizard proposes the version served there.
	 */
	@Test
	public void updateProposesTheServedVersionThroughP2() throws Exception {
		IMetadataRepositoryManager manager = ProvisioningUI.getDefaultUI().getSession().getProvisioningAgent()
				.getService(IMetadataRepositoryManager.class);
		// Known sites are saved so the finally block can add back any the update moved.
		URI[] sites = manager.getKnownRepositories(IRepositoryManager.REPOSITORIES_ALL);
		URI other = Files.createTempDirectory("other-site").toUri();
		// An extra simple repository acts as a user's own site, which must survive the update.
		manager.createRepository(other, "other", IMetadataRepositoryManager.TYPE_SIMPLE_REPOSITORY, null);
		ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString(newer.getBase() + "/resource/");
		URI download = ServicesPlugin.getDefault().getPluginDownloadURL().toURI();
		// A stored version unlike the served one keeps the dialog from being suppressed.
		ServicesPlugin.getDefault().setLastCheckedVersion("0.0.1");
		try {
			Shell dialog = checkVersion(newer);
			assertNotNull("no new version dialog", dialog);
			// Pressed through asyncExec because it leads to p2's wizard, which the test thread
			// waits for; sixty seconds allow for loading the repository.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog, ServicesMsg.CommonLabel_Update));
			Shell wizard = Fixtures.waitForShell(60, s -> "Available Updates".equals(s.getText()));
			assertNotNull("no update wizard", wizard);
			Fixtures.ui(() -> {
				String proposed = "";
				for (Control c : Fixtures.controls(wizard, Tree.class))
					for (TreeItem item : ((Tree) c).getItems())
						proposed += item.getText(0) + " " + item.getText(1) + "\n";
				assertTrue(proposed, proposed.contains("ZK plug-ins 1.1.0"));
				wizard.close();
			});
			for (int i = 0; i < 50 && ServicesPlugin.getDefault().getLastCheckedVersion() != null; i++)
				Thread.sleep(100);
			// Pressing Update clears the stored version, so the dialog appears again on the next
			// check.
			assertNull("the version is told again next time", ServicesPlugin.getDefault().getLastCheckedVersion());
			Set<URI> known = new HashSet<>(Arrays.asList(manager.getKnownRepositories(IRepositoryManager.REPOSITORIES_ALL)));
			Set<URI> expected = new HashSet<>(Arrays.asList(sites));
			// Expected: the old sites minus any ending in /target/repository/, plus the extra site
			// and the download URL.
			expected.removeIf(site -> site.getPath().endsWith("/target/repository/"));
			expected.addAll(List.of(other, download));
			assertEquals(expected, known);
		} finally {
			ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString("");
			manager.removeRepository(other);
			for (URI site : sites)
				manager.addRepository(site);
			// The download URL is dropped from both the metadata and the artifact managers.
			for (IRepositoryManager<?> m : List.of(manager, ProvisioningUI.getDefaultUI().getSession().getProvisioningAgent()
					.getService(IArtifactRepositoryManager.class)))
				m.removeRepository(download);
		}
	}

	/** The plug-in's queue of service jobs runs a job queued while another runs after that one. */
	@Test
	public void queuedJobsRunOneAfterAnother() throws Exception {
		List<String> steps = Collections.synchronizedList(new ArrayList<>());
		// Delay zero; waiting until the first job records its start means the second is queued
		// during the first one's one-second sleep.
		ServicesPlugin.getDefault().handleZKServiceJob(job("first", steps), 0);
		for (int i = 0; i < 50 && steps.isEmpty(); i++)
			Thread.sleep(100);
		ServicesPlugin.getDefault().handleZKServiceJob(job("second", steps), 0);
		// Four steps in this order show the second job started only after the first ended.
		for (int i = 0; i < 50 && steps.size() < 4; i++)
			Thread.sleep(100);
		assertEquals(List.of("first started", "first ended", "second started", "second ended"), steps);
	}

	private static ZKServicesJob job(String name, List<String> steps) {
		return new ZKServicesJob(name, null) {
			@Override
			protected IStatus runQueueTask(IProgressMonitor monitor) {
				steps.add(name + " started");
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Restores the interrupt flag so the interruption is not lost.
					Thread.currentThread().interrupt();
				}
				steps.add(name + " ended");
				return Status.OK_STATUS;
			}
		};
	}
}
