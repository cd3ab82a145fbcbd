/*
 * Client contract for sending one Requirement to a service and getting back its Result.
 */
package org.zkoss.eclipse.commons.services.client;

import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.ServiceException;

public interface ServiceAgent {

	/**
	 * communicate to server
	 */
	public Result sendRequirement(Requirement cmd) throws ServiceException;
}
