/*
 * Signals that a requested service could not be found; each of its four constructors passes the
 * message and cause unchanged to ServiceException.
 */
package org.zkoss.eclipse.commons.services;

public class ServiceNotFoundException extends ServiceException {
	private static final long serialVersionUID = 1L;

	public ServiceNotFoundException() {
		super();
	}

	public ServiceNotFoundException(String message) {
		super(message);
	}
	
    public ServiceNotFoundException(Throwable cause) {
        super(cause);
    }

    public ServiceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

}
