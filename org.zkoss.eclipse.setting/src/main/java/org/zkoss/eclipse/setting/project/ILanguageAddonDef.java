package org.zkoss.eclipse.setting.project;

import java.util.Map;

/**
 * Indicate the definition of language addon. 
 * 
 * <br>By language_addon.xml.
 * @see IProjectContext
 * @see ILanguageContext
 * @see ILanguageDef
 * 
 */
public interface ILanguageAddonDef {
	/**
	 * Names the addon and the language it extends.
	 */
	String getAddonName();

	String getLanguageName();

	String getVersion();

	String[] getDepends();

	/**
	 * Components contributed by this addon.
	 */
	Map<String, IComponentDescriptor> getComponentDescriptors();
}
