package org.zkoss.eclipse.zks.template.config;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Known values for the type attribute.
 */
public class FileoutDef extends XMLDef {
	public static final String TYPE_FILE = "file";
	public static final String TYPE_CLASS = "class";
	public static final String TYPE_CLASS_RESOURCE = "classresource";

	
	String resource;
	String output;
	String processors;
	String primary;
	String type;
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the resource
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * @param resource the resource to set
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * @return the output
	 */
	public String getOutput() {
		return output;
	}

	/**
	 * @param output the output to set
	 */
	public void setOutput(String output) {
		this.output = output;
	}

	/**
	 * @return the processors
	 */
	public String getProcessors() {
		return processors;
	}

	/**
	 * @param processors the processors to set
	 */
	public void setProcessors(String processors) {
		this.processors = processors;
	}

	@Override
	public void restore( Element elm) throws Exception  {
		 // DOM getAttribute returns "" for an absent attribute, so after restore no field is null.
		 // toXML then writes all five attributes, empty ones included.
		 resource = elm.getAttribute("resource");
		 output = elm.getAttribute("output");
		 processors = elm.getAttribute("processors");
		 type = elm.getAttribute("type");
		 primary = elm.getAttribute("primary");
	}

	@Override
	public Element toXML(Document doc) {
		// Null fields are left out, which only happens for fields never set or restored.
		Element el = doc.createElement("fileout");
		if(resource != null){
			el.setAttribute("resource", resource);
		}
		if(output != null){
			el.setAttribute("output", output);
		}
		if(processors != null){
			el.setAttribute("processors", processors);
		}
		
		if(type !=null){
			el.setAttribute("type", type);
		}
		
		if(primary != null){
			el.setAttribute("primary", primary);
		}
		return el;
	}
	
	/**
	 * @return primary
	 */
	public String getPrimary(){
		return primary;
	}

	public void setPrimary(String primary){
		this.primary = primary;
	}

}
