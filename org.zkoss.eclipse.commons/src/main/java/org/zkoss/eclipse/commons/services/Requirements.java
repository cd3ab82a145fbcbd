/*
 * String names that identify requirement types; LicenseRequirement takes LICENSE_UPDATE as its
 * name, whose value differs from the command constant of the same name.
 */
package org.zkoss.eclipse.commons.services;

public class Requirements {

	
	public static final String CHECK_UPDATE = "check-update";
	public static final String LICENSE_UPDATE = "licenceUpdate";
	public static final String ERROR_REPORT = "errorReport";
	public static final String PING = "ping";
	public static final String QUERY_ZK_DISTRIBUTIONS = "queryZkDistributions";

	
	
}
