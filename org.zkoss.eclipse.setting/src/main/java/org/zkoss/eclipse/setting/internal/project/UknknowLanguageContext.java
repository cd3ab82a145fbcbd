/*
 * Language context that carries only a device type and a language name. It returns those two
 * constructor values and answers every other query with an empty string, an empty array, "unknown"
 * or null.
 */
package org.zkoss.eclipse.setting.internal.project;

import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.ILanguageAddonDef;
import org.zkoss.eclipse.setting.project.ILanguageContext;
import org.zkoss.eclipse.setting.project.ILanguageDef;

class UknknowLanguageContext implements ILanguageContext {

	String device, langname;
	public UknknowLanguageContext(String device, String langname) {
		super();
		this.device = device;
		this.langname = langname;
	}
	@Override
	public IComponentDescriptor getComponentDescriptor(String name) {
		return null;
	}

	@Override
	public String getDeviceType() {
		return device;
	}

	@Override
	public String[] getExtensions() {
		return new String[] {};
	}

	public String getImport(String lang) {
		return "";
	}

	@Override
	public String getLanguageName() {
		return langname;
	}

	@Override
	public String getVersion() {
		return "unknown";
	}

	@Override
	public String getZscript(String lang) {
		return "";
	}
	@Override
	public String getNamespace() {
		return "unknown";
	}
	
	@Override
	public String getJavaImport() {
		return "";
	}
	@Override
	public String getJavaZscript() {
		return "";
	}
	/**
	 * Returns null rather than an empty array, as getDefinition and getComponentDescriptor also
	 * do, so callers must check for null.
	 */
	@Override
	public ILanguageAddonDef[] getAddonDefinitions() {
		return null;
	}
	@Override
	public ILanguageDef getDefinition() {
		return null;
	}
}
