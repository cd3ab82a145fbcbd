/*
 * Holds the parsed content of a lang-addon.xml document and answers queries about it through XPath
 * lookups on an XMLHelper built from the text. Simple values, dependencies and zscript snippets
 * are read once and cached in fields. The constructor calls their getters so these caches are
 * filled at creation, while component descriptors are built lazily on the first request.
 * sortByDepend orders a set of add-ons so that each follows the add-ons named in its depends
 * elements. The finder sets the location after construction.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.IComponentSet;
import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.ILanguageAddonDef;
import org.zkoss.eclipse.util.XMLHelper;

public class LanguageAddonDef implements IComponentSet, ILanguageAddonDef, IDefExt {

	private XMLHelper xmlHelper;
	private String fTextContent;
	
	private String addonName;
	private String languageName;
	private String version;
	private List<String> depends;
	private Map<String, String> zscripts;
	private Map<String, IComponentDescriptor> fComponentDescriptors;
	/**
	 * Path of the classpath root the file came from; it stays empty until setLocation is called.
	 */
	private String location = "";

	public LanguageAddonDef(String textContent)
			throws CoreException, XPathExpressionException  {
		fTextContent = textContent;
		xmlHelper = new XMLHelper(fTextContent);
		// These calls only fill the caches; a missing element is recorded as "unknow" rather than
		// failing.
		getAddonName();
		getLanguageName();
		getDepends();
		getVersion();
		getZScript();
	}

	@Override
	public String getAddonName()  {
		if(addonName == null) {
			addonName = xmlHelper.getNodeContentValue("/language-addon/addon-name");
			if(addonName == null) addonName = "unknow";
		}
		return addonName;
	}

	@Override
	public String getLanguageName() {
		if(languageName == null) {
			languageName = xmlHelper.getNodeContentValue("/language-addon/language-name");
			if(languageName == null) languageName = "unknow";
		}
		return languageName;
	}

	@Override
	public String getVersion() {
		if(version == null) {
			version = xmlHelper.getNodeContentValue("/language-addon/version/version-uid");
			if(version == null) version = "unknow";
		}
		return version;
	}

	/**
	 * Reads every depends element, splits its text on commas, trims each part and drops blanks;
	 * for example, "zul, zkex," gives ["zul", "zkex"]. A new array is returned on each call.
	 */
	@Override
	public String[] getDepends() {

		if(depends == null) {
			depends = new ArrayList<String>(3);
			NodeList nl = xmlHelper.getNodeList("/language-addon/depends");
			if (nl != null) {
				int size = nl.getLength();
				for (int i = 0; i < size; i++) {
					Node n = nl.item(i);
					for(String dp : getTextValue(n).split(",")) {
						if(!"".equals(dp.trim())) depends.add(dp.trim());
					}
				}
			}
		}
		return depends.toArray(new String[depends.size()]);
	}

	public String getZScript() {
		return getZScript("Java");
	}

	/**
	 * Language names match case-insensitively because both the stored keys and the request are
	 * lowercased, so "Java" finds a zscript with language="JAVA". If two zscript elements share a
	 * language, the later one is kept. A miss is stored as "" so later lookups return it straight
	 * from the map.
	 */
	public String getZScript(String zslang) {
		zslang = zslang.toLowerCase();
		if(zscripts == null) {
			zscripts = new HashMap<String, String>(5);
			NodeList nl = xmlHelper.getNodeList("/language-addon/zscript");
			if (nl != null) {
				int size = nl.getLength();
				for (int i = 0; i < size; i++) {
					Node n = nl.item(i);
					String v = getAttributeValue(n, "language");
					if (v != null && !"".equals(v)) {
						v = v.toLowerCase();
						zscripts.put(v, getTextValue(n));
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

	private String getTextValue(Node n) {
		return n.getTextContent();
	}
	private String getAttributeValue(Node node, String name) {
		NamedNodeMap nnm = node.getAttributes();
		if (nnm == null)
			return null;
		Node n = nnm.getNamedItem(name);
		if (n != null)
			return n.getNodeValue();
		else
			return null;
	}
	@Override
	public Map<String, IComponentDescriptor> getComponentDescriptors() {
		if (fComponentDescriptors == null)
			initComponents();
		return fComponentDescriptors;
	}

	/**
	 * Walks the component elements from last to first, so when two share a component-name, the one
	 * earlier in the document is put last and wins. Only the component-name, component-class and
	 * extends children are read, and entries without a name are dropped.
	 */
	private void initComponents() {
		NodeList nli = xmlHelper.getNodeList("/language-addon/component");
		fComponentDescriptors = new HashMap<String, IComponentDescriptor>(10);
		if (nli == null)
			return;
		for (int i = nli.getLength() - 1; i >= 0; i--) {
			Node componentNode = nli.item(i);

			ComponentDescriptor descriptor = new ComponentDescriptor();
			NodeList li = componentNode.getChildNodes();
			for (int j = 0, k = li.getLength(); j < k; j++) {
				Node temp = li.item(j);
				String name = temp.getNodeName();

				String value = XMLHelper.getTextValue(temp);

				if ("component-name".equals(name))
					descriptor.setComponentName(value);
				else if ("component-class".equals(name))
					descriptor.setComponentClass(value);
				else if ("extends".equals(name))
					descriptor.setExtends(value);
			}
			if (descriptor != null && descriptor.getComponentName() != null
					&& descriptor.getComponentName().length() > 0)
				fComponentDescriptors.put(descriptor.getComponentName(),
						descriptor);
		}

	}

	/**
	 * Orders add-ons so each follows every add-on named in its depends list, working on a copy so
	 * the caller's array is untouched. Each round places every add-on whose dependencies are all
	 * already placed and marks its name as solved, and n rounds suffice for a chain of n. Example:
	 * if A depends on B and B depends on nothing, round one places B and round two places A,
	 * giving [B, A]. Add-ons whose dependencies never appear, or that depend on each other, are
	 * appended at the end in input order.
	 */
	public static LanguageAddonDef[] sortByDepend(
			LanguageAddonDef[] langaddons) {
		
		LanguageAddonDef[] addons = new LanguageAddonDef[langaddons.length];
		System.arraycopy(langaddons, 0, addons, 0, addons.length);

		ArrayList<LanguageAddonDef> newList = new ArrayList<LanguageAddonDef>();
		Map<String, String> solvemap = new HashMap<String, String>(addons.length);
		// The "" key makes an empty dependency name count as already solved.
		solvemap.put("", "");
		int maxloop = addons.length;
		
		// loop until nothing to solve or completely solved.
		for(int round = 0; round < maxloop; round++) {
			for(int i = 0; i < addons.length; i++) {
				LanguageAddonDef addon = addons[i];
				if(addon == null) continue;
				
				String[] depends = addon.getDepends();
				boolean pass = true;
				for(String depend : depends) {
					if(solvemap.get(depend) == null) {
						pass = false;
						break;
					}
				}
				if(pass) {
					newList.add(addon);
					addons[i] = null;
					solvemap.put(addon.getAddonName(), "");
				}
			}
			// Stops early once every add-on has been placed.
			if(newList.size() == addons.length) break;
		}
		if(newList.size() != addons.length) {
			for(int i = 0; i < addons.length; i++) {
				LanguageAddonDef addon = addons[i];
				if(addon == null) continue;
				newList.add(addon);
			}
		}
		assert newList.size() == langaddons.length : "not equal";

		return newList.toArray(new LanguageAddonDef[newList.size()]);
	}
	
	@Override
	public IComponentDescriptor getComponentDescriptor(String compname) {
		return getComponentDescriptors().get(compname);
	}

	@Override
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
