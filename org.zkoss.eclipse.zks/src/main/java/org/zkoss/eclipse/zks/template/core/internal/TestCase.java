/*
 * Runs one template generation by hand. It parses the definition.xml under a fixed template folder
 * and loads its /definition/template element into a TemplateDef. It then builds a TemplateManager
 * that reads template files from that folder and writes output to a second fixed folder. A fresh
 * context from newTemplateContext is executed, and any failure is only printed.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.zkoss.eclipse.util.XMLs;
import org.zkoss.eclipse.zks.template.config.TemplateDef;
import org.zkoss.eclipse.zks.template.core.TemplateContext;

public class TestCase {
	public static void main(String[] args){
		try{
			final String templatepath = "D:/ZK/zk studio/eclipse/org.zkoss.eclipse.pack/resources/sample/login";
			final String definition = templatepath +"/definition.xml";
			final Document doc = XMLs.toDocument(new File(definition));
			Element elm = doc.getDocumentElement();
			elm = (Element)XMLs.queryNode(elm, "/definition/template");
			final TemplateDef info = new TemplateDef();
			info.restore(elm);
			final TemplateManager manager = new TemplateManager(info);
			manager.setResourceProvider(new FileResourceHandler(new File(templatepath)));
			manager.setOutputWriter(new FileResourceHandler(new File("C:/TEMP/KK/login")));
			final TemplateContext tc = manager.newTemplateContext();
			
			manager.execute(tc);
			
			
		}catch(Exception x){
			x.printStackTrace();
		}
	}
}
