package org.zkoss.eclipse.setting.preference;

import java.io.IOException;

import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * <code>ChainedPreferenceStore</code> chains two <code>IZKPreferenceStore</code>
 * ,which has a higher priority to a lower priority. 
 */
public class ChainedPreferenceStore implements IZKPreferenceStore {

	/**
	 * Receives every write, default, listener and save; the chained stores are only read.
	 */
	IZKPreferenceStore main;
	/**
	 * Searched in array order after main, so an earlier store wins over a later one.
	 */
	IZKPreferenceStore[] chain;
	
	/**
	 * constructor
	 * 
	 * @param main main store
	 * @param secondary secondary store
	 */
	public ChainedPreferenceStore(IZKPreferenceStore main, IZKPreferenceStore secondary) {
		this(main, new IZKPreferenceStore[]{secondary});
	}
	
	/**
	 * constructor
	 * 
	 * @param main main store
	 * @param chain secondary store
	 */
	public ChainedPreferenceStore(IZKPreferenceStore main, IZKPreferenceStore[] chain) {
		this.main=main;
		this.chain=chain;
	}
	
	/**
	 * saves this store
	 */
	public void save() throws IOException {
		main.save();
	}
	
	/**
	 * adds property change listenr
	 */
	public void addPropertyChangeListener(IPropertyChangeListener listener) {
		main.addPropertyChangeListener(listener);
		
	}
	
	/**
	 * checks if the store has this name
	 */
	public boolean contains(String name) {
		// True if any store in the chain holds the name, even when main does not.
		if(main.contains(name))
			return true;
		for(IZKPreferenceStore o : chain) {
			if(o.contains(name))
				return true;
		}
		return false;
	}

	/**
	 * fires property change event
	 */
	public void firePropertyChangeEvent(String name, Object oldValue,
			Object newValue) {
		main.firePropertyChangeEvent(name, oldValue, newValue);		
	}

	/**
	 * gets default boolean value
	 */
	public boolean getDefaultBoolean(String name) {
		// Defaults are read from main only, never from the chained stores.
		return main.getDefaultBoolean(name);
	}

	/**
	 * gets default double value
	 */
	public double getDefaultDouble(String name) {
		return main.getDefaultDouble(name);
	}

	/**
	 * gets default float value
	 */
	public float getDefaultFloat(String name) {
		return main.getDefaultFloat(name);
	}

	/**
	 * gets default int value
	 */
	public int getDefaultInt(String name) {
		return main.getDefaultInt(name);
	}

	/**
	 * gets default long value
	 */
	public long getDefaultLong(String name) {
		return main.getDefaultLong(name);
	}

	/**
	 * gets default string value
	 */
	public String getDefaultString(String name) {
		return main.getDefaultString(name);
	}
	
	/**
	 *gets boolean value (default is false)
	 */
	public boolean getBoolean(String name) {
		return getBoolean(name,false);
	}

	/**
	 * gets the boolean value of the key name in this store
	 */
	public boolean getBoolean(String name, boolean def) {
		// This reads the chained string, so a value found in any store counts. Empty means unset
		// and gives def. Non-empty text other than "true" (case ignored) yields false, not def.
		String value = getString(name);
		if(!"".equals(value)) {
			try{
				return Boolean.parseBoolean(value);
			}catch(Exception e){
				return def;
			}
		}
		return def;
	}

	/**
	 * gets the double value (default is -1)
	 */
	public double getDouble(String name) {
		// -1 is what every one-argument numeric getter returns when no store has a usable value.
		return getDouble(name,-1);
	}

	/**
	 * gets the double value of the key name in this store
	 */
	public double getDouble(String name, double def) {
		String value = getString(name);
		if(!"".equals(value)) {
			try{
				return Double.parseDouble(value);
			}catch(Exception e){
				return def;
			}
		}
		return def;
	}

	/**
	 * gets the float value (default is -1)
	 */
	public float getFloat(String name) {
		return getFloat(name,-1);
	}

