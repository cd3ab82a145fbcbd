/*
 * String names that identify command types; LicenseCommand uses LICENSE_UPDATE both to name itself
 * and to recognise commands in load.
 */
package org.zkoss.eclipse.commons.services;

public class Commands {

	
	public static final String SYSTEM_OUT = "system-out";
	public static final String UPGRADE = "upgrade";
	public static final String LICENSE_UPDATE = "license_update";
	public static final String SET_ACTIVATOR = "set_activator";
	public static final String SET_RESOURCE_SERVICE_URL = "set_resource_service_url";	
	
	
}
