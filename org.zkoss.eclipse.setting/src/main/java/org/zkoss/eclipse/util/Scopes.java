/*
 * Holds the shared pieces behind the workspace and project preference helpers: Scope prefixes each
 * key and forwards it to an IZKPreferenceStore, saving after every change, while the static
 * getters return the Eclipse configuration and instance scopes, read by reflection from their
 * INSTANCE fields when present.
 */
package org.zkoss.eclipse.util;

import java.lang.reflect.Field;

import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

public class Scopes{

	static final String ATTR_PREFIX="";  
	
	public static class Scope{
		IZKPreferenceStore store;
		String prefix;
		public Scope(String prefix,IZKPreferenceStore store){
			this.prefix=prefix;
			this.store=store;
		}
		public String get(String name){
			return get(name,null);
		}
		public String get(String name,String def){
			return store.getString(prefix+name,def);
		}
		public void set(String name,String value){
			store.setValue(prefix+name,value);
			try{
				// Saving right after each write persists it; a failed save is only printed, so
				// callers never see it.
				store.save();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		public void remove(String name){
			// Removing means resetting the key to the store's default value and then saving.
			store.setValue(prefix+name,store.getDefaultString(prefix+name));
			try{
				store.save();
			}catch(Exception e){
				System.out.println(e.getMessage());
			}
		}
	}
	

	//*file scope* 
	public static org.eclipse.core.runtime.preferences.ConfigurationScope getConfigurationScope() {
		Class<ConfigurationScope> clz = org.eclipse.core.runtime.preferences.ConfigurationScope.class;
		// When INSTANCE is absent, getStaticField gives null and a new scope object is built
		// instead.
		ConfigurationScope scope= getStaticField(clz,"INSTANCE");
		if(scope == null){
			scope = new org.eclipse.core.runtime.preferences.ConfigurationScope();
		}
		return scope;
	}
	
	//*run time scope* | *machine/workspace level*
	public static InstanceScope getInstanceScope() {
		Class<InstanceScope> clz = org.eclipse.core.runtime.preferences.InstanceScope.class;
		InstanceScope scope=  getStaticField(clz,"INSTANCE");
		if(scope == null){
			scope = new org.eclipse.core.runtime.preferences.InstanceScope();
		}
		return scope ;
	}
	
	
	/**
	 * Returns null on any reflective failure; the cast is unchecked, so the caller's expected type
	 * must match the field's.
	 */
	private static <T extends Object>T getStaticField(Class clz,String fieldName){
		try {
			Field field = clz.getField(fieldName);
			return (T) field.get(clz);
		} catch (SecurityException|NoSuchFieldException|IllegalArgumentException|IllegalAccessException  e) {
			return null;
		}
	}
	
	
	
	
}
