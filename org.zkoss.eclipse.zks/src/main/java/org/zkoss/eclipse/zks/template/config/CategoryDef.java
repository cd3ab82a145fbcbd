package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A category element of definition.xml: &lt;category id label/&gt;. Templates name it by id.
 */
public class CategoryDef extends XMLDef {
	String id;
	String label;

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public void restore(Element elm) throws Exception {
		id = elm.getAttribute("id");
		label = elm.getAttribute("label");
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("category");
		el.setAttribute("id", id);
		el.setAttribute("label", label);
		return el;
	}
}
