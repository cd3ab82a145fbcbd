package org.zkoss.eclipse.commons.services.server;

import org.zkoss.eclipse.commons.services.ServiceException;

/**
 * an interface of service handler to handle service request
 * 
 * 
 */
public interface ServiceHandler {

	/**
	 * Key under which DefaultServiceHandlerFactory registers and finds this handler.
	 */
	public String getName();

	public void doService(ServiceRequest request, ServiceResponse response)
			throws ServiceException;
}
