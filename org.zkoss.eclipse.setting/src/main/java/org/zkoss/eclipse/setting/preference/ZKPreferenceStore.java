/*
 * Preference store bound to an Eclipse scope and qualifier. Its typed getters read the stored
 * value as a string and convert it themselves. They return the caller's default when the string is
 * empty or cannot be parsed. The one-argument getters delegate with fixed fallbacks.
 */
package org.zkoss.eclipse.setting.preference;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

@SuppressWarnings("restriction")
public class ZKPreferenceStore extends ScopedPreferenceStore implements IZKPreferenceStore {

	public ZKPreferenceStore(IScopeContext context, String qualifier) {
		super(context, qualifier);
	}
	
	/**
	 * get string value
	 * @param key String
	 * @param def String
	 * @return String
	 */
	@Override
	public String getString(String key, String def) {
		// The inherited lookup gives an empty string when no value is stored, so both absent and
		// empty values yield def.
		String val = super.getString(key);
		if ("".equals(val))
			return def;
		return val;	
	}
	
	public boolean getBoolean(final String name) {
		// A missing key reads as false.
		return getBoolean(name, false);
	}
	
	@Override
	public boolean getBoolean(final String name, boolean def) {
		String value = getString(name);
		if ("".equals(value)) {
			return def;
		}
		try {
			// parseBoolean ignores case, so "TRUE" gives true, while any other text such as "yes"
			// gives false rather than def.
			return Boolean.parseBoolean(value);
		} catch (Exception e) {
			return def;
		}
	}

	public double getDouble(final String name) {
		// Missing or unparsable values give -1, not zero; the int, float and long overloads do the
		// same.
		return getDouble(name, -1d);
	}

	@Override
	public double getDouble(final String name, double def) {
		String value = getString(name);
		if ("".equals(value)) {
			return def;
		}
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return def;
		}
	}

	public float getFloat(final String name) {
		return getFloat(name, -1f);
	}

	@Override
	public float getFloat(final String name, float def) {
		String value = getString(name);
		if ("".equals(value)) {
			return def;
		}
		try {
			return Float.parseFloat(value);
		} catch (Exception e) {
			return def;
		}
	}

	public int getInt(final String name) {
		return getInt(name, -1);
	}

	@Override
	public int getInt(final String name, int def) {
		String value = getString(name);
		if ("".equals(value)) {
			return def;
		}
		try {
			// For "12abc" or " 7", parseInt throws NumberFormatException, because it does not
			// trim, and def is returned.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return def;
		}
	}

	public long getLong(final String name) {
		return getLong(name, -1);
	}

	@Override
	public long getLong(final String name, long def) {
		String value = getString(name);
		if ("".equals(value)) {
			return def;
		}
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return def;
		}
	}
}
