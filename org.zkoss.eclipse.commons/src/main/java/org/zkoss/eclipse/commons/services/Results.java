/*
 * Numeric status codes for a result: 0 unknown, 1 success, and values from 1000 up for error kinds
 * such as connection, service IO, missing service and service exception.
 */
package org.zkoss.eclipse.commons.services;

public class Results {
	public static final int STATUS_UNKNOW = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_ERROR = 1000;
	public static final int STATUS_CONNECTION_ERROR = 1001;
	public static final int STATUS_SERVICE_IO_ERROR = 1002;
	public static final int STATUS_SERVICE_NOT_FOUND = 1003;
	public static final int STATUS_SERVICE_EXCEPTION = 1004;
	public static final int STATUS_UNKNOWN_ERROR = 1005;
}
