package org.zkoss.eclipse.setting.project;

/**
 * The context integrate language and addon definition. 
 * 
 * <br>This interface will
 * <li>Check deltail of component definition.</li>
 * <li>Create server resource path of js file and css file.</li>
 * 
 */
public interface ILanguageContext extends IComponentSet{
	
	/**
	 * Language-level properties come from getDefinition(). Component lookups also cover
	 * getAddonDefinitions().
	 */
	String getDeviceType();

	String getLanguageName();

	String getNamespace();

	String getVersion();

	String[] getExtensions();

	/**
	 * Returns the zscript attached to the named component.
	 */
	String getZscript(String compName);

	/**
	 * The page will import these class while render html.
	 * 
	 * @return String
	 */
	String getJavaImport();

	/**
	 * Return the Java zscript.
	 * 
	 * {@link ILanguageAddonDef#getComponentDescriptors()}
	 * 
	 * @return String
	 */
	String getJavaZscript();
	
	
	ILanguageDef getDefinition();
	
	/**
	 * Addons merged into this context on top of the base definition.
	 */
	ILanguageAddonDef[] getAddonDefinitions();
	
}
