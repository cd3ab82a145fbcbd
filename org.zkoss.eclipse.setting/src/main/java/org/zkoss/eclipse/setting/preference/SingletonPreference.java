package org.zkoss.eclipse.setting.preference;

/**
 * <code>SingletonPreference</code> is a class that represents a 
 * Preference that uses an Instanced (or Singleton) Scope.  It does not differentiate
 * between Projects.
 */
abstract class SingletonPreference extends Preference {
	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal a String representing the default value for this 
	 * 			Preference.
	 */
	public SingletonPreference(String name, String defaultVal) {
		// Preference converts the default to text. Subclasses decide where getString and setString
		// read and write, and every typed getter and setter goes through them.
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
	public SingletonPreference(String name, boolean defaultVal) {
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
	public SingletonPreference(String name, int defaultVal) {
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
	public SingletonPreference(String name, long defaultVal) {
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
	public SingletonPreference(String name, float defaultVal) {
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
	public SingletonPreference(String name, double defaultVal) {
		super(name,defaultVal);
	}

	/**
	 * gets the boolean representation of this preference in the 
	 * {@link InstanceScope}.  Based on the subclass's implementation
	 * of this preference, a more specific boolean value may be returned.
	 */
	public boolean getBoolean() {
		// Boolean.parseBoolean does not throw: any text other than "true" (case ignored) gives
		// false, not the default.
		String val = getString();
		try {
			return Boolean.parseBoolean(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getBooleanDefault();
		}
	}

	/**
	 * gets the integer representation of this preference in the 
	 * {@link InstanceScope}. Based on the subclass's implementation
	 * of this preference, a more specific integer value may be returned.
	 */
	public int getInt() {
		// Text that is not a valid int, e.g. "12.0" or "3000000000", prints a stack trace and
		// returns getIntDefault. That call itself throws if the default is not an int.
		String val = getString();
		try {
			return Integer.parseInt(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getIntDefault();
		}
	}
	
	/**
	 * gets the long representation of this preference in the 
	 * {@link InstanceScope}. Based on the subclass's implementation
	 * of this preference, a more specific long value may be returned.
	 */
	public long getLong() {
		// A long accepts "3000000000", but "3e9" or "12.0" fall back to the default.
		String val = getString();
		try {
			return Long.parseLong(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getLongDefault();
		}
	}

	/**
	 * gets the float representation of this preference in the 
	 * {@link InstanceScope}. Based on the subclass's implementation
	 * of this preference, a more specific float value may be returned.
	 */
	public float getFloat() {
		// Float.parseFloat accepts "1e3" (1000.0) and surrounding whitespace. A null from
		// getString makes it throw, which is caught here and turned into the default.
		String val = getString();
		try {
			return Float.parseFloat(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getFloatDefault();
		}
	}
	
	/**
	 * gets the double representation of this preference in the 
	 * {@link InstanceScope}.  Based on the subclass's implementation
	 * of this preference, a more specific double value may be returned.
	 */
	public double getDouble() {
		String val = getString();
		try {
			return Double.parseDouble(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getDoubleDefault();
		}
	}
	
	/**
	 * sets the boolean representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public void setBoolean(boolean val) {
		// Each setter stores the toString form so the matching getter reads it back, e.g.
		// setDouble(0.1) stores "0.1".
		setString(Boolean.toString(val));
	}

	/**
	 * sets the integer representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public void setInt(int val) {
		setString(Integer.toString(val));
	}

	/**
	 * sets the long representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public void setLong(long val) {
		setString(Long.toString(val));
	}

	/**
	 * sets the double representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public void setDouble(double val) {
		setString(Double.toString(val));
	}

	/**
	 * sets the float representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public void setFloat(float val) {
		setString(Float.toString(val));
	}

	/**
	 * gets the String representation of this preference in the 
	 * {@link InstanceScope}.  Based on the subclass's implementation
	 * of this preference, a more specific String value may be returned.
	 */
	public abstract String getString();
	
	/**
	 * sets the String representation of this preference in the 
	 * {@link InstanceScope}.
	 */
	public abstract void setString(String val);
	
	/**
	 * deletes the value for this preference.
	 */
	public abstract void remove();
}
