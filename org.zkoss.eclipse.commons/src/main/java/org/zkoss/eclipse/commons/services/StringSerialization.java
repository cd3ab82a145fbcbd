/*
 * Base for objects that travel as text, each holding a version string, an ordered list of string
 * parameters and a string-to-string attribute map. serialize turns the object into Java properties
 * text with comment lines removed, and deserialize parses such text back. Subclasses override the
 * prefixed protected pair and call super first, so nested objects can share one Properties set,
 * each key starting with its owner's prefix. Null strings are written as a "[NULL]" marker that
 * getPropString turns back into null.
 */
package org.zkoss.eclipse.commons.services;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

public abstract class StringSerialization {
	
	private Map<String, String> attributes = new HashMap<String, String>();
	/**
	 * The base methods never write the version; Requirement stores it under "ver".
	 */
	private String version = "0.0.1";
	protected void setVersion(String version){
		this.version = version;
	}
	public String getVersion(){
		return this.version;
	}
	
	private List<String> parameters = new ArrayList<String>();
	public List<String> getParameters() {
		return parameters;
	}
	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}
	
	public void addParameter(String parameter) {
		this.parameters.add(parameter);
	}
	
	/**
	 * A position past the end gives null, but a negative position still reaches get and throws
	 * IndexOutOfBoundsException.
	 */
	public String getParameter(int pos) {
		if (this.parameters.size() > pos)
			return this.parameters.get(pos);
		else
			return null;
	}
	
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void setAttribute(String name, String value) {
		this.attributes.put(name, value);
	}
	
	public String getAttribute(String name) {
		return this.attributes.get(name);
	}
	
	public String serialize() throws IOException {
		Properties prop = new Properties();
		this.serialize("", prop);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		prop.store(baos, null);
		baos.flush();
		
		String text = new String(baos.toByteArray(), "8859_1");
		
		BufferedReader br = new BufferedReader(new StringReader(text));
		String line = null;
		StringBuffer result = new StringBuffer();
		while((line = br.readLine()) != null) {
			if (line.startsWith("#"))
				continue;
			result.append(line).append("\n");
		}
		return result.toString();
	}
	
	public void deserialize(String data) throws IOException {
		Properties prop = new Properties();
		// Encoded as ISO 8859-1 to match the bytes serialize decoded, so escapes round-trip
		// unchanged.
		prop.load(new ByteArrayInputStream(data.getBytes("8859_1")));
		this.deserialize("", prop);
	}
	
	/**
	 * Parameters are replaced only when "parms.size" is present and numeric, otherwise the current
	 * list stays; missing entries below that size come back as null. Attributes are always
	 * replaced by a fresh map of every key under "<prefix>attrs.", so data without any leaves the
	 * map empty.
	 */
	protected void deserialize(String prefix, Properties data) throws IOException {
		if (this.getPropString(data, prefix, "parms.size") != null) {
			try {
				int sz = Integer.parseInt(this.getPropString(data, prefix, "parms.size"));
				List ps = new LinkedList();
				for(int i=0;i<sz;i++) {
					ps.add(this.getPropString(data, prefix, "parms." + i));
				}
				this.setParameters(ps);
			} catch (NumberFormatException e) {
				//do nothing
			}
		}
		this.setAttributes(this.getPropMap(data, prefix, "attrs"));
	}
	
	/**
	 * An empty or null parameter list writes no "parms.size"; parameters ["a","b"] under prefix
	 * "cmds.0." give "cmds.0.parms.size"=2, "cmds.0.parms.0"=a and "cmds.0.parms.1"=b.
	 */
	protected  void serialize(String prefix, Properties data) throws IOException {
		List parms = this.getParameters();
		if (parms != null && parms.size() > 0) {
			int size = parms.size();
			this.setPropString(data, prefix, "parms.size", Integer.toString(size));
			for(int i = 0; i < size;i ++) {
				this.setPropString(data, prefix, "parms." + i, (String) parms.get(i));
			}
		}
		this.setPropMap(data, prefix, "attrs", this.getAttributes());
	}
	
	/***properties helper**/
	private void setPropValue(Properties props, String name, String value) {
		if (value == null)
			value = "[NULL]";
		props.setProperty(name, value);
	}
	
	/**
	 * An absent key and the "[NULL]" marker both yield null, so a missing field cannot be told
	 * apart from a null one.
	 */
	private String getPropValue(Properties props, String name) {
		String ret = props.getProperty(name);
		if ("[NULL]".equals(ret)) {
			ret = null;
		}
		return ret;
	}
	
	protected void setPropString(Properties prop, String pre, String name, String value){
		String fname = pre + name;
		setPropValue(prop, fname, value);
	}
	
	/**
	 * Keys are plain concatenation of prefix and name, so a nested prefix must end in "." to keep
	 * levels apart, as Result's "cmds.<i>." does.
	 */
	protected String getPropString(Properties prop, String pre, String name){
		String fname = pre + name;
		return getPropValue(prop, fname);
	}
	
	protected void setPropMap(Properties prop, String pre, String name, Map<String, String> value){
		if (value != null) {
			Iterator<Entry<String, String>> keys = value.entrySet().iterator();
			while(keys.hasNext()){
				Map.Entry<String, String> mapentry = keys.next();
				String fname = pre + name + "." + mapentry.getKey();
				setPropValue(prop, fname, mapentry.getValue());
			}
		}
	}
	
	/**
	 * Scans every property on each call and keeps those under "<pre><name>.", using the rest of
	 * the key as the map key; values are copied as stored, without the marker translation
	 * getPropString applies.
	 */
	protected Map<String, String> getPropMap(Properties prop, String pre, String name){
		Map<String, String> result = new HashMap<String, String>();
		Iterator keys = prop.entrySet().iterator();
		String keyPre = pre + name + ".";
		while(keys.hasNext()) {
			Map.Entry entry = (Entry) keys.next();
			String key = (String) entry.getKey();
		
			if (key.startsWith(keyPre)) {
				String tmpkey = key.substring(keyPre.length());
				result.put(tmpkey, (String) entry.getValue());
			}
		}
		return result;		
	}
	
	/**
	 * Uses the layout "<pre><name>.size" and "<pre><name>.parms.<i>", unlike the base parameters,
	 * which sit under "parms.size" and "parms.<i>" directly below the prefix; an empty or null
	 * list writes nothing.
	 */
	protected void setPropList(Properties prop, String pre, String name, List<String> value){
		String listpre = pre + name + ".";
		if (value != null && value.size() > 0) {
			int size = value.size();
			prop.setProperty(listpre + "size", Integer.toString(size));
			for(int i = 0; i < size; i ++) {
				prop.setProperty(listpre +"parms." + i, value.get(i));
			}
		}
	}
	
	/**
	 * A missing or non-numeric size gives an empty list, and any element missing below the size
	 * comes back as null.
	 */
	protected List<String> getPropList(Properties prop, String pre, String name){
		List<String> result = new ArrayList<String>();
		String listpre = pre + name + ".";
		try {
			String size = prop.getProperty(listpre + "size");
			int sz = Integer.parseInt(size);
			for(int i=0; i < sz; i++) {
				result.add(prop.getProperty(listpre + "parms." + i));
			}
		} catch (NumberFormatException e) {
			//do nothing
		} catch (NullPointerException e) {
			
		}
		return result;		
	}

}
