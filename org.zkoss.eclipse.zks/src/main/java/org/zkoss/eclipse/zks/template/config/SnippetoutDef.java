package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A snippetout element of a template. The manager does not run snippets yet, so it holds nothing.
 */
public class SnippetoutDef extends XMLDef {

	@Override
	public void restore(Element elm) throws Exception {
	}

	@Override
	public Element toXML(Document doc) {
		return doc.createElement("snippetout");
	}
}
