package org.zkoss.eclipse.setting.preference;

import org.eclipse.jface.preference.IPersistentPreferenceStore;

/**
 * A persistent preference store whose getters also take the value to return when the name is
 * unset (stored as an empty string) or does not parse.
 */
public interface IZKPreferenceStore extends IPersistentPreferenceStore {

	String getString(String name, String def);

	boolean getBoolean(String name, boolean def);

	int getInt(String name, int def);

	long getLong(String name, long def);

	float getFloat(String name, float def);

	double getDouble(String name, double def);
}
