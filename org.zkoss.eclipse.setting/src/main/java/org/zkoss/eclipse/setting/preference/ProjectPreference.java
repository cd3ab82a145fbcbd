package org.zkoss.eclipse.setting.preference;

import org.eclipse.core.resources.IProject;
import org.zkoss.eclipse.util.ProjectScopes;

/**
 * <code>ProjectPreference</code> is a class that represents a 
 * {@link Preference} that uses the {@link ProjectScope}.
 */
public class ProjectPreference extends Preference {
	/**
	 * Leaves the name and default null, so getName returns null.
	 */
	protected ProjectPreference(){
		
	}
	
	/**
	 * constructor
	 * 
	 * @param name The name of this preference.
	 * @param defaultVal a String representing the default value for this 
	 * 			Preference.
	 */
	public ProjectPreference(String name, String defaultVal) {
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
	public ProjectPreference(String name, boolean defaultVal) {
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
	public ProjectPreference(String name, int defaultVal) {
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
	public ProjectPreference(String name, long defaultVal) {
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
	public ProjectPreference(String name, float defaultVal) {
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
	public ProjectPreference(String name, double defaultVal) {
		super(name,defaultVal);
	}
	
	/**
	 * gets the String representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public String getString(IProject prj) {
		// Passes the given project, this preference's name and its string default to
		// ProjectScopes.
		return ProjectScopes.get(prj, getName(),getStringDefault());
	}
	
	/**
	 * sets the String representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setString(IProject prj, String val) {
		ProjectScopes.set(prj, getName(),val);
	}
	
	/**
	 * returns the native preference store for the {@link ProjectScope}
	 */
	public IZKPreferenceStore getNativeStore(IProject prj) {
		return ProjectScopes.getStore(prj);
	}
	
	/**
	 * gets the boolean representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public boolean getBoolean(IProject prj) {
		// Boolean.parseBoolean does not throw, so stored text other than "true" (case ignored)
		// gives false rather than the default.
		String val = getString(prj);
		try {
			return Boolean.parseBoolean(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getBooleanDefault();
		}
	}

	/**
	 * gets the integer representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public int getInt(IProject prj) {
		// Unparsable or overflowing text, e.g. "3000000000", prints a stack trace and returns the
		// default. If the default does not parse either, getIntDefault throws.
		String val = getString(prj);
		try {
			return Integer.parseInt(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getIntDefault();
		}
	}
	
	/**
	 * gets the long representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public long getLong(IProject prj) {
		String val = getString(prj);
		try {
			return Long.parseLong(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getLongDefault();
		}
	}

	/**
	 * gets the float representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public float getFloat(IProject prj) {
		// "1e3" parses to 1000.0, while text like "abc" falls back to getFloatDefault.
		String val = getString(prj);
		try {
			return Float.parseFloat(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getFloatDefault();
		}
	}
	
	/**
	 * gets the double representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public double getDouble(IProject prj) {
		String val = getString(prj);
		try {
			return Double.parseDouble(val);
		} catch (Exception x) {
			x.printStackTrace();
			return getDoubleDefault();
		}
	}
	
	/**
	 * sets the boolean representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setBoolean(IProject prj,boolean val) {
		// Setters store the toString form, which the getters parse back: setInt(prj, 7) stores "7"
		// and getInt(prj) returns 7.
		setString(prj, Boolean.toString(val));
	}

	/**
	 * sets the integer representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setInt(IProject prj,int val) {
		setString(prj, Integer.toString(val));
	}

	/**
	 * sets the long representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setLong(IProject prj,long val) {
		setString(prj, Long.toString(val));
	}
	
	/**
	 * sets the double representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setDouble(IProject prj,double val) {
		setString(prj, Double.toString(val));
	}
	
	/**
	 * sets the float representation of this preference in the 
	 * {@link ProjectScope}.
	 */
	public void setFloat(IProject prj,float val) {
		setString(prj, Float.toString(val));
	}
	
	/**
	 * deletes the value for this preference
	 */
	public void remove(IProject prj) {
		// Removes only this preference's name, and only for the given project.
		ProjectScopes.remove(prj, getName());
	}
}
