/*
 * Declares preference descriptors as static constants, each pairing a storage key with a default
 * value through ConfigurationPreference. Other code reads and writes settings by referring to
 * these constants instead of spelling out keys. The entries cover error-log reporting and its last
 * report date, startup help and welcome pages, password remembering, permission prompts,
 * activation, an agent proxy and a resource service address.
 */
package org.zkoss.eclipse.services;

import org.zkoss.eclipse.setting.preference.ConfigurationPreference;

/**
 * Contains all of the preferences
 *
 */
public class ServicesPreferences {
	/**
	 * Prepended to every key except the activation id, so "report_errorlog" is stored under
	 * "services.report_errorlog".
	 */
	private static final String PREFIX = "services.";
	
	public static final ConfigurationPreference CONF_ERROR_LOG_REPORT = 
			new ConfigurationPreference(PREFIX + "report_errorlog", false);
	public static final ConfigurationPreference CONF_ERROR_LOG_REPORT_SET = 
			new ConfigurationPreference(PREFIX + "report_errorlog_set", false);
	public static final ConfigurationPreference CONF_LAST_ERRLOG_REPORT_DATE = 
			new ConfigurationPreference(PREFIX + "last_error_report_date", 1225468800000l);
	
	public static final ConfigurationPreference CONF_SHOW_HELPS_AT_STARTUP = 
			new ConfigurationPreference(PREFIX + "show_helps_at_startup", true);
	public static final ConfigurationPreference CONF_SHOW_WELCOMEPAGE_AT_FIRST_TIME = 
			new ConfigurationPreference(PREFIX + "show_welcomepage_at_first_time", true);
	public static final ConfigurationPreference CONF_SHOW_WELCOMEPAGE_AT_STARTUP = 
			new ConfigurationPreference(PREFIX + "show_welcomepage_at_startup", true);
	public static final ConfigurationPreference CONF_REMEMBER_PASSWORD =
			new ConfigurationPreference(PREFIX + "remember_password", true);
	
	public static final ConfigurationPreference CONF_DONT_BOTHER_NO_PERMISSION = 
			new ConfigurationPreference(PREFIX + "dont_bother_no_permission", false);
	
	/**
	 * Package-private, and its key is given in full without PREFIX, so the key does not start with
	 * "services.".
	 */
	static final ConfigurationPreference CONF_ACTIVATE_ID = 
			new ConfigurationPreference("org.zkoss.eclipse.activator", "anonymous");
	
	public static final ConfigurationPreference CONF_AGENT_PROXY_ENABLE = 
			new ConfigurationPreference(PREFIX + "agent_proxy_enable", false);
	/**
	 * The empty address pairs with the enable flag defaulting to false, so the proxy is off until
	 * both are set.
	 */
	public static final ConfigurationPreference CONF_AGENT_PROXY_ADDRESS = 
			new ConfigurationPreference(PREFIX + "agent_proxy_address", "");
	public static final ConfigurationPreference CONF_AGENT_PROXY_PORT = 
			new ConfigurationPreference(PREFIX + "agent_proxy_port", 80);
	
	public static final ConfigurationPreference CONF_LAST_ACTIVATE_DATE = 
			new ConfigurationPreference(PREFIX + "last_activate_date", 1225468800000l);
	
	public static final ConfigurationPreference CONF_RESOURCE_SERVICE_URL =
			new ConfigurationPreference(PREFIX + "resource_service_url", "");
}
