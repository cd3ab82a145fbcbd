package org.zkoss.eclipse.setting.preference;

import org.zkoss.eclipse.util.ConfigurationScopes;

/**
 * <code>ConfigurationPreference</code> is a class that represents 
 * a {@link SingletonPreference} that uses the {@link ConfigurationScope}.
 */
public class ConfigurationPreference extends SingletonPreference {
	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal a String representing the default value for this 
	 * 			Preference.
	 */
	public ConfigurationPreference(String name, String defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal A boolean representing the default value for this 
	 * 			Preference. It's internally converted to a String for 
	 * 			storage in the Preferences.
	 */
	public ConfigurationPreference(String name, boolean defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal An int representing the default value for this 
	 * 			Preference. It's internally converted to a String for 
	 * 			storage in the Preferences.
	 */
	public ConfigurationPreference(String name, int defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal A long representing the default value for this 
	 * 			Preference. It's internally converted to a String for 
	 * 			storage in the Preferences.
	 */
	public ConfigurationPreference(String name, long defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal A float representing the default value for this 
	 * 			Preference. It's internally converted to a String for 
	 * 			storage in the Preferences.
	 */
	public ConfigurationPreference(String name, float defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal A double representing the default value for this 
	 * 			Preference. It's internally converted to a String for 
	 * 			storage in the Preferences.
	 */
	public ConfigurationPreference(String name, double defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * gets the String representation of this preference in the 
	 * {@link ConfigurationScope}.
	 */
	public String getString() {
		// Passes this preference's name, with its string default as the fallback argument, to
		// ConfigurationScopes. The typed getters of SingletonPreference parse the result.
		return ConfigurationScopes.get(getName(),getStringDefault());
	}
	
	/**
	 * sets the String representation of this preference in the 
	 * {@link ConfigurationScope}.
	 */
	public void setString(String val) {
		// The typed setters in SingletonPreference convert to a string and come through here, e.g.
		// setInt(3) stores "3".
		ConfigurationScopes.set(getName(),val);
	}
	
	/**
	 * deletes the value for this preference
	 */
	public void remove() {
		// Removes only this preference's name; later reads pass the string default again.
		ConfigurationScopes.remove(getName());
	}
	
	/**
	 * returns the native preference store for the {@link ConfigurationScope}
	 */
	public IZKPreferenceStore getNativeStore() {
		// Exposes the whole store behind ConfigurationScopes rather than this one name.
		return ConfigurationScopes.getStore();
	}
}
