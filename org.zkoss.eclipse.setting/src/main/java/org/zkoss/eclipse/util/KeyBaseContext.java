package org.zkoss.eclipse.util;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values by key, with an optional parent: a key not set here is looked up in the parent, so a
 * child context sees everything its parent holds while its own sets stay its own.
 */
public class KeyBaseContext {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]*)\\}");

	protected KeyBaseContext parent;
	protected LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public KeyBaseContext(){
	}

	public KeyBaseContext(KeyBaseContext parent){
		this.parent = parent;
	}

	/**
	 * The value set here, else the parent's; null when neither holds the key.
	 */
	public Object get(String key){
		if(values.containsKey(key))
			return values.get(key);
		return parent == null ? null : parent.get(key);
	}

	/**
	 * The value as text (toString), null when there is none.
	 */
	public String getString(String key){
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public void set(String key, Object value){
		values.put(key, value);
	}

	/**
	 * Removes the key set here; a parent's value for it shows again.
	 */
	public Object remove(String key){
		return values.remove(key);
	}

	/**
	 * Every key, the parent's first, each once.
	 */
	public String[] keys(){
		Set<String> keys = new LinkedHashSet<String>();
		if(parent != null){
			for(String key : parent.keys())
				keys.add(key);
		}
		keys.addAll(values.keySet());
		return keys.toArray(new String[keys.size()]);
	}

	/**
	 * Replaces each ${key} in the text by its value, e.g. "src/${name}.zul" gives "src/hello.zul"
	 * when name is "hello". A key without a value is left as written.
	 */
	public String resolve(String text){
		if(text == null)
			return null;
		Matcher m = VARIABLE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			String value = getString(m.group(1).trim());
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
