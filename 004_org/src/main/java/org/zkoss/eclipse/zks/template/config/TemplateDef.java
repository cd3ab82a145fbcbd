package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A template element of definition.xml. A template with a ref is defined wholly in the file it
 * names (relative to the parcel folder).
 */
public class TemplateDef extends XMLDef {
	String ref;
	String type;

	public String getRef() {
		return ref;
	}

	/**
	 * The kind of template, e.g. "SAMPLE_CODE".
	 */
	public String getType() {
		return type;
	}

	@Override
	public void restore(Element elm) throws Exception {
		ref = elm.getAttribute("ref");
		type = elm.getAttribute("type");
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("template");
		if (ref != null)
			el.setAttribute("ref", ref);
		if (type != null)
			el.setAttribute("type", type);
		return el;
	}
}
