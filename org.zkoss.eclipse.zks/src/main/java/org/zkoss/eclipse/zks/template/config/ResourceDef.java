package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zkoss.eclipse.util.XMLs;

/**
 * A resource element of a template: &lt;resource id path/&gt; names a file of the parcel, or
 * &lt;resource id&gt;content&lt;/resource&gt; holds the content itself.
 */
public class ResourceDef extends XMLDef {
	String id;
	String path;
	String content;

	public String getId() {
		return id;
	}

	public String getPath() {
		return path;
	}

	public String getContent() {
		return content;
	}

	@Override
	public void restore(Element elm) throws Exception {
		id = elm.getAttribute("id");
		path = elm.getAttribute("path");
		content = XMLs.queryText(elm);
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("resource");
		el.setAttribute("id", id);
		if(path != null)
			el.setAttribute("path", path);
		if(content != null)
			XMLs.setText(el, content);
		return el;
	}
}
