/*
 * Process-wide holder of a replaceable factory for service agents and command executors.
 * getInstance lazily creates a DefaultAgentFactory unless setInstance supplied a factory first.
 */
package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Command;

public abstract class ServiceAgentFactory {

	static ServiceAgentFactory defaultFactory;

	public static synchronized ServiceAgentFactory getInstance() {
		if (defaultFactory == null)
			defaultFactory = new DefaultAgentFactory();
		return defaultFactory;
	}

	/**
	 * Passing null makes the next getInstance call create a fresh DefaultAgentFactory.
	 */
	public static synchronized void setInstance(ServiceAgentFactory factory) {
		defaultFactory = factory;
	}

	public abstract ServiceAgent createAgent();

	public abstract ServiceAgent createAgent(String proxyIp, int proxyPort);

	public abstract CommandExecutor createExecutor(Command command);

}
