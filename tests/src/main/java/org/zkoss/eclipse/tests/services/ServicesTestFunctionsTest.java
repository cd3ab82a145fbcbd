/*
 * Points the service agent at a local server announcing 9.9.9, opens the test-function dialog
 * through its action and presses Perform All, closing the licence notice and the update dialog as
 * they appear. Standard output is captured meanwhile, and its lines from the licence and
 * check-update functions are checked once everything is restored.
 */
package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ui.NotifyingUpdateDialog;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;

/** The developer dialog of the services test functions, run all at once from its menu action. */
public class ServicesTestFunctionsTest {

	@Test
	public void performAllRunsTheSixFunctions() throws Exception {
		UpdateCheckTest.awaitStartUp();
		ServicesServer server = new ServicesServer(new InetSocketAddress("127.0.0.2", 0), Files.createTempDirectory("server").toFile(), "9.9.9");
		server.start();
		DefaultAgentFactory factory = (DefaultAgentFactory) ServiceAgentFactory.getInstance();
		String serviceUrl = factory.getUrl();
		factory.setUrl(server.getBase() + "/zksservice/handler");
		// Clearing the last checked version lets the check-update function show its dialog for the
		// served version.
		ServicesPlugin.getDefault().setLastCheckedVersion(null);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			Fixtures.runAction("test.OpenServicesTestFuncsDialogAction");
			Shell dialog = Fixtures.waitForShell(10, s -> "Service Test Dialog".equals(s.getText()));
			assertNotNull("the test-function dialog did not open", dialog);

			Fixtures.ui(() -> {
				int perform = 0;
				for (Control c : Fixtures.controls(dialog, Button.class))
					if ("Perform".equals(((Button) c).getText()))
						perform++;
				// Six Perform buttons, one per function, must be present before Perform All is
				// pressed.
				assertEquals(6, perform);
			});
			// Output is captured only from here, so the lines checked at the end come from Perform
			// All; autoflush writes each println at once.
			System.setOut(new PrintStream(printed, true));
			// Pressed through asyncExec, because the functions open dialogs that hold the UI
			// thread until the waits below close them.
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog, "Perform All"));
			// the licence function tells first what it does
			Shell notice = Fixtures.waitForShell(10, s -> "ZK Studio Services Plug-in".equals(s.getText()));
			assertNotNull("the licence function did not run", notice);
			Fixtures.ui(() -> notice.close());
			// the check-update function asks the server with the installed version
			Shell update = Fixtures.waitForShell(10, s -> s.getData() instanceof NotifyingUpdateDialog);
			assertNotNull("the check-update function did not run", update);
			Fixtures.ui(() -> update.close());
		} finally {
			Fixtures.ui(() -> {
				for (Shell s : PlatformUI.getWorkbench().getDisplay().getShells())
					if ("Service Test Dialog".equals(s.getText()))
						s.close();
			});
			System.setOut(out);
			factory.setUrl(serviceUrl);
			server.stop();
		}
		// These assertions run after the finally block, so System.out is back and the captured
		// text serves as the failure message.
		assertTrue(printed.toString(), printed.toString().contains("fail to send requirement:1000,Licence updates are refused."));
		assertTrue(printed.toString(), printed.toString().contains("SendCheckUpdateTestFunc:: Results.STATUS_SUCCESS"));
	}
}
