/*
 * Tracks the files one installed module put into an Eclipse project as a tree of ResourceNode
 * objects under a pseudo root named after the project. The tree is either rebuilt from a saved
 * module XML element or started empty from a parcel, then grown by record and addFile, which store
 * each file's size and timestamp. serialize writes the tree back as that same XML, breadth-first.
 * uninstall walks the tree, deletes unchanged files and then emptied folders, and finally removes
 * the module from the shared IHistory and stores it. The history supplies the project, so it must
 * be set before initProjectNode runs.
 */
package org.zkoss.eclipse.zks.project.module;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.util.XMLHelper;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.project.history.GenericEntryRecord;
import org.zkoss.eclipse.zks.project.history.IEntryRecord;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.project.history.IHistoryEntry;
import org.zkoss.eclipse.zks.project.history.NodeMeta;
import org.zkoss.eclipse.zks.project.history.ResourceNode;
import org.zkoss.eclipse.zks.project.installation.IModuleWebSetting;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class GenericProjectModule implements IZKProjectModule,IHistoryEntry,IUninstallable{
	
	public static final String MODULE_TAG_NAME="module";
	public static final String ATT_NAME="name";
	public static final String ATT_PID="pid";
	public static final String ATT_TYPE="type";
	
	/**
	 * Pseudo root of the tree; its children are the top-level project segments, and it is never
	 * written out by serialize.
	 */
	protected ResourceNode fProjectNode;
	/**
	 * Gets one fresh GenericEntryRecord for each record child read by the XML constructor.
	 */
	protected List<IEntryRecord> fEntryRecords= new ArrayList<IEntryRecord>();
	protected IHistory fHistory;
	protected IZKParcelType moudleType;
	protected String moudleName;
	protected String parcelId;
	
	public GenericProjectModule(String name,IZKParcel parcel,IHistory _history){
		this.moudleName=name;
		this.moudleType=parcel.getType();
		this.parcelId=parcel.getParcelId();
		this.fHistory=_history;
		initProjectNode();
	}
	public GenericProjectModule(IHistory _history ,Node Module){
		moudleName=XMLHelper.getAttributeValue(Module, ATT_NAME);
		parcelId=XMLHelper.getAttributeValue(Module, ATT_PID);
		String type=XMLHelper.getAttributeValue(Module, ATT_TYPE);
		moudleType=ParcelTypes.getType(type);
		// An unknown type name stops construction here, so getType, which serialize relies on, is
		// never null.
		if(moudleType==null) {
			throw new RuntimeException("unknow parcel type : "+type);
		}
		this.fHistory=_history;
		initProjectNode();
		try{
			NodeList nl=Module.getChildNodes();
			for(int i=0,j=nl.getLength();i<j;++i){
				Node node=nl.item(i);
				if(node.getNodeName().equals(TAG_RESOURCE)){
					NodeMeta data=new NodeMeta();
					data.set(XMLHelper.getAttributes(node));
					if(!data.isPseudo()){
						String str=data.getPrjRelativePath();
						// Leading slashes are stripped before splitting, so "/WebContent/a.zul"
						// becomes the segments "WebContent" and "a.zul"; a path of only slashes
						// ends up empty and is skipped by the length check.
						while(str.startsWith("/")){
							str=str.substring(1);
						}
						if(str.length()>0){
							addNode(fProjectNode, str.split("[/]"), data);
						}
					}
				}
				if(node.getNodeName().equals(TAG_RECORD)){
					GenericEntryRecord entry=new GenericEntryRecord();
					this.fEntryRecords.add(entry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Pseudo meta with size and lastModified set to -1 marks the root so serialize skips it and no
	 * file comparison is ever made against it.
	 */
	private void initProjectNode(){
		fProjectNode = new ResourceNode(fHistory.getProject().getName(), fHistory.getProject());
		fProjectNode.setMeta(new NodeMeta());
		fProjectNode.getMeta().setLastModified(-1);
		fProjectNode.getMeta().setPseudo(true);
		fProjectNode.getMeta().setPrjRelativePath("/");
		fProjectNode.getMeta().setSize(-1);
		fProjectNode.getMeta().setType("unknown");
	}
	public IZKParcelType getType(){
		return moudleType;
	}
	public String getMoudleName(){
		return moudleName;
	}
	public String getParcelId(){
		return parcelId;
	}
	public void erase(){
		// Stores right after removing, so the persisted history no longer lists this module.
		fHistory.removeHistory(this);
		fHistory.store();
	}
	public void record(IResource resource,Properties props){
		// Refuses missing, out-of-sync, or other-project resources, so every recorded timestamp
		// and size matches a real file in this project.
		if (!resource.exists()) 
			throw new IllegalArgumentException("Resource:\"" + resource.getFullPath() + "\" is not Exisits!");
		if (!resource.isSynchronized(IResource.DEPTH_ZERO)) 
			throw new IllegalArgumentException("Resource:\"" + resource.getFullPath() + "\" is out of sync!");
		if (!fHistory.getProject().equals(resource.getProject())) 
			throw new IllegalArgumentException(
					"Resource:\""
					+ resource.getFullPath()
					+ "\" is not belong to this project: "
					+ fHistory.getProject().getName());
		File file = resource.getLocation().toFile();
		String prjPath = resource.getProjectRelativePath().toString();
		NodeMeta data = new NodeMeta();
		// Caller properties are applied first and then overwritten, so they can never replace the
		// path, timestamp, size, or pseudo flag.
		if (props != null)
			data.set(props);
		data.setPrjRelativePath(prjPath);
		data.setLastModified(file.lastModified());
		data.setSize(file.length());
		data.setPseudo(false);
		
		// For "WebContent/WEB-INF/zk.xml", addNode creates any missing WebContent and WEB-INF
		// nodes and puts this meta on the zk.xml node.
		GenericProjectModule.addNode(fProjectNode, prjPath.split("[/]"), data);
	}
	public void record(IEntryRecord entryRecords,Properties props){
		
	}
	
	public void uninstall(boolean force,IUninstallControl ctrl, IProgressMonitor monitor  )throws DependencyException{
		// Breadth-first walk from the root's children; beforeDeleteResourceNode is told about
		// every node, including ones later skipped.
		LinkedList<ResourceNode> queue=new LinkedList<ResourceNode>();
		queue.addAll(fProjectNode.getChildren());
		LinkedList<IFolder> folders=new LinkedList<IFolder>();
		while(!queue.isEmpty()){
			ResourceNode node=queue.remove();
			ctrl.beforeDeleteResourceNode(node);
			Collection<ResourceNode> children=node.getChildren();
			IResource resource=null;
			if((resource=node.getResource())!=null&&resource.exists()&&!ctrl.ignore(node)){
				// These recorded values are compared with the file on disk just below to decide
				// whether the file was edited after install.
				long lastModified=node.getLastModified();
				long size=node.getSize();
				File file=resource.getLocation().toFile();
				// a file changed since it was recorded is kept
				boolean isModifiedFile=resource.getType()==IResource.FILE&&(lastModified!=file.lastModified()||size!=file.length());
				if(isModifiedFile){
					queue.addAll(children);
				}else if(resource.getType()==IResource.FOLDER){
					folders.add((IFolder)resource);
					queue.addAll(children);
				}else{
					// An unchanged file is deleted; if deletion fails the error goes to
					// ctrl.handle and its children are still visited.
					boolean isDeleted=false;
					try{ 
						monitor.setTaskName(ZKsMsg.GenericProjectModule_DeletingResource+resource.getProjectRelativePath());
						resource.delete(true, monitor);
						isDeleted=true;
					}catch(CoreException ce){
						ctrl.handle(ce);
					}finally{
						if(!isDeleted){
							queue.addAll(children);
						}
					}
				}
			}else{
				// A missing or ignored resource is kept, but its children are still examined.
				queue.addAll(children);
			}
		}
		// delete emptied folders, deepest first
		Collections.reverse(folders);
		for(IFolder f:folders){
			try{
				// Only folders with no members are removed, so a folder still holding a kept
				// modified file or an unrecorded file survives.
				if(f.exists()&&f.members().length==0)
					f.delete(force, true, monitor);
			}catch(Exception e){
				ctrl.handle(e);
				e.printStackTrace();
			}
		}
		// Runs even when some deletions failed, dropping the module from the history regardless.
		erase();
	}
	
	/**
	 * Walks the segments under root, creating any missing node with a fresh meta whose path is
	 * just the segment name, and replaces only the last node's meta with en; callers pass at least
	 * one segment.
	 */
	protected static void addNode(ResourceNode root,String[] strs,NodeMeta en){
		ResourceNode temp=null;
		ResourceNode parent=root;
		for(String str:strs){
			if((temp=parent.getChild(str))==null){
				temp=new ResourceNode(str, root.getProject());
				temp.setMeta(new NodeMeta());
				temp.getMeta().setPrjRelativePath(str);
				parent.addChild(str, temp);
			}
			parent=temp;
		}
		temp.setMeta(en);
	}
	public String serialize(){
		StringBuffer sb=new StringBuffer();
		serialize(sb);
		return sb.toString();
	}
	public void serialize(StringBuffer sb){
		// Name and pid are XML-escaped; the type name is written as is and read back by
		// ParcelTypes.getType.
		Strings.append(sb, "<",MODULE_TAG_NAME," ", 
				ATT_NAME,"=\"",StringEscapeUtils.escapeXml(this.getMoudleName()),"\" ",
				ATT_PID,"=\"",StringEscapeUtils.escapeXml(this.getParcelId()),"\" ",
				ATT_TYPE,"=\"",this.getType().getName(),"\" "," >\n");
		LinkedList<ResourceNode> queue=new LinkedList<ResourceNode>();
		queue.addAll(fProjectNode.getChildren());
		while(!queue.isEmpty()){
			ResourceNode node=queue.remove();
			// Pseudo nodes are not written, but their children are still queued, and breadth-first
			// order writes parents before their children.
			if(!node.getMeta().isPseudo()){
				node.serialize(sb);
			}
			queue.addAll(node.getChildren());
		}
		Strings.append(sb, "</",MODULE_TAG_NAME,">\n");
	}
	public IProject getProject() {
		return fHistory.getProject();
	}
	public IModuleWebSetting getSettings() {
		return null;
	}
	public Collection<ResourceNode> getSourceEntries() {
		// Selects the root's children whose type is JAVA_SRC; getWebContentEntries does the same
		// for WEB_RESOURCE.
		return fProjectNode.getChildrenByType(IModuleEntry.JAVA_SRC);
	}
	public Collection<ResourceNode> getWebContentEntries() {
		return fProjectNode.getChildrenByType(IModuleEntry.WEB_RESOURCE);
	}
	@Override
	public String toString(){
		return this.serialize();
	}
	public Object adapt(Class cls) {
		// Returns this for each of the three interfaces the class implements and null for any
		// other class.
		if(cls==IZKProjectModule.class)return this;
		if(cls==IHistoryEntry.class)return this;
		if(cls==IUninstallable.class)return this;
		return null;
	}
	public boolean addFile(String path, boolean force,
			File localfile, Properties props, IProgressMonitor monitor) throws Exception{
		// Without force an existing file is left untouched and false is returned.
		if(this.getProject().getFile(path).exists()&&!force){
			return false;
		}
		String[] pathz=path.split("[/]");
		ResourceNode node=null;
		ResourceNode parent=this.fProjectNode;
		String name=null;
		IFolder res=null;
		// Every segment but the last is a folder: "WebContent/js/a.js" walks WebContent and js,
		// creating missing nodes and folders on disk.
		for(int i=0;i<pathz.length-1;++i){
			node=parent.getChild(name=pathz[i]);
			if(node==null){
				node=new ResourceNode(name,parent.getProject());
				parent.addChild(name,node);
				node.setMeta(new NodeMeta());
				node.getMeta().setPrjRelativePath(parent.getPrjRelativePath()+"/"+name);
				// Folder nodes are marked non-pseudo, so serialize writes them and uninstall
				// collects them for pruning.
				node.getMeta().setPseudo(false);
			}
			// A file sitting where a folder segment is needed aborts the add.
			if(node.getResource().getType()==IResource.FILE){
				throw new RuntimeException("path Resource already Exists but not a Folder, add file failed:"+node.getResource().getFullPath());
			}
			res=(IFolder)node.getResource();
			if(!res.exists()){
				res.create(true, true, monitor);
			}
			parent=node;
		}
		IFile zmf=getProject().getFile(path);
		FileInputStream in=new FileInputStream(localfile);
		try{
			// only a forced add reaches here for an existing file, which is then overwritten
			if(zmf.exists())
				zmf.setContents(in, true, false, monitor);
			else
				zmf.create(in, true, monitor);
		}finally {
			// Closed in finally so the local file is released even if writing fails.
			in.close();
		}
		// Records the written file with its new size and timestamp, then stores the history so the
		// addition persists.
		this.record(zmf, props);
		fHistory.store();
		return true;
	}
}
