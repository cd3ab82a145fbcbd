package org.zkoss.eclipse.zks.template.config;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.util.XMLs;

/**
 * A template element of definition.xml:
 * &lt;template name type category icon keywords description [ref]&gt; holding a &lt;context&gt;
 * and any &lt;page&gt;, &lt;processor&gt;, &lt;resource&gt;, &lt;fileout&gt; and &lt;snippetout&gt;.
 * A template with a ref is defined wholly in the file it names (relative to the parcel folder),
 * whose root is a &lt;template&gt;.
 */
public class TemplateDef extends XMLDef {
	String ref;
	String type;
	String name;
	String description;
	String keywords;
	String category;
	String icon;
	ContextDef context = new ContextDef();
	List<PageDef> pages = new ArrayList<PageDef>();
	List<ProcessorDef> processors = new ArrayList<ProcessorDef>();
	List<ResourceDef> resources = new ArrayList<ResourceDef>();
	List<FileoutDef> fileouts = new ArrayList<FileoutDef>();
	List<SnippetoutDef> snippetouts = new ArrayList<SnippetoutDef>();

	public String getRef() {
		return ref;
	}

	/**
	 * The kind of template, e.g. "SAMPLE_CODE".
	 */
	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getKeywords() {
		return keywords;
	}

	/**
	 * The id of the category the template belongs to.
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * The path of the template's icon, relative to the parcel folder.
	 */
	public String getIcon() {
		return icon;
	}

	public ContextDef getContext() {
		return context;
	}

	public List<PageDef> getPages() {
		return pages;
	}

	public List<ProcessorDef> getProcessors() {
		return processors;
	}

	public List<ResourceDef> getResources() {
		return resources;
	}

	public List<FileoutDef> getFileouts() {
		return fileouts;
	}

	public List<SnippetoutDef> getSnippetouts() {
		return snippetouts;
	}

	@Override
	public void restore(Element elm) throws Exception {
		ref = elm.getAttribute("ref");
		type = elm.getAttribute("type");
		name = elm.getAttribute("name");
		description = elm.getAttribute("description");
		keywords = elm.getAttribute("keywords");
		category = elm.getAttribute("category");
		icon = elm.getAttribute("icon");
		context = new ContextDef();
		Element cel = XMLs.queryElement(elm, "context");
		if(cel != null)
			context.restore(cel);
		restore(elm, "page", pages, PageDef.class);
		restore(elm, "processor", processors, ProcessorDef.class);
		restore(elm, "resource", resources, ResourceDef.class);
		restore(elm, "fileout", fileouts, FileoutDef.class);
		restore(elm, "snippetout", snippetouts, SnippetoutDef.class);
	}

	private static <T extends XMLDef> void restore(Element elm, String tag, List<T> list, Class<T> clz) throws Exception {
		list.clear();
		NodeList nl = XMLs.queryNodeList(elm, tag);
		for(int i = 0; i < nl.getLength(); i++){
			T def = clz.getDeclaredConstructor().newInstance();
			def.restore((Element)nl.item(i));
			list.add(def);
		}
	}

	@Override
	public Element toXML(Document doc) {
		Element el = doc.createElement("template");
		String[][] attrs = {{"ref", ref}, {"type", type}, {"name", name}, {"description", description},
				{"keywords", keywords}, {"category", category}, {"icon", icon}};
		for(String[] attr : attrs){
			if(attr[1] != null)
				el.setAttribute(attr[0], attr[1]);
		}
		el.appendChild(context.toXML(doc));
		List<XMLDef> children = new ArrayList<XMLDef>(pages);
		children.addAll(processors);
		children.addAll(resources);
		children.addAll(fileouts);
		children.addAll(snippetouts);
		for(XMLDef def : children)
			el.appendChild(def.toXML(doc));
		return el;
	}
}
