/*
 * Base for definitions that serialise to and restore from a DOM element; both convenience methods
 * create a fresh document per call, and toXMLString renders the element with UTF-8 encoding.
 */
package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zkoss.eclipse.util.XMLs;

public  abstract class XMLDef {
	public abstract Element toXML(Document doc);
	
	public abstract void restore(Element elm) throws Exception;
	
	public Element toXML(){
		Document doc = XMLs.newDocument();
		Element el = toXML(doc);
		return el;
	}
	
	public String toXMLString(){
		Document doc = XMLs.newDocument();
		Element el = toXML(doc);
		String xml = XMLs.toXMLString(el,"UTF-8");
		return xml;
	}
	
	
	
}
