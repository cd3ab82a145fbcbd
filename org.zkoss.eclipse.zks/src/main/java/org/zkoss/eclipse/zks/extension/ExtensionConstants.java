/*
 * Registry keys for wizard-provider contributions: point id, element name, class attribute.
 */
package org.zkoss.eclipse.zks.extension;

public interface ExtensionConstants {

	public static final String KEY = "org.zkoss.eclipse.zks.extension";
	public static final String PROJECT_WIZARD_PROVIDER = "zkProjectWizardProvider";
	public static final String ATTR_CLASS = "class";
}
