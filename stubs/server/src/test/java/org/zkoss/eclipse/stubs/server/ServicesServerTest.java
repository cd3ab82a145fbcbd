package org.zkoss.eclipse.stubs.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;

/**
 * Requirements posted by the commons' client (DefaultAgent) to the stand-in server, which answers them
 * through the commons' server classes, and the commands of the reply run by the executors registered
 * under their names.
 */
public class ServicesServerTest {
	@Rule
	public TemporaryFolder files = new TemporaryFolder();
	private ServicesServer server;

	@Before
	public void start() throws IOException {
		server = new ServicesServer(new InetSocketAddress("127.0.0.2", 0), files.getRoot(), "1.1.0");
		server.start();
	}

	@After
	public void stop() {
		server.stop();
		ServiceAgentFactory.setInstance(null);
	}

	private static Result send(String url, String name, String studioVersion) throws Exception {
		Requirement req = new Requirement();
		req.setName(name);
		req.setStudioVersion(studioVersion);
		return new DefaultAgent(url).sendRequirement(req);
	}

	@Test
	public void checkUpdateOffersUpgradeOnlyWhenNewer() throws Exception {
		DefaultAgentFactory factory = new DefaultAgentFactory(server.getBase() + "/zksservice/handler?k=1");
		final List<String> ran = new ArrayList<String>();
		factory.addExecutor(new CommandExecutor() {
			public String getName() {
				return Commands.UPGRADE;
			}

			public void execute(Command cmd, ExecutionContext context) {
				ran.add(cmd.getParameter(0) + " " + cmd.getParameter(1) + " " + cmd.getAttribute("version.server"));
			}
		});
		ServiceAgentFactory.setInstance(factory);
		for (String installed : new String[] { "1.0.0", "1.1.0" }) {
			Requirement req = new Requirement();
			req.setName(Requirements.CHECK_UPDATE);
			req.setStudioVersion(installed);
			Result result = ServiceAgentFactory.getInstance().createAgent().sendRequirement(req);
			assertEquals(Results.STATUS_SUCCESS, result.getStatus());
			for (Command cmd : result.getCommands())
				ServiceAgentFactory.getInstance().createExecutor(cmd).execute(cmd, ExecutionContext.NULL_CONTEXT);
		}
		assertEquals(Arrays.asList("Version 1.1.0 is available (installed: 1.0.0). " + server.getBase()
				+ "/release-notes.html 1.1.0"), ran);
	}

	@Test
	public void distributionsQueryListsArchivesDownloadedByGet() throws Exception {
		File dist = files.newFolder("resource", "zkdist");
		Files.write(new File(dist, "zk-bin-6.0.0.zip").toPath(), new byte[] { 1, 2 });
		new File(dist, "zk-bin-5.0.0.zip").createNewFile();
		new File(dist, "notes.txt").createNewFile();
		String url = server.getBase() + "/resource/zkdist/";

		Result result = send(url, Requirements.QUERY_ZK_DISTRIBUTIONS, null);
		assertEquals(Results.STATUS_SUCCESS, result.getStatus());
		assertEquals(Arrays.asList("zk-bin-5.0.0.zip", "zk-bin-6.0.0.zip"), result.getParameters());
		URLConnection con = new URL(url + "zk-bin-6.0.0.zip").openConnection();
		assertTrue(con.getLastModified() > 0);
		assertArrayEquals(new byte[] { 1, 2 }, con.getInputStream().readAllBytes());
	}

	@Test
	public void licenceUpdateRefusedAndUnknownRequirementNotFound() throws Exception {
		String url = server.getBase() + "/zksservice/handler";
		assertEquals(Results.STATUS_ERROR, send(url, Requirements.LICENSE_UPDATE, "1.0.0").getStatus());
		Result ping = send(url, Requirements.PING, null);
		assertEquals(404, ping.getResponseCode());
		assertEquals(Results.STATUS_SERVICE_NOT_FOUND, ping.getStatus());
	}
}
