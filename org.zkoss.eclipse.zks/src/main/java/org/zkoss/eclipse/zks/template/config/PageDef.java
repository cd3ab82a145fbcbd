/*
 * Describes a page template: class, title, info and an ordered set of properties, each carrying
 * value, editor and label strings. restore fills all of these from a page element, replacing
 * earlier properties, and toXML writes them back in the same element layout. Property lookups by
 * name return null when the name is not present.
 */
package org.zkoss.eclipse.zks.template.config;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.util.XMLs;

public class PageDef extends XMLDef {
	String clazz;
	String title;
	String info;
	LinkedHashMap<String, HashMap<String, String>> props = new LinkedHashMap<String, HashMap<String, String>>();
	
	
	public PageDef(){
		
	}
	public PageDef( String clazz){
		super();
		this.clazz = clazz;
	}
	public String getClazz() {
		return clazz;
	}


	public void setClazz(String clazz) {
		this.clazz = clazz;
	}


	
	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getInfo() {
		return info;
	}


	public void setInfo(String info) {
		this.info = info;
	}

	public void removeProperty( String name){
		props.remove(name);
	}
	
	public String getProperty( String name) {
		HashMap<String, String> map = props.get(name);
		if( map == null) return null;
		return map.get("value");
	}
	
	public String getPropertyEditor( String name){
		HashMap<String, String> map = props.get(name);
		if( map == null) return null;
		return map.get("editor");
	}
	
	public String getPropertyLabel( String name){
		HashMap<String, String> map = props.get(name);
		if( map == null) return null;
		return map.get("label");
	}

	public String[] getPropertyNames(){
		return props.keySet().toArray(new String[props.size()]);
	}
	
	@Override
	public void restore(Element elm) throws Exception {
		// DOM getAttribute yields an empty string for a missing attribute, so after restore the
		// class, title and info fields hold "" rather than null and toXML writes them as empty
		// attributes.
		clazz = elm.getAttribute("class");
		title = elm.getAttribute("title");
		info = elm.getAttribute("info");
		props.clear();
		NodeList nl = XMLs.queryNodeList(elm, "property");
		final int size = nl.getLength();
		for( int i = 0; i < size ; i++){
			Element el = (Element) nl.item(i);
			// Unlike ContextDef, property text is kept untrimmed here.
			String txt = XMLs.queryText(el);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("value", txt);
			map.put("editor", el.getAttribute("editor"));
			map.put("label", el.getAttribute("label"));
			// A repeated name keeps its first position but takes the value, editor and label of
			// the last such element.
			props.put(el.getAttribute("name"), map);
		}
		
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("page");
		// The class attribute is written with no null check, unlike title and info, which are
		// skipped when null.
		el.setAttribute("class", clazz);
		if(title != null){
			el.setAttribute("title", title);
		}
		if( info != null){
			el.setAttribute("info",info);
		}
		for( Map.Entry<String, HashMap<String, String>> entry : props.entrySet()){
			Element p = doc.createElement("property");
			p.setAttribute("name", entry.getKey());
			p.setAttribute("editor", entry.getValue().get("editor"));
			p.setAttribute("label", entry.getValue().get("label"));
			XMLs.setText(p, entry.getValue().get("value"));
			el.appendChild(p);
		}
		
		return el;
	}

}
