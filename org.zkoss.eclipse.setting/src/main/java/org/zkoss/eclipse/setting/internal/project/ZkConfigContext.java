package org.zkoss.eclipse.setting.internal.project;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.IConfigContext;
import org.zkoss.eclipse.setting.project.ILanguageContext;
import org.zkoss.eclipse.setting.project.IZKDef;

/**
 * The ZK configuration found on a Java project's classpath: config.xml and every language of a
 * lang.xml with the add-ons of the lang-addon.xml files that name it. It is read once, when
 * created; ProjectContext makes a new one on refresh.
 */
public class ZkConfigContext implements IConfigContext {

	private ZKDef zkDef;
	
	/**
	 * Keyed by language name, case-insensitive and sorted. When two lang.xml define one name, the
	 * first found is kept.
	 */
	private Map<String, LanguageContext> languages = new TreeMap<String, LanguageContext>(String.CASE_INSENSITIVE_ORDER);

	public ZkConfigContext(IProject project) {
		IZKMetainfoFinder finder = new JavaClasspathsMetainfoFinder(JavaCore.create(project));
		zkDef = finder.findZKDef(null);
		List<LanguageAddonDef> found = finder.findLanguageAddOn(null);
		// Sorted all together, so an add-on may depend on an add-on of another language.
		LanguageAddonDef[] addons = LanguageAddonDef.sortByDepend(found.toArray(new LanguageAddonDef[found.size()]));
		for(LanguageDef def : finder.findLanguage(null)) {
			String name = def.getLanguageName();
			if(languages.containsKey(name)) continue;
			List<LanguageAddonDef> own = new ArrayList<LanguageAddonDef>();
			for(LanguageAddonDef addon : addons) {
				if(name.equalsIgnoreCase(addon.getLanguageName())) own.add(addon);
			}
			languages.put(name, new LanguageContext(def, own.toArray(new LanguageAddonDef[own.size()])));
		}
	}

	/**
	 * Null when no language has the namespace or the component is not resolved there.
	 */
	@Override
	public IComponentDescriptor getComponentDescriptor(String compName, String ns) {
		ILanguageContext lang = getLanguage(getLanguageNameByNamespace(ns));
		return lang == null ? null : lang.getComponentDescriptor(compName);
	}

	@Override
	public String getLanguageNameByNamespace(String namespace) {
		for(LanguageContext lang : languages.values()) {
			if(lang.getNamespace().equalsIgnoreCase(namespace)) return lang.getLanguageName();
		}
		return null;
	}

	@Override
	public String getLanguageNameByExtension(String extension) {
		for(LanguageContext lang : languages.values()) {
			for(String ext : lang.getExtensions()) {
				if(ext.equalsIgnoreCase(extension)) return lang.getLanguageName();
			}
		}
		return null;
	}

	@Override
	public boolean containsLanguage(String languageName) {
		return languageName != null && languages.containsKey(languageName);
	}

	/**
	 * The first language by name; null when the project holds none.
	 */
	@Override
	public ILanguageContext getDefaultLanguage() {
		return languages.isEmpty() ? null : languages.values().iterator().next();
	}

	/**
	 * Null for a name no lang.xml defines.
	 */
	@Override
	public ILanguageContext getLanguage(String languageName) {
		return containsLanguage(languageName) ? languages.get(languageName) : null;
	}

	@Override
	public IZKDef getZKDef() {
		return zkDef;
	}

	@Override
	public String[] getLanguageNames() {
		return languages.keySet().toArray(new String[languages.size()]);
	}
}
