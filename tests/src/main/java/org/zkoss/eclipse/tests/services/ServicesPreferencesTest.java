/*
 * Stores a proxy host, port and enabled flag through the services preference page on the UI
 * thread, then sends a check-update request to a host that cannot resolve, which can only succeed
 * through the proxy. A local server bound to port zero plays the proxy. The finally block restores
 * the agent URL, turns the proxy off and stops the server so later tests reach servers directly.
 */
package org.zkoss.eclipse.tests.services;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.stubs.server.ServicesServer;
import org.zkoss.eclipse.tests.Fixtures;

/** The services preference page: the proxy it stores is the one the service agent goes through. */
public class ServicesPreferencesTest {

	@Test
	public void theAgentGoesThroughTheProxyStoredByThePage() throws Exception {
		UpdateCheckTest.awaitStartUp();
		// the test's stand-in server is the proxy: a request for a host that does not exist reaches
		// it only through the proxy
		ServicesServer proxy = new ServicesServer(new InetSocketAddress("127.0.0.2", 0), Files.createTempDirectory("server").toFile(), "1.0.0");
		proxy.start();
		DefaultAgentFactory factory = (DefaultAgentFactory) ServiceAgentFactory.getInstance();
		String serviceUrl = factory.getUrl();
		// The port is whatever follows the last colon of the base URL; binding to port zero let
		// the system choose it.
		String port = proxy.getBase().substring(proxy.getBase().lastIndexOf(':') + 1);
		try {
			Fixtures.ui(() -> {
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
						"org.zkoss.eclipse.services.preferences", null, null);
				dialog.setBlockOnOpen(false);
				dialog.open();
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				List<Control> texts = Fixtures.controls(page.getControl(), Text.class);
				// The first text must start empty, so no proxy host was stored before; which text
				// is the port and which button is the enable switch follows the page's layout.
				assertEquals("", ((Text) texts.get(0)).getText());
				((Text) texts.get(0)).setText("127.0.0.2");
				((Text) texts.get(1)).setText(port);
				((Button) Fixtures.controls(page.getControl(), Button.class).get(0)).setSelection(true);
				// Calling performOk directly stores the fields, as the OK button would, before the
				// dialog closes.
				page.performOk();
				dialog.close();
			});
			factory.setUrl("http://services.invalid/zksservice/handler");
			Result result = ServicesPlugin.getDefault().getServiceAgent()
					.sendRequirement(ServicesPlugin.getDefault().createRequirement("check-update"));
			// Expects status 1 and shows the result's message when it differs.
			assertEquals(result.getMessage(), 1, result.getStatus());
		} finally {
			factory.setUrl(serviceUrl);
			ServicesPreferences.CONF_AGENT_PROXY_ENABLE.setBoolean(false);
			proxy.stop();
		}
	}
}
