package org.zkoss.eclipse.setting.project;

/**
 * Adds language lookups to component lookup. Languages can be found by namespace, by file
 * extension or by name.
 */
public interface IConfigContext extends IComponentContext{

	/**
	 * Return language name by namespace.
	 * 
	 * <br>Case-insensitive
	 * @param namespace
	 * @return
	 */
	String getLanguageNameByNamespace(String namespace);
	
	/**
	 * Return language name by file extension.
	 * 
	 * <br>Case-insensitive
	 * @param extension
	 * @return
	 */
	String getLanguageNameByExtension(String extension);
	
	/**
	 * Does the language name exist?
	 * 
	 * <br>Case-insensitive
	 * @param languageName
	 * @return
	 */
	boolean containsLanguage(String languageName);
	
	/**
	 * Return the default language context.
	 * @return
	 */
	ILanguageContext getDefaultLanguage();
	
	/**
	 * Return language context by language name.
	 * 
	 * <br>Case-insensitive
	 * @param languageName
	 * @return
	 */
	ILanguageContext getLanguage(String languageName);
	
	/**
	 * Settings read from the project's zk.xml.
	 */
	IZKDef getZKDef();
	
	/**
	 * Lists every language name this context can resolve.
	 */
	String[] getLanguageNames();

}
