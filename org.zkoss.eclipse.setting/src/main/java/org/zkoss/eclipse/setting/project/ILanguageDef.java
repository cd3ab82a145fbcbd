package org.zkoss.eclipse.setting.project;

import java.util.Map;

/**
 * Indicate the definition of language. 
 * 
 * <br>By language_def.xml.
 * @see IProjectContext 
 * @see ILanguageContext
 * @see ILanguageAddonDef
 * 
 */
public interface ILanguageDef {
	/**
	 * Identity of the language, plus the extensions of the files it applies to.
	 */
	String getNamespace();

	String getLanguageName();

	String getDeviceType();

	String getVersion();

	String[] getExtensions();

	/**
	 * return ComponentMap. Key is component name.
	 * 
	 * @return Map[String,ComponentDescriptor]
	 */
	Map<String, IComponentDescriptor> getComponentDescriptors();
}
