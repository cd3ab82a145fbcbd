/*
 * Stand-in for the services and resource server of the plug-ins' maker, which cannot be had here.
 */
package org.zkoss.eclipse.stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.ServiceException;
import org.zkoss.eclipse.commons.services.ServiceNotFoundException;
import org.zkoss.eclipse.commons.services.server.DefaultServiceHandlerFactory;
import org.zkoss.eclipse.commons.services.server.ServiceHandler;
import org.zkoss.eclipse.commons.services.server.ServiceHandlerFactory;
import org.zkoss.eclipse.commons.services.server.ServiceRequest;
import org.zkoss.eclipse.commons.services.server.ServiceResponse;
import org.zkoss.eclipse.license.util.ZVer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A plain Java program on a loopback address, where the services plug-in's config.properties points every URL.
 * <ul>
 * <li>A posted Requirement is read with the commons' own classes and answered through their server
 * side: check-update, licenceUpdate (always refused) and queryZkDistributions.</li>
 * <li>{@link #WELCOME_UPDATE} names the newest welcome zip for the welcome page update.</li>
 * <li>{@link #STUDIO} is the p2 repository of the latest version, the folder of that name among the sites.</li>
 * <li>Any other GET is a file of the folder it serves, with Last-Modified.</li>
 * </ul>
 * Run: <code>java -cp stubs/server/target/classes:org.zkoss.eclipse.commons/target/classes
 * org.zkoss.eclipse.stubs.server.ServicesServer [folder [sites]]</code> (stubs/server/files and target/sites, the
 * folder where ./run publishes a p2 repository per version), with -Daddress=127.0.0.2 -Dport=18080 -Dlatest=1.1.0
 * (the defaults; latest is the version check-update offers).
 */
public class ServicesServer {
	private static final String RELEASE_NOTES = "/release-notes.html";
	private static final String WELCOME_UPDATE = "/welcome/update";
	/** ServicesPlugin.getPluginDownloadURL(): ResourceService-URL + StudioPlugin-Resource */
	private static final String STUDIO = "/resource/studio/";

	private final HttpServer http;
	private final ServiceHandlerFactory handlers;
	private final File folder;
	private final File sites;
	private final String latest;
	private final String base;

	public ServicesServer(InetSocketAddress address, File folder, String latest) throws IOException {
		this(address, folder, folder, latest);
	}

	/**
	 * @param sites holds a p2 repository per version, in a folder named by the version
	 */
	public ServicesServer(InetSocketAddress address, File folder, File sites, String latest) throws IOException {
		this.folder = folder;
		this.sites = sites;
		this.latest = latest;
		DefaultServiceHandlerFactory handlers = new DefaultServiceHandlerFactory();
		handlers.addHandler(new CheckUpdateHandler());
		handlers.addHandler(new LicenseUpdateHandler());
		handlers.addHandler(new DistributionsHandler());
		// its own, not the global ServiceHandlerFactory instance, so that several servers can run
		this.handlers = handlers;
		http = HttpServer.create(address, 0);
		http.createContext("/", this::handle);
		base = "http://" + address.getAddress().getHostAddress() + ":" + http.getAddress().getPort();
	}

	/**
	 * @return http://address:port, without a trailing "/"
	 */
	public String getBase() {
		return base;
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (WELCOME_UPDATE.equals(path))
				answerWelcomeUpdate(exchange, path);
			else if ("POST".equals(exchange.getRequestMethod()))
				serve(exchange);
			else if (path.startsWith(STUDIO))
				sendFile(exchange, new File(new File(sites, latest), path.substring(STUDIO.length())));
			else
				sendFile(exchange, new File(folder, path));
		} finally {
			exchange.close();
		}
	}

	/**
	 * The HTTP entry point of the service classes: the posted Requirement goes to the handler of its
	 * name; no handler is 404, a ServiceException 500.
	 */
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
			ServiceHandler handler = handlers.getHandler(requirement);
			if (handler == null)
				throw new ServiceNotFoundException(requirement.getName());
			handler.doService(request, () -> exchange);
		} catch (ServiceNotFoundException e) {
			reply(exchange, 404, 0, new byte[0]);
		} catch (ServiceException e) {
			reply(exchange, 500, 0, new byte[0]);
		}
	}

	private static void answer(ServiceResponse response, Result result) throws ServiceException {
		try {
			reply((HttpExchange) response.getNativeResponse(), 200, 0,
					result.serialize().getBytes(StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new ServiceException(e);
		}
	}

	private static Result success() {
		Result result = new Result();
		result.setStatus(Results.STATUS_SUCCESS);
		return result;
	}

	/**
	 * check-update: the 'upgrade' command (message, release notes URL, attribute version.server) when
	 * the latest version is newer than the request's studio-ver, else no command.
	 */
	private class CheckUpdateHandler implements ServiceHandler {
		public String getName() {
			return Requirements.CHECK_UPDATE;
		}

		public void doService(ServiceRequest request, ServiceResponse response) throws ServiceException {
			String current = request.getRequirement().getStudioVersion();
			ZVer installed = current == null ? null : ZVer.getVersion(current);
			Result result = success();
			if (installed == null || ZVer.getVersion(latest).compareTo(installed) > 0) {
				Command upgrade = new Command();
				upgrade.setName(Commands.UPGRADE);
				upgrade.addParameter("Version " + latest + " is available (installed: " + current + ").");
				upgrade.addParameter(base + RELEASE_NOTES);
				upgrade.setAttribute("version.server", latest);
				result.addCommand(upgrade);
			}
			answer(response, result);
		}
	}

	/**
	 * licenceUpdate: always refused; no licence is issued here.
	 */
	private static class LicenseUpdateHandler implements ServiceHandler {
		public String getName() {
			return Requirements.LICENSE_UPDATE;
		}

		public void doService(ServiceRequest request, ServiceResponse response) throws ServiceException {
			Result result = new Result();
			result.setStatus(Results.STATUS_ERROR);
			result.setMessage("Licence updates are refused.");
			answer(response, result);
		}
	}

	/**
	 * queryZkDistributions, the protocol of the ZKs plug-in's NewerZKReleaseNotifier: the Requirement is posted to
	 * ServicesPlugin.getZKDistServiceUrlPath() (ResourceService-URL + ZK-Dist-Resource, ending with
	 * "/"); the answer has stat 1 and, as parameters, the names of the archives (*.zip) in the folder
	 * served at that path, sorted. The client picks those newer than its newest installed release and
	 * downloads each by GET at that path + name.
	 */
	private class DistributionsHandler implements ServiceHandler {
		public String getName() {
			return Requirements.QUERY_ZK_DISTRIBUTIONS;
		}

		public void doService(ServiceRequest request, ServiceResponse response) throws ServiceException {
			String path = ((HttpExchange) request.getNativeRequest()).getRequestURI().getPath();
			String[] names = new File(folder, path).list((dir, name) -> name.endsWith(".zip"));
			Result result = success();
			if (names != null) {
				Arrays.sort(names);
				for (String name : names)
					result.addParameter(name);
			}
			answer(response, result);
		}
	}

	/**
	 * The welcome page update (WelcomeUpdate-URL, read by WelcomePageUpdate): GET for its Last-Modified,
	 * then an empty POST for the line "default=&lt;zip url&gt;". Both get that line, naming the newest
	 * welcome[0-9]*.zip of the folder served beside it; 404 while there is none.
	 */
	private void answerWelcomeUpdate(HttpExchange exchange, String path) throws IOException {
		String dir = path.substring(0, path.lastIndexOf('/') + 1);
		File[] zips = new File(folder, dir).listFiles((d, name) -> name.matches("welcome[0-9]*\\.zip"));
		File newest = null;
		for (int i = 0; zips != null && i < zips.length; i++) {
			if (newest == null || zips[i].lastModified() > newest.lastModified())
				newest = zips[i];
		}
		if (newest == null)
			reply(exchange, 404, 0, new byte[0]);
		else
			reply(exchange, 200, newest.lastModified(),
					("default=" + base + dir + newest.getName() + "\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	private static void sendFile(HttpExchange exchange, File file) throws IOException {
		if (file.isFile()) {
			String type = URLConnection.guessContentTypeFromName(file.getName());
			if (type != null)
				exchange.getResponseHeaders().set("Content-Type", type);
			reply(exchange, 200, file.lastModified(), Files.readAllBytes(file.toPath()));
		} else {
			reply(exchange, 404, 0, new byte[0]);
		}
	}

	/**
	 * @param lastModified in milliseconds, 0 for no Last-Modified header
	 */
	private static void reply(HttpExchange exchange, int code, long lastModified, byte[] body) throws IOException {
		if (lastModified > 0)
			exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
					.format(Instant.ofEpochMilli(lastModified).atZone(ZoneOffset.UTC)));
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/server/files");
		File sites = new File(args.length > 1 ? args[1] : "target/sites");
		InetSocketAddress address = new InetSocketAddress(System.getProperty("address", "127.0.0.2"),
				Integer.getInteger("port", 18080));
		String latest = System.getProperty("latest", "1.1.0");
		ServicesServer server;
		try {
			server = new ServicesServer(address, folder, sites, latest);
		} catch (BindException e) {
			System.out.println("Stand-in server: " + address + " is taken (another run's stand-in?), going on with it");
			return;
		}
		server.start();
		System.out.println("Stand-in server on " + server.getBase() + ", serving " + folder.getAbsolutePath()
				+ ", latest version " + latest);
	}
}
