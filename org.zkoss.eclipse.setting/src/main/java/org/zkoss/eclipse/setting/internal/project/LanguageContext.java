package org.zkoss.eclipse.setting.internal.project;

import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.ILanguageAddonDef;
import org.zkoss.eclipse.setting.project.ILanguageContext;
import org.zkoss.eclipse.setting.project.ILanguageDef;

/**
 * A resolved language: its lang.xml definition and the add-ons that extend it, ordered by their
 * depends. Components are resolved through the add-ons first, then the definition.
 */
class LanguageContext implements ILanguageContext {

	private LanguageDef definition;
	private LanguageAddonDef[] addons;
	private ComponentResolver resolver;

	/**
	 * sortedaddons must already be ordered by depends (see LanguageAddonDef.sortByDepend).
	 */
	LanguageContext(LanguageDef definition, LanguageAddonDef[] sortedaddons) {
		this.definition = definition;
		this.addons = sortedaddons;
		resolver = new ComponentResolver(definition, sortedaddons);
	}

	@Override
	public IComponentDescriptor getComponentDescriptor(String compName) {
		return resolver.getComponentDescriptor(compName);
	}

	@Override
	public String getDeviceType() {
		return definition.getDeviceType();
	}

	@Override
	public String getLanguageName() {
		return definition.getLanguageName();
	}

	@Override
	public String getNamespace() {
		return definition.getNamespace();
	}

	@Override
	public String getVersion() {
		return definition.getVersion();
	}

	@Override
	public String[] getExtensions() {
		return definition.getExtensions();
	}

	/**
	 * The zscript of the given language in the definition, followed by each add-on's, one per line;
	 * like the definitions, keyed by language.
	 */
	@Override
	public String getZscript(String lang) {
		StringBuilder sb = new StringBuilder(definition.getZScript(lang));
		for(LanguageAddonDef addon : addons) {
			String zs = addon.getZScript(lang);
			if(zs.length() > 0) {
				if(sb.length() > 0) sb.append('\n');
				sb.append(zs);
			}
		}
		return sb.toString();
	}

	/**
	 * Neither lang.xml nor lang-addon.xml declares imports.
	 */
	@Override
	public String getJavaImport() {
		return "";
	}

	@Override
	public String getJavaZscript() {
		return getZscript("Java");
	}

	@Override
	public ILanguageDef getDefinition() {
		return definition;
	}

	@Override
	public ILanguageAddonDef[] getAddonDefinitions() {
		return addons;
	}
}
