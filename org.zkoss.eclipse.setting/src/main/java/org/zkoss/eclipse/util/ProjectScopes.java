/*
 * Reads and writes per-project preference values: each call fetches the project's store from the
 * plugin's preference provider and wraps it in a fresh Scope keyed with ATTR_PREFIX, so every set
 * or remove is saved right away.
 */
package org.zkoss.eclipse.util;

import org.eclipse.core.resources.IProject;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

public class ProjectScopes extends Scopes{
	public synchronized static IZKPreferenceStore getStore(IProject prj){
		return SettingPlugin.getDefault().getZKPreferenceProvider().getProjectPreferenceStore(prj);
	}
	
	public static String get(IProject prj,String name){
		return new Scope(ATTR_PREFIX,getStore(prj)).get(name);
	}
	public static String get(IProject prj,String name,String def){
		return new Scope(ATTR_PREFIX,getStore(prj)).get(name, def);
	}
	public static void set(IProject prj,String name,String value){
		new Scope(ATTR_PREFIX,getStore(prj)).set(name, value);
	}
	public static void remove(IProject prj,String name){
		new Scope(ATTR_PREFIX,getStore(prj)).remove(name);
	};
	
	
}