	/**
	 * gets the float value of the key name in this store
	 */
	public float getFloat(String name, float def) {
		String value = getString(name);
		if(!"".equals(value)) {
			try{
				return Float.parseFloat(value);
			}catch(Exception e){
				return def;
			}
		}
		return def;
	}

	/**
	 * gets the int value (default is -1)
	 */
	public int getInt(String name) {
		return getInt(name,-1);
	}

	/**
	 * gets the int value of the key name in this store
	 */
	public int getInt(String name, int def) {
		String value = getString(name);
		if(!"".equals(value)) {
			try{
				// Empty or unparsable text gives def. Example: main holds "", the first chained
				// store "5" and the second "7", so the result is 5. "3000000000" overflows int and
				// gives def.
				return Integer.parseInt(value);
			}catch(Exception e){
				return def;
			}
		}
		return def;
	}

	/**
	 * gets the long value (default is -1)
	 */
	public long getLong(String name) {
		return getLong(name,-1);
	}

	/**
	 * gets the long value of the key name in this store
	 */
	public long getLong(String name, long def) {
		String value = getString(name);
		if(!"".equals(value)) {
			try{
				return Long.parseLong(value);
			}catch(Exception e){
				return def;
			}
		}
		return def;
	}

	/**
	 * gets the string value
	 */
	public String getString(String name) {
		return getString(name,"");
	}

	/**
	 * gets the string value of the key name in this store
	 */
	public String getString(String name, String def) {
		// Only the empty string counts as unset; any other value from main is returned without
		// looking at the chain. If every store returns "", def is returned.
		String value = main.getString(name);
		if("".equals(value)) {
			for(IZKPreferenceStore o : chain) {
				value= o.getString(name);
				if(!"".equals(value))
					return value;
			}
			return def;
		}
		return value;
	}

	/**
	 *  checks if the value is default
	 */
	public boolean isDefault(String name) {
		return main.isDefault(name);
	}

	/**
	 * checks the store if needs to be saved
	 */
	public boolean needsSaving() {
		return main.needsSaving();
	}

	/**
	 * puts the string value to this store
	 */
	public void putValue(String name, String value) {
		// Writes go to main alone; the chained stores are never changed through this class.
		main.putValue(name, value);
	}

	/**
	 * removes a property change listener from this store
	 */
	public void removePropertyChangeListener(IPropertyChangeListener listener) {
		main.removePropertyChangeListener(listener);
	}

	/**
	 * sets the default double value on the given key name
	 */
	public void setDefault(String name, double value) {
		main.setDefault(name, value);
	}

	/**
	 * sets the default float value on the given key name
	 */
	public void setDefault(String name, float value) {
		main.setDefault(name, value);
	}

	/**
	 * sets the default int value on the given key name
	 */
	public void setDefault(String name, int value) {
		main.setDefault(name, value);
	}

	/**
	 * sets the default long value on the given key name
	 */
	public void setDefault(String name, long value) {
		main.setDefault(name, value);
	}

	/**
	 * sets the default string value on the given key name
	 */
	public void setDefault(String name, String defaultObject) {
		main.setDefault(name, defaultObject);
	}

	/**
	 * sets the default boolean value on the given key name
	 */
	public void setDefault(String name, boolean value) {
		main.setDefault(name, value);
	}

	/**
	 * sets to default
	 */
	public void setToDefault(String name) {
		main.setToDefault(name);
	}

	/**
	 * sets the double value on the given key name
	 */
	public void setValue(String name, double value) {
		main.setValue(name, value);
	}

	/**
	 * sets the float value on the given key name
	 */
	public void setValue(String name, float value) {
		main.setValue(name, value);
	}

	/**
	 * sets the int value on the given key name
	 */
	public void setValue(String name, int value) {
		main.setValue(name, value);
	}

	/**
	 * sets the long value on the given key name
	 */
	public void setValue(String name, long value) {
		main.setValue(name, value);
	}

	/**
	 * sets the string value on the given key name
	 */
	public void setValue(String name, String value) {
		main.setValue(name, value);
	}


	/**
	 * sets the boolean value on the given key name
	 */
	public void setValue(String name, boolean value) {
		main.setValue(name, value);
	}
}
