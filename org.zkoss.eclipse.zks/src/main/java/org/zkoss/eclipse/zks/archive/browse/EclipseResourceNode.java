/*
 * Mirrors an Eclipse workspace resource as a tree entry. The constructor checks that the resource
 * exists and attaches the node to its parent. For folders, it eagerly builds a child node through
 * the node factory for every member, so the whole subtree exists once construction returns. Only
 * file resources are leaves with readable content.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;

public class EclipseResourceNode extends AbstractDataNode {

    protected IResource resourceNode;
    
    public EclipseResourceNode(IResource eResource , IArchiveEntry parent,NodeFactory nodeFac) throws CoreException {
        super(nodeFac);
        if(eResource==null)throw new NullPointerException("file can't be null!!");
        if(!eResource.exists())throw new IllegalArgumentException("file must exists! "+eResource.getLocation());
        this.resourceNode=eResource;
        // The name must be set before `setParent`, because the path and the parent's child map are
        // both keyed by it.
        this.setName(resourceNode.getName());
        this.setParent(parent);
        if(resourceNode.getType()==IResource.FOLDER){
            for(IResource temp:((IFolder)resourceNode).members()){
                // The factory receives this node as parent, and `addChild` then finds the child
                // already linked.
                this.addChild(nodeFac.getNode(temp, this));
            }
        }
    }
    
    
    
    /**
     * Folders and other non-file resources give null. A failure to open a file is printed and also
     * gives null rather than an exception.
     */
    public InputStream getContent() throws IOException {
        try{
            if(this.isLeaf()){
                return ((IFile)resourceNode).getContents();
            }else{
                return null;
            }
        }catch(CoreException e){
            e.printStackTrace();
            return null;
        }
    }
    public boolean isLeaf() {
        if(resourceNode.getType()==IResource.FILE){
            return true;
        }else
        return false;
    }

    


   
}
