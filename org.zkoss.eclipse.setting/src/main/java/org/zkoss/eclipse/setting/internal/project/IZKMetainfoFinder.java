/*
 * Declares lookups, each given a progress monitor, for ZK language definitions, language addon
 * definitions and the ZK definition. The EMPTY constants are shared default results.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IZKMetainfoFinder {
	
	public List<LanguageDef> EMPTY_LANG = new ArrayList<LanguageDef>();
	public List<LanguageAddonDef> EMPTY_LANGADDON = new ArrayList<LanguageAddonDef>();
	public ZKDef EMPTY_ZK = new ZKDef();
	
	List<LanguageDef> findLanguage(IProgressMonitor monitor);
	
	List<LanguageAddonDef> findLanguageAddOn(IProgressMonitor monitor);
	
	ZKDef findZKDef(IProgressMonitor monitor);
}
