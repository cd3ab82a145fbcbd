/*
 * Finds the project wizard provider by scanning the extension point's elements from last to first,
 * returning the first zkProjectWizardProvider element whose class instantiates. A CoreException is
 * printed and the scan moves on to the next earlier element. Null means no element succeeded.
 */
package org.zkoss.eclipse.zks.extension;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class ExtensionPointFactory {

	/**
	 * Builds a new provider on each call; nothing is cached.
	 */
	public static IZKProjectWizardProvider getZKProjectWizardProvider(){
		return createZKProjectWizardProvider();
	}
	
	private static IZKProjectWizardProvider createZKProjectWizardProvider(){
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(ExtensionConstants.KEY);
		for (int i = extensions.length - 1; i >= 0; --i) {
			IConfigurationElement element = extensions[i];
			if (ExtensionConstants.PROJECT_WIZARD_PROVIDER.equals(element.getName())) {
				IZKProjectWizardProvider instance = null;
				try {
					instance = (IZKProjectWizardProvider) element.createExecutableExtension(ExtensionConstants.ATTR_CLASS);
				} catch (CoreException e) {
					e.printStackTrace();
				}
				if (instance != null){
					return instance;
				}
			}
		}
		return null;
	}
}
