package org.zkoss.eclipse.setting;

import org.zkoss.eclipse.setting.preference.ProjectPreference;
import org.zkoss.eclipse.setting.preference.WorkspacePreference;

/**
 * Contains all of the preferences of the setting plug-in and of the plug-ins that keep their
 * values in its stores.
 */
public class SettingPreferences {
	/**
	 * The values edited by the example project property page.
	 */
	public static final ProjectPreference EXAMPLE1 =
			new ProjectPreference("example1", "");
	public static final ProjectPreference EXAMPLE2 =
			new ProjectPreference("example2", 30);
	public static final ProjectPreference EXAMPLE3 =
			new ProjectPreference("example3", false);

	/**
	 * The id of the ZK package used by default.
	 */
	public static final WorkspacePreference WS_DEFAULT_ZKPACKAGE =
			new WorkspacePreference("ws_default_zkpackage", "");
	/**
	 * The folder the archive dialogs open at.
	 */
	public static final WorkspacePreference WS_LAST_FOLDER =
			new WorkspacePreference("ws_last_folder", "");

	/**
	 * The XML history of what the ZK facet installed in a project.
	 */
	public static final ProjectPreference PRJ_ZK_FACET_INSTALL_HISTORY =
			new ProjectPreference("prj_zk_facet_install_history", "");
	/**
	 * The ZK package a project's facet was installed from.
	 */
	public static final ProjectPreference PRJ_ZK_FACET_PACKAGE =
			new ProjectPreference("prj_zk_facet_package", "");
}
