/*
 * Holds the plugin's localized UI strings as public static fields, read directly by callers as
 * ServicesMsg.X. Nothing here assigns them; the static initializer hands the plugin bundle, the
 * message resource path and this class to NLSMsg.initializeMessages when the class is first
 * loaded. The fields are non-final, so they can still be set after declaration. Because the
 * initializer reads ServicesPlugin.getDefault(), the plugin must already have started before any
 * field is first touched; otherwise getBundle() is called on null and class initialization fails.
 */
package org.zkoss.eclipse.services;

import org.zkoss.eclipse.util.NLSMsg;

public class ServicesMsg extends NLSMsg{
	public static String CommonLabel_Information;
	public static String CommonLabel_Update;
	public static String CommonLabel_No;
	public static String CommonLabel_OK;
	public static String CommonLabel_Error;
	public static String CommonLabel_Warning;
	public static String CommonLabel_Info;
	public static String CommonLabel_ZKStudioSurvey;
	public static String CommonLabel_Close;
	public static String CommonLabel_Exit;
	
	/**
	 * Used by ServicesPlugin as the name of the update-check job it queues.
	 */
	public static String ServicesPlugin_ZKStudioCRMJob;
	public static String ServicesPlugin_CheckNewVersion;
	public static String ServicesPlugin_UploadErrorLog;
	public static String ServicesPlugin_UpdateLicense;
	
	public static String UpdateHelper_UpdateError;
	public static String UpdateHelper_ZKStudioUpdateSite;
	public static String UpdateHelper_ZKStudioUpdateJob;
	
	public static String Activate_Title;
	public static String Activate_Sign_In;
	public static String Activate_Activate_But_Expired;
	public static String Activate_Instruction;
	public static String Activate_Username;
	public static String Activate_Password;
	public static String Activate_RemPwd;
	public static String Activate_RegAccount;
	public static String Activate_ForgotPwd;
	public static String Activate_IssueContact;
	public static String Activate_StatusDesc;
	public static String Activate_Activate;
	public static String Activate_Skip;
	public static String PROXY_URL;
	public static String PROXY_PORT;
	public static String AccPref_Title;
	public static String AccPref_Username;
	public static String AccPref_ActStatus;
	public static String AccPref_IssueContact;
	public static String AccPref_Activate;
	public static String AccPref_Activated;
	public static String AccPref_NotActivated;
	public static String NoActWarn_Title;
	public static String NoActWarn_Message;
	public static String NoActWarn_Sure;
	public static String NoActWarn_Back;
	public static String DisabledWarn_Title;
	public static String DisabledWarn_Message;
	public static String DisabledWarn_DontRemind;
	public static String DisabledWarn_Activate;
	public static String DisabledWarn_Close;
	public static String ActResult_Title;
	public static String ActResult_OK;
	public static String ActResult_MessageSuccess;
	public static String ActResult_MessageFail;
	public static String ActResult_MessageMaintenance;
	public static String ActResult_MessageInvalid;
	public static String ActResult_MessageKeepUsingValidAccount;
	public static String ActResult_SystemException;
	public static String CRMJob_PleaseHelpUsImproveZKStudio;
	public static String ConfirmErrorReporterJob_LongMessage;
	public static String ConfirmErrorReporterJob_CheckMessage;
	public static String ConfirmErrorReporterJob_EnableErrorReporter;
	public static String CommonLabel_Cancel;
	public static String StudioHelpsWindow_ZKHelps;
	public static String StudioHelpsWindow_ShowThisPageWhenEclipseStartup;
	public static String CRMDialog_PleaseAnswerQuestions;
	public static String CRMDialog_IWantToSkip;
	public static String InformationDialog_DontNotifyMe;
	public static String ServicesPreferencesPage_ErrorReporter;
	public static String ServicesPreferencesPage_IWouldLikeToReportZKStudio;
	public static String ServicesPreferencesPage_ErrorReportID;
	public static String Eclipse34_P2UpdateHelper2_CannotFindAnyZkStudioInstallation;
	public static String WelcomePage_WelcomePageDoesntExist;
	public static String WelcomePage_BrowserCannotBeInitialized;
	public static String WelcomePageActions_WelcomeToZKWorld;
	public static String WelcomePageActions_WelcomeToZK;
	public static String PermissionManager_DefaultMessage;
	public static String PermissionManager_OutOfDateMsg;
	public static String PermissionManager_DenyRuleMessage;
	
	/**
	 * Bundle-relative base path of the message resource passed to initializeMessages.
	 */
	private static final String BUNDLE_PATH = "/resources/services.messages";
	
	static{
		// Runs once, on the first access to any field; it depends on ServicesPlugin.start having
		// already set the shared plugin instance.
		initializeMessages(ServicesPlugin.getDefault().getBundle(), BUNDLE_PATH, ServicesMsg.class);
	}
	
	/**
	 * The class holds only static fields, and the private constructor keeps it from being
	 * instantiated.
	 */
	private ServicesMsg(){};
}
