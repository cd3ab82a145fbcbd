/*
 * Sends a Requirement to a configured URL as a UTF-8 text POST, optionally through an HTTP proxy,
 * and turns the HTTP outcome into a Result. sendRequirement reads the URL and proxy fields each
 * time it runs, so the setters take effect on the next request. Exceptions raised while building,
 * sending or reading the request are caught and recorded in the Result's status, message and
 * exception.
 */
package org.zkoss.eclipse.commons.services.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;

import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.ServiceException;

public class DefaultAgent implements ServiceAgent {
	private String urlStr;
	private String proxyIp;
	private int proxyPort;

	/**
	 * A proxy is used only when proxyIp is non-null, and proxyPort then gives that proxy's port.
	 */
	public DefaultAgent(String url, String proxyIp, int proxyPort) {
		this.urlStr = url;
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;

	}

	/**
	 * Leaves proxyIp null, so requests made by this agent connect directly.
	 */
	public DefaultAgent(String url) {
		this.urlStr = url;
	}

	public void setURL(String url) {
		this.urlStr = url;
	}

	public String getURL() {
		return this.urlStr;
	}

	public String getProxyIp() {
		return proxyIp;
	}

	public void setProxyIp(String proxyIp) {
		this.proxyIp = proxyIp;
	}

	public int getProxyPort() {
		return this.proxyPort;
	}

	public void setProxyPort(int port) {
		this.proxyPort = port;
	}

	/**
	 * Only a 200 response has its body read. Any other code returns early with only the code
	 * recorded: 4xx gives STATUS_SERVICE_NOT_FOUND, 5xx gives STATUS_SERVICE_EXCEPTION and
	 * anything else gives STATUS_UNKNOWN_ERROR. For example, a 404 yields not-found with the
	 * message "HTTP response code: 404" and no body parsed.
	 */
	public Result sendRequirement(Requirement requirement)
			throws ServiceException {
		Result result = new Result();
		HttpURLConnection con = null;
		try {
			URL url = new URL(getURL());
			if (proxyIp != null) {
				con = (HttpURLConnection) url.openConnection(new Proxy(
						Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort)));
			} else {
				con = (HttpURLConnection) url.openConnection();
			}
			con.setRequestMethod("POST");

			String charset = "UTF-8";

			con.setRequestProperty("User-Agent", "Mozilla/5.0 ");
			con.setRequestProperty("Accept", "*/*");
			con.setRequestProperty("Content-Type", "text/plain; charset="
					+ charset);

			con.setDoOutput(true);
			con.setDoInput(true);

			// sending
			byte[] bodyBuf = requirement.serialize().getBytes(charset);

			con.connect();

			OutputStream output = con.getOutputStream();
			output.write(bodyBuf);
			output.flush();

			// The body has already been written and flushed, and reading the response code waits
			// for the server's answer to it.
			int responseCode = con.getResponseCode();
			result.setResponseCode(responseCode);
			result.setMessage("HTTP response code: " + responseCode);

			if (responseCode >= 400 && responseCode <= 499) {
				result.setStatus(Results.STATUS_SERVICE_NOT_FOUND);
				return result;
			}
			if (responseCode >= 500 && responseCode <= 599) {
				result.setStatus(Results.STATUS_SERVICE_EXCEPTION);
				return result;
			}

			if (responseCode != HttpURLConnection.HTTP_OK) {
				result.setStatus(Results.STATUS_UNKNOWN_ERROR);
				return result;
			}

			InputStream in = con.getInputStream();
			StringBuffer buf = new StringBuffer();

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in));
			String line = "";
			// Each line is re-terminated with "\n", so the deserialized text always ends with a
			// newline and "\r\n" endings become "\n".
			while ((line = reader.readLine()) != null) {
				buf.append(line).append("\n");
			}

			result.setStatus(Results.STATUS_SUCCESS);
			// Clears the response-code message set above, because a successful result carries its
			// data through deserialize.
			result.setMessage("");
			result.deserialize(buf.toString());
		} catch (ConnectException e) {
			result.setStatus(Results.STATUS_CONNECTION_ERROR);
			result.setException(e);
			result.setMessage(e.getMessage());
		} catch (IOException e) {
			result.setStatus(Results.STATUS_CONNECTION_ERROR);
			result.setException(e);
			result.setMessage(e.getMessage());
		} catch (Exception e) {
			result.setStatus(Results.STATUS_UNKNOWN_ERROR);
			result.setException(e);
			result.setMessage(e.getMessage());
		} finally {
			// con stays null if the URL could not be built or opened, so disconnect runs only on a
			// connection that was opened.
			if (con != null)
				con.disconnect();
		}
		return result;
	}

	/**
	 * Installs a JVM-wide default Authenticator that answers every credential request with these
	 * values, and does nothing if either argument is null.
	 */
	protected void setDefaultAuthenticator(final String user,
			final String password) {
		if (user != null && password != null) {
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password
							.toCharArray());
				}
			});
		}
	}

}
