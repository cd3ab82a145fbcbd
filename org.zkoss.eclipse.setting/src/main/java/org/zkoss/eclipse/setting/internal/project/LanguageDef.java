/*
 * Parses one lang.xml text into the language's device type, name, namespace, version, extensions,
 * zscripts and component descriptors, all read through one XMLHelper built from that text. Missing
 * scalar values fall back to fixed defaults, so the getters never return null. The finder builds
 * one instance per lang.xml it lists and then calls setLocation with the path of the root that
 * held the file. The component map is keyed by component name.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.IComponentSet;
import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.ILanguageDef;
import org.zkoss.eclipse.util.XMLHelper;

/**
 * Parsed view of one lang.xml text. The constructor calls the getters to cache these values;
 * components are parsed on first request.
 */
public class LanguageDef implements IComponentSet, ILanguageDef, IDefExt {

	/**
	 * Built once in the constructor and used by every getter; the text is parsed here and not
	 * again.
	 */
	private XMLHelper xmlHelper;
	private String fTextContent;
	
	/**
	 * Null means the value has not been read yet; after the first getter call each holds a value
	 * or its default.
	 */
	private String namespace , deviceType, languageName , version ;
	private List<String> extension;
	/**
	 * Keys are lowercased language names mapped to zscript text, including "" entries cached for
	 * languages not in the file.
	 */
	private Map<String, String> zscripts;
	private Map<String, IComponentDescriptor> fComponentDescriptors;
	/**
	 * Stays "" until setLocation is called, so an instance made outside the finder reports an
	 * empty location.
	 */
	private String location = "";
	
	/**
	 * Any exception thrown here reaches findLanguage, which logs it and skips this file while
	 * keeping the others.
	 */
	public LanguageDef(String textContent) throws CoreException,  XPathExpressionException{
		fTextContent = textContent;
		xmlHelper = new XMLHelper(fTextContent);
		getDeviceType();
		getLanguageName();
		getNamespace();
		getVersion();
		
		getExtensions();
		// The first getZScript call fills the map for every language in the file, so later lookups
		// for other languages only read the cache.
		getZScript();
	}
	@Override
	public String getNamespace() {
		// A missing namespace becomes "", not the "unknow" used for the other fields.
		if(namespace == null) namespace = xmlHelper.getNodeContentValue("/language/namespace");
		if(namespace == null) namespace = "";
		return namespace;
	}

	@Override
	public String getLanguageName() {
		if(languageName == null) {
			languageName = xmlHelper.getNodeContentValue("/language/language-name");
			if(languageName == null) languageName = "unknow";
		}
		return languageName;
	}

	@Override
	public String getDeviceType() {
		if(deviceType == null)  {
			deviceType = xmlHelper.getNodeContentValue("/language/device-type");
			if(deviceType == null) deviceType = "unknow";
		}
		return deviceType;
	}

	@Override
	public String getVersion() {
		if(version == null) {
			version =  xmlHelper.getNodeContentValue("/language/version/version-uid");
			if(version == null) version = "unknow";
		}
		return version;
	}

	
	@Override
	public String[] getExtensions() {
		
		// Each extension element's text is kept in document order with duplicates, and every call
		// returns a new array.
		if(extension == null) {
			extension = new ArrayList<String>(3);
			NodeList nl = xmlHelper.getNodeList("/language/extension");
			if (nl != null) {
				int size = nl.getLength();
				for (int i = 0; i < size; i++) {
					Node n = nl.item(i);
					extension.add(XMLHelper.getTextValue(n));
				}
			}
		}
		return extension.toArray(new String[extension.size()]);
	}

	public String getZScript() {
		return getZScript("Java");
	}

	/**
	 * Same rules as LanguageAddonDef: case-insensitive, last duplicate wins, an unknown language
	 * is cached as "".
	 */
	public String getZScript(String zslang) {
		// A null zslang throws NullPointerException here, before the cache is touched.
		zslang = zslang.toLowerCase();
		if(zscripts == null) {
			zscripts = new HashMap<String, String>(5);
			NodeList nl = xmlHelper.getNodeList("/language/zscript");
			if (nl != null) {
				int size = nl.getLength();
				for (int i = 0; i < size; i++) {
					Node n = nl.item(i); 
					String v = XMLHelper.getAttributeValue(n, "language");
					if (v != null && !"".equals(v)) {
						v = v.toLowerCase();
						zscripts.put(v, XMLHelper.getTextValue(n));
					}
				}
			}
		}
		String zs = zscripts.get(zslang);
		if(zs == null) {
			zs = "";
			zscripts.put(zslang, zs);
		}
		return zs;
	}
	@Override
	public IComponentDescriptor getComponentDescriptor(String compname) {
		// Triggers component parsing on first use and returns null for a name that was not found
		// or that was dropped for having no name.
		return getComponentDescriptors().get(compname);
	}

	@Override
	public Map<String, IComponentDescriptor> getComponentDescriptors() {
		// The same map instance is returned on every call, so changes made to it by a caller alter
		// this definition.
		if (fComponentDescriptors == null)
			initComponents();
		return fComponentDescriptors;
	}
	private void initComponents(){
		NodeList nli = xmlHelper.getNodeList("/language/component");
		fComponentDescriptors = new HashMap<String, IComponentDescriptor>(10);
		if (nli == null)
			return;
		// Walks backwards so the first component with a given name wins.
		for (int i = nli.getLength() - 1; i >= 0; i--) {
			Node node = nli.item(i);

			ComponentDescriptor descriptor = new ComponentDescriptor();
			node.getFirstChild().getNodeValue();
			NodeList li = node.getChildNodes();
			// Whitespace text nodes appear among the children too, but their node names match none
			// of the branches below.
			for (int j = 0,k = li.getLength(); j < k; j++) {
				Node temp = li.item(j);
				// Only the first child node's value is used. A child element with no content is
				// skipped and leaves that field unset.
				if(temp.getFirstChild() != null){
					if ("component-name".equals(temp.getNodeName())) {
						descriptor.setComponentName(temp.getFirstChild().getNodeValue());
					}else if ("component-class".equals(temp.getNodeName())) {
						descriptor.setComponentClass(temp.getFirstChild().getNodeValue());
					}else if ("extends".equals(temp.getNodeName())) {
						descriptor.setExtends(temp.getFirstChild().getNodeValue());
					}
				}
			}
			if(descriptor != null && descriptor.getComponentName() != null
					&& descriptor.getComponentName().length() > 0)
				// Only check null and length of the name . Try ignore invalid information user entered.
				fComponentDescriptors.put(descriptor.getComponentName(), descriptor);
		}
		
	}

	@Override
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
