/*
 * Holds one process-wide ServiceHandlerFactory, created lazily as a DefaultServiceHandlerFactory
 * on the first getInstance call unless setInstance ran first. Both static methods synchronize on
 * the class, so concurrent first calls create only one instance.
 */
package org.zkoss.eclipse.commons.services.server;

import org.zkoss.eclipse.commons.services.Requirement;

/**
 * a factory to provide service handler according to a
 * {@link org.zkoss.eclipse.commons.services.Requirement}
 * 
 * 
 */
public abstract class ServiceHandlerFactory {

	static ServiceHandlerFactory defaultFactory;

	public static synchronized ServiceHandlerFactory getInstance() {
		if (defaultFactory == null)
			defaultFactory = new DefaultServiceHandlerFactory();
		return defaultFactory;
	}

	public static synchronized void setInstance(ServiceHandlerFactory factory) {
		defaultFactory = factory;
	}

	public abstract ServiceHandler getHandler(Requirement requirement);
}
