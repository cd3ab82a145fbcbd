/*
 * Gives service handlers access to the underlying native response object.
 */
package org.zkoss.eclipse.commons.services.server;

public interface ServiceResponse {
	
	public Object getNativeResponse();	
}
