package org.zkoss.eclipse.commons.services;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.commons.services.server.DefaultServiceHandlerFactory;
import org.zkoss.eclipse.commons.services.server.ServiceHandler;
import org.zkoss.eclipse.commons.services.server.ServiceHandlerFactory;
import org.zkoss.eclipse.commons.services.server.ServiceRequest;
import org.zkoss.eclipse.commons.services.server.ServiceResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A requirement posted by the client to the server classes behind a loopback HTTP endpoint, and the
 * commands of the reply run by the executors registered under their names.
 */
public class ServiceRoundTripTest {
	private HttpServer server;
	private String url;

	@Before
	public void start() throws IOException {
		DefaultServiceHandlerFactory handlers = new DefaultServiceHandlerFactory();
		handlers.addHandler(new ServiceHandler() {
			public String getName() {
				return Requirements.CHECK_UPDATE;
			}

			public void doService(ServiceRequest request, ServiceResponse response) throws ServiceException {
				Requirement req = request.getRequirement();
				Result result = new Result();
				result.setStatus(Results.STATUS_SUCCESS);
				Command upgrade = new Command();
				upgrade.setName(Commands.UPGRADE);
				upgrade.addParameter("Newer than " + req.getStudioVersion() + " for " + req.getUserId());
				upgrade.setAttribute("version.server", "1.1.0");
				result.addCommand(upgrade);
				Command activator = new Command();
				activator.setName(Commands.SET_ACTIVATOR);
				activator.addParameter("no executor here");
				result.addCommand(activator);
				try {
					reply((HttpExchange) response.getNativeResponse(), 200, result.serialize());
				} catch (IOException e) {
					throw new ServiceException(e);
				}
			}
		});
		ServiceHandlerFactory.setInstance(handlers);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/zksservice/handler", this::serve);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/zksservice/handler";
	}

	@After
	public void stop() {
		server.stop(0);
		ServiceHandlerFactory.setInstance(null);
		ServiceAgentFactory.setInstance(null);
	}

	/** The HTTP entry point, which the first commit leaves to the hosting server. */
	private void serve(final HttpExchange exchange) throws IOException {
		final Requirement requirement = new Requirement();
		requirement.deserialize(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		final Map<String, Object> attributes = new HashMap<String, Object>();
		ServiceRequest request = new ServiceRequest() {
			public Object getAttribute(String key) {
				return attributes.get(key);
			}

			public void setAttribute(String key, Object value) {
				attributes.put(key, value);
			}

			public Object getNativeRequest() {
				return exchange;
			}

			public Object getNativeRequestContext() {
				return exchange.getHttpContext();
			}

			public Requirement getRequirement() {
				return requirement;
			}
		};
		try {
			ServiceHandler handler = ServiceHandlerFactory.getInstance().getHandler(requirement);
			if (handler == null)
				throw new ServiceNotFoundException(requirement.getName());
			handler.doService(request, () -> exchange);
		} catch (ServiceNotFoundException e) {
			reply(exchange, 404, "");
		} catch (ServiceException e) {
			reply(exchange, 500, "");
		}
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@Test
	public void requirementAnsweredWithCommandsRunByName() throws Exception {
		DefaultAgentFactory factory = new DefaultAgentFactory(url);
		final List<String> ran = new ArrayList<String>();
		factory.addExecutor(new CommandExecutor() {
			public String getName() {
				return Commands.UPGRADE;
			}

			public void execute(Command cmd, ExecutionContext context) {
				ran.add(cmd.getParameter(0) + ": " + cmd.getAttribute("version.server"));
			}
		});
		ServiceAgentFactory.setInstance(factory);
		Requirement req = new Requirement();
		req.setName(Requirements.CHECK_UPDATE);
		req.setUserId("tester");
		req.setStudioVersion("1.0.0");

		Result result = ServiceAgentFactory.getInstance().createAgent().sendRequirement(req);
		assertEquals(Results.STATUS_SUCCESS, result.getStatus());
		assertEquals(2, result.getCommands().size());
		for (Command cmd : result.getCommands()) {
			CommandExecutor executor = ServiceAgentFactory.getInstance().createExecutor(cmd);
			if (executor != null)
				executor.execute(cmd, ExecutionContext.NULL_CONTEXT);
		}
		assertEquals(Arrays.asList("Newer than 1.0.0 for tester: 1.1.0"), ran);
	}

	@Test
	public void requirementWithoutHandlerIsServiceNotFound() throws Exception {
		Requirement req = new Requirement();
		req.setName(Requirements.PING);
		Result result = new DefaultAgent(url).sendRequirement(req);
		assertEquals(404, result.getResponseCode());
		assertEquals(Results.STATUS_SERVICE_NOT_FOUND, result.getStatus());
	}
}
