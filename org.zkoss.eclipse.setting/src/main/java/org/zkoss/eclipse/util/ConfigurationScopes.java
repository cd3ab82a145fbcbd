/*
 * Static access to the global configuration preference store. Each get, set or remove fetches the
 * store from the plugin again and wraps it in a new Scope using ATTR_PREFIX, so no state is kept
 * between calls.
 */
package org.zkoss.eclipse.util;

import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

/**
 * The global configuration Scopes\store.
 * 
 * <p>
 * This is one kind of {@link Scopes}
 * </p>
 * 
 */
public class ConfigurationScopes extends Scopes {

	/**
	 * Synchronized on the class, so only the store lookup is serialised; the Scope calls that
	 * follow run outside this lock.
	 */
	public static synchronized IZKPreferenceStore getStore() {
		return SettingPlugin.getDefault().getZKPreferenceProvider()
				.getConfigurationPreferenceStore();
	}

	public static String get(String name) {
		return new Scope(ATTR_PREFIX, getStore()).get(name);
	}

	public static String get(String name, String def) {
		return new Scope(ATTR_PREFIX, getStore()).get(name, def);
	}

	public static void set(String name, String value) {
		new Scope(ATTR_PREFIX, getStore()).set(name, value);
	}

	public static void remove(String name) {
		new Scope(ATTR_PREFIX, getStore()).remove(name);
	}
}
