/*
 * Describes a processor by id and class plus ordered named properties that hold only a value.
 * restore reloads all three from a processor element, clearing earlier properties, and toXML emits
 * the same element layout with properties in stored order. getProperty returns null for names not
 * present.
 */
package org.zkoss.eclipse.zks.template.config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.util.XMLs;

public class ProcessorDef extends XMLDef {
	String clazz;
	String id;
	LinkedHashMap<String, HashMap<String, String>> props = new LinkedHashMap<String, HashMap<String, String>>();
	
	
	public ProcessorDef(){
		
	}
	public ProcessorDef( String id, String clazz){
		super();
		this.id =id;
		this.clazz = clazz;
	}
	public String getClazz() {
		return clazz;
	}


	public void setClazz(String clazz) {
		this.clazz = clazz;
	}


	
	public String getId(){
		return id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void removeProperty( String name){
		props.remove(name);
	}
	
	public String getProperty( String name) {
		HashMap<String, String> map = props.get(name);
		if( map == null) return null;
		return map.get("value");
	}
	
	

	public String[] getPropertyNames(){
		return props.keySet().toArray(new String[props.size()]);
	}
	
	@Override
	public void restore(Element elm) throws Exception {
		clazz = elm.getAttribute("class");
		id = elm.getAttribute("id");
		// Clearing first makes restore replace rather than merge; text is stored untrimmed, and a
		// repeated name keeps its first position with the last value.
		props.clear();
		NodeList nl = XMLs.queryNodeList(elm, "property");
		final int size = nl.getLength();
		for( int i = 0; i < size ; i++){
			Element el = (Element) nl.item(i);
			String txt = XMLs.queryText(el);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", txt);
			props.put(el.getAttribute("name"), map);
		}
		
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("processor");
		// Unlike the properties, class and id are written with no null check.
		el.setAttribute("class", clazz);
		el.setAttribute("id", id);
		for( Map.Entry<String, HashMap<String, String>> entry : props.entrySet()){
			Element p = doc.createElement("property");
			p.setAttribute("name", entry.getKey());
			XMLs.setText(p, entry.getValue().get("value"));
			el.appendChild(p);
		}
		
		return el;
	}

}
