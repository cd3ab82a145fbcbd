/*
 * String keys for an extension point, its updateHelper element and that element's class attribute.
 */
package org.zkoss.eclipse.services.extension;

public interface ExtensionConstants {
	public static final String KEY = "org.zkoss.eclipse.services.extension";//$NON-NLS-1$

	public static final String NODE_UPDATE_HELPER = "updateHelper";//$NON-NLS-1$

	public static final String ATTR_CLASS = "class";//$NON-NLS-1$
}
