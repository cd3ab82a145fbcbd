package org.zkoss.eclipse.setting;

import org.osgi.framework.FrameworkUtil;
import org.zkoss.eclipse.util.NLSMsg;

/**
 * Holds the localized strings of the setting plug-in as public static fields, filled from
 * /resources/setting.messages.properties of this bundle.
 */
public class SettingMsg extends NLSMsg {
	public static String CommonLabel_Addon;
	public static String CommonLabel_Cancel;
	public static String CommonLabel_Location;
	public static String CommonLabel_Name;
	public static String CommonLabel_Namespace;
	public static String CommonLabel_No;
	public static String CommonLabel_Replace;
	public static String CommonLabel_ThisIsExamplePreferencePage;
	public static String CommonLabel_Unknown;
	public static String CommonLabel_Version;
	public static String CommonLabel_Yes;
	public static String CommonLabel_YesToAll;
	public static String GUIs_DoYouWantToReplace;
	public static String GUIs_NoMessage;
	public static String ProjectFileHelper_DoYouWantToReplaceFile;
	public static String ProjectFileHelper_Saving;
	public static String ProjectFileHelper_SavingTo;
	public static String ProjectPropertyPage_NeedsToBeImplemented;
	public static String ProjectPropertyPage_NotJavaProject;
	public static String ZKPropertyRootPage_RefreshZKLibrary;

	private static final String BUNDLE_PATH = "/resources/setting.messages";

	static {
		// The bundle is found from this class, so the fields are filled even before the plug-in
		// has started (other classes read them in their static initialisers).
		initializeMessages(FrameworkUtil.getBundle(SettingMsg.class), BUNDLE_PATH, SettingMsg.class);
	}

	private SettingMsg() {
	}
}
