/*
 * Server-side view of an incoming request: the decoded Requirement, an attribute store, and access
 * to the underlying native request and its context.
 */
package org.zkoss.eclipse.commons.services.server;

import org.zkoss.eclipse.commons.services.Requirement;

public interface ServiceRequest {

	public Object getAttribute(String key);

	public void setAttribute(String key, Object value);

	public Object getNativeRequest();

	public Object getNativeRequestContext();

	public Requirement getRequirement();

}
