/*
 * Serves binary distribution zips over HTTP from a temporary folder and points the services
 * preference at that server. Against it the tests drive the storage view's install dialog, the
 * developer test dialog, the newer-release notifier and the HTTP downloader. Each test starts with
 * the storage holding only 5.0.9; afterwards the preference is cleared and the server stopped.
 * Actions that block are started through asyncExec, so the test can find their shells and press
 * their buttons.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.services.HTTPDownloader;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.NewerZKReleaseNotifier;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.util.ZVer;

import com.sun.net.httpserver.HttpServer;

/**
 * The view's install-remote-archive action against a stand-in server of this test's own (on a free
 * port, pointed to by the preference services.resource_service_url), offering 5.0.8, 5.0.10, 5.1.0 and a name
 * of several versions (zk-bin-3.5-3.6-3.0.3.zip, taken as 3.5) while 5.0.9 is installed.
 */
public class RemoteInstallTest {
	/**
	 * This is the dialog's shell title, leading space included; shells are matched against it with
	 * equals.
	 */
	private static final String DIALOG = " Pick ZK Releases you want to download and install.";
	private ServicesServer server;
	private IZKStorage storage;

	@Before
	public void startServer() throws Exception {
		File files = Archives.dir();
		File dist = new File(files, "resource/zkdist");
		dist.mkdirs();
		for (String version : new String[] { "5.0.8", "5.0.10", "5.1.0", "3.5-3.6-3.0.3" })
			Archives.binaryZip(dist, version);
		// Port 0 binds a free port, so the URL written to the preference is taken from the server
		// rather than fixed.
		server = new ServicesServer(new InetSocketAddress("127.0.0.2", 0), files, "1.0.0");
		server.start();
		ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString(server.getBase() + "/resource/");
		storage = Archives.emptyStorage();
		// With 5.0.9 installed, only 5.0.10 and 5.1.0 are offered as newer; 5.0.8 and the 3.5
		// archive are not.
		storage.accept(Archives.binaryZip(Archives.dir(), "5.0.9"), new NullProgressMonitor());
	}

	@After
	public void stopServer() {
		ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString("");
		server.stop();
	}

	/** Checks the row as a click on its box does. */
	private static void check(Table table, int row) {
		TableItem item = table.getItem(row);
		// setChecked alone sends no event, so a selection event with detail CHECK is sent by hand
		// to reach the table's listeners.
		item.setChecked(true);
		Event e = new Event();
		e.item = item;
		e.detail = SWT.CHECK;
		table.notifyListeners(SWT.Selection, e);
	}

	@Test
	public void installsTheCheckedNewerArchive() throws Exception {
		IViewPart view = StorageViewTest.openView();
		PlatformUI.getWorkbench().getDisplay().asyncExec(
				() -> StorageViewTest.toolbarAction(view, ZKsMsg.CommonLabel_InstallRemoteArchive).run());
		Shell dialog = Fixtures.waitForShell(10, s -> DIALOG.equals(s.getText()));
		assertNotNull("the browse dialog did not open", dialog);
		List<String> offered = new ArrayList<>();
		Fixtures.ui(() -> {
			Table table = (Table) Fixtures.controls(dialog, Table.class).get(0);
			for (TableItem item : table.getItems())
				offered.add(item.getText(1));
			// 5.0.10 checked, then the filter redraws the rows unchecked: only 5.1.0, checked after it, is installed
			check(table, 1);
			Fixtures.press(dialog, ZKsMsg.DownloadZKDistributionDialog_OnlyNewVersions);
			check(table, 0);
			Fixtures.press(dialog, "Start");
		});
		assertEquals("[zk-bin-5.1.0.zip, zk-bin-5.0.10.zip]", offered.toString());
		// Installing happens after Start, and the dialog's disposal marks its end; it is checked
		// every 100 ms for up to 200 rounds, 20 seconds in all.
		for (int i = 0; i < 200 && !dialog.isDisposed(); i++)
			Thread.sleep(100);
		IZKParcel parcel = storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.1.0");
		assertNotNull(parcel);
		assertEquals("5.1.0", parcel.getMetaInfo().get("zk_version"));
		assertNull(storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.0.10"));
		Fixtures.ui(() -> view.getViewSite().getPage().hideView(view));
	}

	@Test
	public void developerFunctionOpensTheBrowseDialog() throws Exception {
		Fixtures.runAction("test.OpenZKsTestFuncsDialogAction");
		Shell functions = Fixtures.waitForShell(10, s -> "ZKs Test Dialog".equals(s.getText()));
		assertNotNull("the test-function dialog did not open", functions);
		// Perform All opens the browse dialog and blocks, so it too goes through asyncExec.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(functions, "Perform All"));
		Shell dialog = Fixtures.waitForShell(10, s -> DIALOG.equals(s.getText()));
		assertNotNull("the browse dialog did not open", dialog);
		Fixtures.ui(() -> {
			assertEquals(2, ((Table) Fixtures.controls(dialog, Table.class).get(0)).getItemCount());
			dialog.close();
			functions.close();
		});
	}

	/** What the notifier hands on: the newest installed version, the newer names, or the failure. */
	private static Object[] query() throws Exception {
		// The callbacks write into this array because an anonymous class cannot reassign the
		// local. Index 0 holds the latest version, and index 1 holds the newer names or the
		// failure status.
		Object[] answer = new Object[2];
		new NewerZKReleaseNotifier() {
			protected void doNotify(ZVer latest, String[] names, Installer installer) {
				answer[0] = latest;
				answer[1] = Arrays.asList(names);
			}

			protected void doError(Result result) {
				answer[1] = result.getStatus();
			}
		}.invoke(ServicesPlugin.getDefault().getZKDistServiceUrlPath());
		return answer;
	}

	@Test
	public void offersNothingOnceTheNewestIsInstalledAndReportsAnUnreachableService() throws Exception {
		storage.accept(Archives.binaryZip(Archives.dir(), "5.1.0"), new NullProgressMonitor());
		Object[] answer = query();
		// With 5.1.0 installed as well, the latest is 5.1.0 and no name is newer.
		assertEquals("5.1.0", answer[0].toString());
		assertTrue(((List<?>) answer[1]).isEmpty());

		// With the server gone the notifier reports through doError, and the test checks the
		// status that result carries.
		server.stop();
		assertEquals(1001, query()[1]);
	}

	/** The downloader also copies an archive to an HTTP destination, which gets it whole. */
	@Test
	public void theDownloaderCopiesAnArchiveToAnHttpDestination() throws Exception {
		String source = server.getBase() + "/resource/zkdist/zk-bin-5.1.0.zip";
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// A second server on a free port receives the upload and copies the request body into
		// received.
		HttpServer destination = HttpServer.create(new InetSocketAddress("127.0.0.2", 0), 0);
		destination.createContext("/", exchange -> {
			exchange.getRequestBody().transferTo(received);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		destination.start();
		try {
			// Called with a URL destination, download sends the source archive there. The port is
			// read from the bound address because the server was created on port 0.
			new HTTPDownloader().download(source, new URL("http://127.0.0.2:" + destination.getAddress().getPort() + "/"), null);
		} finally {
			// The server is stopped in finally with no delay, so a failing download does not leave
			// the port bound.
			destination.stop(0);
		}
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// The archive is fetched again into memory, and a non-empty, equal byte array shows the
		// destination got all of it.
		new HTTPDownloader().download(new URL(source), archive, null);
		assertTrue(archive.size() > 0);
		assertArrayEquals(archive.toByteArray(), received.toByteArray());
	}
}
