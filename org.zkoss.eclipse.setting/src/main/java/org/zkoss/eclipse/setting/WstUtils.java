package org.zkoss.eclipse.setting;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.zkoss.eclipse.setting.project.ProjectFactory;
import org.zkoss.eclipse.util.XMLs;

/**
 * Helpers for the WTP dynamic web projects.
 */
public class WstUtils {
	/**
	 * name, class, URL pattern and update URI (for the loader, which starts with the application) of the
	 * servlets ZK needs
	 */
	private static final String[][] ZK_SERVLETS = {
			{ "zkLoader", "org.zkoss.zk.ui.http.DHtmlLayoutServlet", "*.zul", "/zkau" },
			{ "auEngine", "org.zkoss.zk.au.http.DHtmlUpdateServlet", "/zkau/*", null } };

	/**
	 * The folder holding the project's web content, null when it is no web project.
	 */
	public static IContainer getWebContent(IProject project) {
		return ProjectFactory.getDynamicWebProject(project).getWebContent();
	}

	/**
	 * Adds ZK's servlets and their mappings to the project's WEB-INF/web.xml, each unless a servlet
	 * of its name is there.
	 */
	public static void appendZKWebSettings(IProject project, IProgressMonitor monitor) {
		try {
			IFile webXml = getWebContent(project).getFile(new Path("WEB-INF/web.xml"));
			Document doc = XMLs.toDocument(new InputStreamReader(webXml.getContents(true), webXml.getCharset()));
			Element app = doc.getDocumentElement();
			for (String[] servlet : ZK_SERVLETS) {
				if (XMLs.queryNode(app, "servlet[servlet-name='" + servlet[0] + "']") != null)
					continue;
				Element el = append(app, "servlet", null);
				append(el, "servlet-name", servlet[0]);
				append(el, "servlet-class", servlet[1]);
				if (servlet[3] != null) {
					Element param = append(el, "init-param", null);
					append(param, "param-name", "update-uri");
					append(param, "param-value", servlet[3]);
					append(el, "load-on-startup", "1");
				}
				el = append(app, "servlet-mapping", null);
				append(el, "servlet-name", servlet[0]);
				append(el, "url-pattern", servlet[2]);
			}
			webXml.setContents(new ByteArrayInputStream(XMLs.toXMLString(doc, "UTF-8").getBytes("UTF-8")), true,
					true, monitor);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Element append(Node parent, String name, String text) {
		Element el = parent.getOwnerDocument().createElement(name);
		if (text != null)
			el.setTextContent(text);
		parent.appendChild(el);
		return el;
	}
}
