/*
 * Client-side factory that builds DefaultAgents for one shared endpoint URL and looks up
 * CommandExecutors by command name in a registry it keeps.
 */
package org.zkoss.eclipse.commons.services.client;

import java.util.HashMap;

import org.zkoss.eclipse.commons.services.Command;

public class DefaultAgentFactory extends ServiceAgentFactory {
	private String url = "http://localhost:8080/zksservice/handler";
	/**
	 * Keyed by CommandExecutor.getName(), so adding an executor with an existing name replaces the
	 * earlier one.
	 */
	private HashMap<String, CommandExecutor> executors = new HashMap<String, CommandExecutor>();

	public DefaultAgentFactory() {
	}

	public DefaultAgentFactory(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addExecutor(CommandExecutor executor) {
		executors.put(executor.getName(), executor);
	}

	public void removeExecutor(String name) {
		executors.remove(name);
	}

	public CommandExecutor getExecutor(String name) {
		return executors.get(name);
	}

	public ServiceAgent createAgent() {
		return new DefaultAgent(url);
	}

	public ServiceAgent createAgent(String proxyIp, int proxyPort) {
		return new DefaultAgent(url, proxyIp, proxyPort);
	}

	/**
	 * Returns null when no executor is registered under the command's name.
	 */
	public CommandExecutor createExecutor(Command command) {
		return getExecutor(command.getName());
	}

}
