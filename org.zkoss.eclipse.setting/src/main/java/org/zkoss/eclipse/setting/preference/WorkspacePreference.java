package org.zkoss.eclipse.setting.preference;

import org.zkoss.eclipse.util.WorkspaceScopes;

/**
 * <code>WorkspacePreference</code> is a class that represents a {@link Preference} that uses 
 * the {@link WorkspaceScope}.
 */
public class WorkspacePreference extends SingletonPreference {
	
	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal a String representing the default value for this 
	 * 			Preference.
	 */
	public WorkspacePreference(String name, String defaultVal) {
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
	public WorkspacePreference(String name, boolean defaultVal) {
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
	public WorkspacePreference(String name, int defaultVal) {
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
	public WorkspacePreference(String name, long defaultVal) {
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
	public WorkspacePreference(String name, float defaultVal) {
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
	public WorkspacePreference(String name, double defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * gets the String representation of this preference in the 
	 * {@link WorkspaceScope}.
	 */
	public String getString() {
		// Passes this preference's name and its string default to WorkspaceScopes; the typed
		// getters in SingletonPreference parse the text returned here.
		return WorkspaceScopes.get(getName(),getStringDefault());
	}
	
	/**
	 * sets the String representation of this preference in the 
	 * {@link WorkspaceScope}.
	 */
	public void setString(String val) {
		// Every typed setter in SingletonPreference reaches this with a string, e.g.
		// setBoolean(true) stores "true".
		WorkspaceScopes.set(getName(),val);
	}
	
	/**
	 * deletes the value for this preference
	 */
	public void remove() {
		// Deletes this name only; later reads pass the string default again.
		WorkspaceScopes.remove(getName());
	}

	/**
	 * returns the native preference store for the {@link WorkspaceScope}
	 */
	public IZKPreferenceStore getNativeStore() {
		// Exposes the whole store behind WorkspaceScopes, not just this one name.
		return WorkspaceScopes.getStore();
	}
}
