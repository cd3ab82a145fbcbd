package org.zkoss.eclipse.setting.preference;

/**
 * <code>Preference</code> provides a functional design when dealing with
 * already well defined preferences.
 */
public class Preference {
	private String storeName;

	/**
	 * Every default is held as text, and typed defaults are parsed from it on each call.
	 */
	private String defaultVal;
	
	protected Preference(){
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, String defaultVal) {
		this.storeName=name;
		this.defaultVal=defaultVal;
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, boolean defaultVal) {
		this.storeName=name;
		this.defaultVal=Boolean.toString(defaultVal);
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, int defaultVal) {
		this.storeName=name;
		this.defaultVal=Integer.toString(defaultVal);
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, long defaultVal) {
		this.storeName=name;
		this.defaultVal=Long.toString(defaultVal);
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, float defaultVal) {
		this.storeName=name;
		this.defaultVal=Float.toString(defaultVal);
	}
	
	/**
	 * constructor
	 * 
	 * @param name
	 * @param defaultVal
	 */
	public Preference(String name, double defaultVal) {
		this.storeName=name;
		this.defaultVal=Double.toString(defaultVal);
	}
	
	/**
	 * gets the name of the store
	 */
	public String getName() {
		return this.storeName;
	}
	
	/**
	 * gets the default boolean value
	 */
	public boolean getBooleanDefault() {
		// Any text other than "true" (case ignored) gives false.
		return Boolean.parseBoolean(this.defaultVal);
	}

	/**
	 * gets the default string value
	 */
	public String getStringDefault() {
		return this.defaultVal;
	}
	
	/**
	 * gets the default int value
	 */
	public int getIntDefault() {
		// Throws NumberFormatException when the default does not parse. Examples are a preference
		// built with the String "abc", or a double default "1.5" read as an int.
		return Integer.parseInt(this.defaultVal);
	}

	/**
	 * gets the default long value
	 */
	public long getLongDefault() {
		return Long.parseLong(this.defaultVal);
	}
	
	/**
	 * gets the default double value
	 */
	public double getDoubleDefault() {
		return Double.parseDouble(this.defaultVal);
	}
	
	/**
	 * gets the default float value
	 */
	public float getFloatDefault() {
		return Float.parseFloat(this.defaultVal);
	}
	
	/**
	 * applies these defaults to a {@link IZKPreferenceStore}.
	 * 
	 * @param store The {@link IZKPreferenceStore} to which these preferences
	 * 			will be applied.
	 * @param preferences the {@link Preference}s that will be applied as
	 * 			defaults to the given {@link IZKPreferenceStore}.
	 */
	public static void applyDefault(IZKPreferenceStore store, Preference[] preferences) {
		// Only the string form of each default is registered. A null array or element throws
		// NullPointerException.
		for(Preference pref : preferences) {
			store.setDefault(pref.getName(),pref.getStringDefault());
		}
	}
}
