/*
 * Holds named context properties read from and written back to a context XML element. A
 * LinkedHashMap keeps properties in insertion order, and each name maps to a small map holding
 * only a value entry, so getProperty returns null for an unknown name.
 */
package org.zkoss.eclipse.zks.template.config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.util.XMLs;

public class ContextDef extends XMLDef {
	LinkedHashMap<String, HashMap<String, String>> props = new LinkedHashMap<String, HashMap<String, String>>();
	
	public ContextDef(){
		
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
		// Clearing first makes restore replace earlier content rather than merge; text is trimmed,
		// so "  8080 " is stored as "8080", and a repeated name keeps its first position but takes
		// the last value.
		props.clear();
		NodeList nl = XMLs.queryNodeList(elm, "property");
		final int size = nl.getLength();
		for( int i = 0; i < size ; i++){
			Element el = (Element) nl.item(i);
			String txt = XMLs.queryText(el).trim();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", txt);
			props.put(el.getAttribute("name"), map);
		}
	}

	@Override
	public Element toXML(Document doc) {
		// Properties are written in stored order, each as a property child with a name attribute
		// and its value as text.
		Element el = doc.createElement("context");
		for( Map.Entry<String, HashMap<String, String>> entry : props.entrySet()){
			Element p = doc.createElement("property");
			p.setAttribute("name", entry.getKey());
			XMLs.setText(p, entry.getValue().get("value"));
			el.appendChild(p);
		}
		return el;
	}

}
