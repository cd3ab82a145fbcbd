/*
 * Lazily creates one shared IUpdateHelper from the extension registry. It scans the configuration
 * elements for ExtensionConstants.KEY, keeps the update-helper element with the highest integer
 * priority, and instantiates that element's class attribute. If nothing qualifies or creation
 * fails, null is returned, and because instance stays null, the next call tries again.
 */
package org.zkoss.eclipse.services.core.executor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.zkoss.eclipse.services.extension.ExtensionConstants;
import org.zkoss.eclipse.services.extension.IUpdateHelper;

/**
 * Load the proper IUpdateHelper by extension.
 *
 * 
 */
public class UpdateHelperFactory {
	
	public static final String CLASS = "class";
	public static final String PRIORITY = "priority";
	
	private static IUpdateHelper instance = null;
	
	/**
	 * Synchronized, so concurrent first callers create only one helper.
	 */
	public static synchronized IUpdateHelper getHelper() {
		if (instance == null) {
			instance = createInstnace();
		}
		return instance;
	}
	
	private static IUpdateHelper createInstnace() {
		IExtensionRegistry reg = Platform.getExtensionRegistry();
		IConfigurationElement[] extensions = reg.getConfigurationElementsFor(ExtensionConstants.KEY);
		IConfigurationElement target = null;
		IUpdateHelper instance = null;
		// Starting at -1 lets priority 0 qualify. For priorities 5, 10, 10, the first 10 wins
		// because ties do not replace the current choice.
		int lastPriority = -1;
		for (int i=0; i<extensions.length; i++) {
			IConfigurationElement element = extensions[i];
			if (ExtensionConstants.NODE_UPDATE_HELPER.equals(element.getName())) {
				try {
					String priority = element.getAttribute(PRIORITY);
					// A missing or non-numeric priority throws here; the exception is printed and
					// that element is skipped.
					int p = Integer.parseInt(priority);
					if (lastPriority < p) {
						target = element;
						lastPriority = p;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (target != null) {
			try {
				// A CoreException from instantiation leaves the result null.
				instance = (IUpdateHelper) target.createExecutableExtension(CLASS);
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return instance;
	}

}
