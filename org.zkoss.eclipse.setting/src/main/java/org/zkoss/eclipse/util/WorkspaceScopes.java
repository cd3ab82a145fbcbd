/*
 * Workspace-wide counterpart of ProjectScopes: each call fetches the workspace store from the
 * plugin's preference provider and wraps it in a new Scope, so values set or removed here are
 * saved right away.
 */
package org.zkoss.eclipse.util;

import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

public class WorkspaceScopes extends Scopes{
	public synchronized static IZKPreferenceStore getStore(){
		return SettingPlugin.getDefault().getZKPreferenceProvider().getWorkspacePreferenceStore();
	}
	
	public static String get(String name){
		return new Scope(ATTR_PREFIX,getStore()).get(name);
	}
	public static String get(String name,String def){
		return new Scope(ATTR_PREFIX,getStore()).get(name, def);
	}
	public static void set(String name,String value){
		new Scope(ATTR_PREFIX,getStore()).set(name, value);
	}
	public static void remove(String name){
		new Scope(ATTR_PREFIX,getStore()).remove(name);
	};
}
