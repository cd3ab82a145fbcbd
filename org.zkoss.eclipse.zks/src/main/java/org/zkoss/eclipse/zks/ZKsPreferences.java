package org.zkoss.eclipse.zks;

import org.zkoss.eclipse.setting.preference.WorkspacePreference;

/**
 * All the Workspace Preferences ID of ZKs is here. Every preference
 * has one default value.
 */
public class ZKsPreferences {
	private static final String PREFIX = "zks.";
	
	/**
	 * Stored under "zks.last_selected_prj_name", with an empty default.
	 */
	public static final WorkspacePreference LAST_SELECTED_PRJ_NAME = new WorkspacePreference(
			PREFIX+"last_selected_prj_name", "");
}
