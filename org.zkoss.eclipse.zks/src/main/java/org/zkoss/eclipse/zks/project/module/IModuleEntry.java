/*
 * Node of an installed module's resource tree, giving its project, parent, children, workspace
 * resource, and metadata. The string constants name entry properties and entry type codes;
 * GenericProjectModule selects children by JAVA_SRC and WEB_RESOURCE.
 */
package org.zkoss.eclipse.zks.project.module;

import java.util.Collection;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.zkoss.eclipse.zks.project.history.NodeMeta;

public interface IModuleEntry {
	public static final String TYPE = "type";
	public static final String PSEUDO = "pseudo";
	public static final String LAST_MODIFIED = "lastModified";
	public static final String PRJ_RELATIVE_PATH = "prjRelativePath";
	public static final String SIZE = "size";
	
	public static final String JAVA_SRC = "J_S";
	public static final String WEB_RESOURCE = "W_R";
	public static final String ZK_XML = "zxml";
	public static final String WEB_XML= "wxml";
	
	public IProject getProject();
	public IModuleEntry getParent();
	public Collection<? extends IModuleEntry> getChildren();
	public IResource getResource();
	public NodeMeta getMeta();
	
	
}
