package org.zkoss.eclipse.services.core.job;

import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.ServiceException;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;

/**
 * a wrapper to append a timestamp param to the url of a default agent
 */
public class RandomUrlAgent implements ServiceAgent {
	private ServiceAgent inner;
	
	public RandomUrlAgent(ServiceAgent inner) {
		this.inner = inner;
	}

	@Override
	public Result sendRequirement(Requirement req) throws ServiceException {
		//judge if is default agent
		if (inner.getClass() == DefaultAgent.class) {
			// Exact class match, so subclasses of DefaultAgent are forwarded without the
			// timestamp.
			DefaultAgent agent = (DefaultAgent) inner;
			// The current time in milliseconds makes each request URL differ, as base?k=<millis>;
			// this changes the inner agent itself.
			agent.setURL(agent.getURL()+"?k="+System.currentTimeMillis());
		}
		return inner.sendRequirement(req);
	}
	
	

}
