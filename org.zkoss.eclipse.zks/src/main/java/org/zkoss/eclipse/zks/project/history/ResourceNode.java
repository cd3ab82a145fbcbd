/*
 * Builds a tree of project resources in which each node is keyed by name under its parent and
 * carries NodeMeta describing its resource. Parent links are set by addChild; setParent moves a
 * node by adding it to the new parent, then removing it from a different old one. The metadata
 * drives the resource side: the project-relative path finds the workspace member, the type filters
 * children, and serialize writes one resource element from the properties. Most getters read the
 * metadata directly, so setMeta must be called before them.
 */
package org.zkoss.eclipse.zks.project.history;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.zks.project.module.IModuleEntry;

public class ResourceNode implements IModuleEntry{
	public static final String TAG_NAME="resource";
	private NodeMeta data;
	private ResourceNode parent;
	private String name;
	private IProject project;
	/**
	 * Keyed by child name: adding another child under an existing name replaces the first in the
	 * map, though that child's parent field still points here.
	 */
	private HashMap<String,ResourceNode> children = new HashMap<String,ResourceNode>();
	public void setMeta(NodeMeta en){
		this.data = en;
	}
	@Override
	public NodeMeta getMeta(){
		return data;
	}
	public ResourceNode(String name,IProject prj){
		this.name = name;
		this.project = prj;
	}
	
	@Override
	public IModuleEntry getParent() {
		return parent;
	}
	
	@Override
	public Collection<ResourceNode> getChildren() {
		return children.values();
	}
	
	void setParent(ResourceNode par){
		ResourceNode old = parent;
		// old was read before this call, because addChild overwrites parent with par.
		par.addChild(name,this);
		// detach from the previous parent, if there was a different one
		if(old!=null && old!=par && old.children.containsValue(this)){
			old.children.remove(name);
		}
	}
	
	/**
	 * Sets the parent link but does not remove the child from an earlier parent's map; setParent
	 * handles that move.
	 */
	public void addChild(String name,ResourceNode child){
		child.parent = this;
		children.put(name, child);
	}
	
	public boolean contains(ResourceNode node){
		return contains(node.name);
	}
	
	public boolean contains(String name){
		return children.containsKey(name);
	}
	
	public ResourceNode getChild(String name){
		return children.get(name);
	}
	
	/**
	 * Calls getType on every child, so each child needs metadata, and a null type argument throws.
	 */
	public Collection<ResourceNode> getChildrenByType(String type) {
		ArrayList<ResourceNode> result = new ArrayList<ResourceNode>(5);
		for(ResourceNode node:children.values()){
			if(type.equals(node.getType())){
				result.add(node);
			}
		}
		return result;
	}
	
	@Override
	public IProject getProject() {
		return project;
	}
	
	@Override
	public IResource getResource() {
		String path = data.getPrjRelativePath();
		// A node whose metadata has no path yields null without a lookup; findMember also returns
		// null when no such member exists.
		if(path==null)return null;
		return project.findMember(new Path(path));
	}
	public String serialize() {
		StringBuffer sb = new StringBuffer();
		serialize(sb);
		return sb.toString();
	}
	public void serialize(StringBuffer sb) {
		// Nodes without metadata write nothing. Otherwise each property becomes an attribute of
		// one resource element, in the Properties iteration order, its value escaped for XML.
		if(data==null)return;
		Strings.append(sb, "<",TAG_NAME," ");
		for(Map.Entry<Object, Object> en:data.get().entrySet()){
			Strings.append(sb,en.getKey(),"=\"",StringEscapeUtils.escapeXml((String)en.getValue()),"\" ");
		}
		Strings.append(sb," />\n");
	}
	
	/**
	 * Each level adds two spaces before the marker; for example print("") prints "  +-root" and
	 * then "    +-child" for each child.
	 */
	public void print(String pre){
		pre = pre +"  ";
		System.out.println(pre + "+-" + name);
		for(ResourceNode child:children.values()){
			child.print(pre);
		}
	}
	
	@Override
	public String toString(){
		// Gives the node's XML element, or an empty string when it has no metadata.
		return serialize();
	}
	public String getName() {
		return name;
	}
	public long getLastModified() {
		return data.getLastModified();
	}
	public String getPrjRelativePath() {
		return data.get(PRJ_RELATIVE_PATH);
	}
	public long getSize() {
		return data.getSize();
	}
	public String getType() {
		return data.get(TYPE);
	}
	
}
