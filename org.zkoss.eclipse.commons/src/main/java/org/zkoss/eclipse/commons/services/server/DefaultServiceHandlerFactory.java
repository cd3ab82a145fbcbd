/*
 * Server-side registry that maps handler names to ServiceHandlers and resolves a Requirement to
 * the handler registered under its name.
 */
package org.zkoss.eclipse.commons.services.server;

import java.util.HashMap;

import org.zkoss.eclipse.commons.services.Requirement;

public class DefaultServiceHandlerFactory extends ServiceHandlerFactory {

	/**
	 * A later handler with the same name replaces the earlier one, and lookups of unknown names
	 * return null.
	 */
	HashMap<String, ServiceHandler> handlers = new HashMap<String, ServiceHandler>();

	public void addHandler(ServiceHandler handler) {
		handlers.put(handler.getName(), handler);
	}

	public void removeHandler(String name) {
		handlers.remove(name);
	}

	public ServiceHandler getHandler(String name) {
		return handlers.get(name);
	}


	public ServiceHandler getHandler(Requirement requirement) {
		return getHandler(requirement.getName());
	}

}
