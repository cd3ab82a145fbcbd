/*
 * Fills the message fields once, when the class is first initialized: the static block hands this
 * class and its own bundle to NLSMsg.initializeMessages. That method loads the base properties
 * file, then lets the language and language_COUNTRY files of the ZK locale override it. It then
 * sets every public, static, non-final String field from the key of the same name. Callers read
 * the fields directly, so a field name and its property key must match exactly. A key that is
 * absent leaves text naming the field and the path instead of null.
 */
package org.zkoss.eclipse.zks;

import org.osgi.framework.FrameworkUtil;
import org.zkoss.eclipse.util.NLSMsg;

/**
 * Holds the localized strings of the ZKs plug-in as public static fields, filled from
 * /resources/zks.messages.properties of this bundle.
 */
public class ZKsMsg extends NLSMsg {
	/**
	 * Each field below is public, static, non-final and without an initializer, which is what
	 * initializeMessages requires before it will set a field. Renaming one needs the same rename
	 * in every properties file of the bundle.
	 */
	public static String BaseUninstallControl_ErrorHappendWhileDelete;
	public static String BaseUninstallControl_ThereIsErrorOccuredWhileDeletingFile;
	public static String CommonLabel_CopyJavaLibrarys;
	public static String CommonLabel_DeletPackage;
	public static String CommonLabel_ImportFileFromLocalFile;
	public static String CommonLabel_ImportZKArchive;
	public static String CommonLabel_InstallRemoteArchive;
	public static String CommonLabel_ParcelTypeReleases;
	public static String CommonLabel_ParcelTypeSampleCodes;
	public static String CommonLabel_PressOKToContinue;
	public static String CommonLabel_Project;
	public static String CommonLabel_ShowAll;
	public static String CommonLabel_Warning;
	public static String CommonLabel_Write;
	public static String CommonLabel_ZKProject;
	public static String CommonLabel_ZKStorage;
	public static String CommonLabel_ZKStorageView;
	public static String CommonLabel_ZKVersion;
	public static String DownloadZKDistributionDialog_AllAvailable;
	public static String DownloadZKDistributionDialog_OnlyNewVersions;
	public static String GenericProjectModule_DeletingResource;
	public static String ParcelManagerUtil_InstalledJarLibSourceAssociateComplete;
	public static String ProjectModuleManager_LoadAndCheckCandidateProject;
	public static String SampleCodeSelectionPage_ChooseOneSampleCode;
	public static String SampleCodeSelectionPage_FindSample;
	public static String SampleCodeSelectionPage_SampleCodeWizard;
	public static String SampleCodeSelectionPage_ThisWorkspaceDoesntContainJavaProject;
	public static String SelectZKArchiveWizardPage_DirectoryImport;
	public static String SelectZKArchiveWizardPage_FileImport;
	public static String SelectZKArchiveWizardPage_SelectArchive;
	public static String SelectZKArchiveWizardPage_SelectDestinationDirectory;
	public static String SelectZKArchiveWizardPage_SelectDestinationFile;
	public static String TemplateResource_UnrecognizedResultObject;
	public static String ZKArchiveImportWizard_FileImportWizard;
	/**
	 * NewerZKReleaseNotifier.Installer appends the archive name straight after this text when an
	 * import is refused. That makes the value a prefix, with any separator written into the
	 * property itself.
	 */
	public static String ZKArchiveImportWizard_ImportUnaceptableArchiveMessageBody;
	public static String ZKArchiveImportWizard_ImportUnaceptableArchiveMessageTitle;
	public static String ZKFacetProjectCreationDataModelProvider_NoZkVersionSelected;
	public static String ZKProjectFirstPage_CreateZKProject;
	public static String ZKStorageView_AreYouSureYouWantDeleteZKParcel;
	public static String ZKStorageView_DeleteAPackage;
	public static String ZKStorageView_DeletingParcel;
	public static String ZKStorageView_ImportZKArchiveToZKStorage;
	public static String ZKStorageView_InstallRemoteArchiveToZKStorage;
	public static String ZKStorageView_PleaseSelectZKParcel;
	public static String ZKStorageView_RefreshZKStorageView;
	public static String ZKStorageView_RefreshZKsView;
	public static String ZKWebParcelAppendHelper_AttachWebXmlSetting;
	public static String ZKWebParcelAppendHelper_AttachZkXmlSetting;
	public static String ZKWebParcelAppendHelper_CopyGeneralWebContent;
	public static String ZKWebParcelAppendHelper_CopyJavaSources;
	public static String ZKWebParcelAppendHelper_CopyProtectedWebContent;
	public static String ZKWebParcelAppendHelper_CreatingJavaProjectSrcFolder;
	public static String ZkPackages_CopyingGeneralContent;
	public static String ZkPackages_CopyingJAVASourceFile;
	public static String ZkPackages_CopyingLibSource;
	public static String ZkPackages_CopyingProtectedContent;
	public static String ZkSupportsFacetInstallDelegate_IfYouWantToKnowMore;
	public static String ZkSupportsFacetInstallDelegate_ParcelCantInstall;
	public static String ZkSupportsFacetInstallDelegate_PleaseConfigureItInMenu;
	public static String ZkSupportsFacetInstallDelegate_SomeBADThingsHappend;
	public static String ZkSupportsFacetInstallDelegate_TheModuleMaybeAlreadlyInstalled;
	public static String ZkSupportsFacetInstallDelegate_TheSelectedParcelCantBeInstalled;
	public static String ZkSupportsFacetInstallDelegate_ThereIsNOZKPackageZKsRepository;
	public static String ZkSupportsFacetInstallDelegate_ThereIsNoZKPackage;
	public static String ZkSupportsFacetUninstallDelegate_CurrentBaseCantRemoved;
	public static String ZkSupportsPackageSelectionPage_ForceOverrideProjectExistingResource;
	public static String ZkSupportsPackageSelectionPage_NoZKPackageFound;
	public static String ZkSupportsPackageSelectionPage_SelectManagedZKPackage;
	public static String ZkSupportsPackageSelectionPage_SelectProjectZKPackage;
	public static String ZkSupportsPackageSelectionPage_ThisArchiveNotValidArchive;
	public static String ZkSupportsPackageSelectionPage_UseDefaultSettingOrChooseOneYouLike;
	public static String ZkSupportsPackageSelectionPage_ZKPackageManagerSuccessfullyInitialized;

	/**
	 * Without an extension on purpose: initializeMessages adds the locale suffixes and
	 * ".properties". For a de_DE locale it reads zks.messages.properties, then
	 * zks.messages_de.properties, then zks.messages_de_DE.properties, with later files overriding
	 * earlier keys. Being private and final, this field is skipped by the field loop.
	 */
	private static final String BUNDLE_PATH = "/resources/zks.messages";

	static {
		// Static initializers run in textual order, so the message fields are filled here, after
		// their declarations, and only once per class loader.
		initializeMessages(FrameworkUtil.getBundle(ZKsMsg.class), BUNDLE_PATH, ZKsMsg.class);
	}

	/**
	 * Only the static fields are meant to be used.
	 */
	private ZKsMsg() {
	}
}
