/*
 * Builds the shared tree model behind every archive entry, with parent and child links, a cached
 * root and a slash-joined path. Children are kept by name in insertion order. `setParent` and
 * `addChild` call each other so that both sides of a link stay consistent. `setParent` also
 * recomputes this node's path, which `getPath` requires to have happened at least once.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;

public abstract class AbstractDataNode implements IArchiveEntry{
    
    /**
     * Keyed by child name, so two children with the same name cannot coexist, and `getChildren`
     * lists them in the order they were added.
     */
    protected Map<String,IArchiveEntry> children=new LinkedHashMap<String,IArchiveEntry>();
    
    protected IArchiveEntry _parent; 
    
    protected IRootArchiveEntry _root;
    
    protected String name;
    
    protected NodeFactory nodeFac;
    
    private String path;
    public AbstractDataNode(NodeFactory nodeFac){
        this.nodeFac=nodeFac;
    }
    
    public List<IArchiveEntry> getChildren() {
        if(!exists()){
            return null;
        }
        return new ArrayList<IArchiveEntry>(children.values());
    }
    
    /**
     * A child whose name is already present is ignored, including when it is a different object.
     * Otherwise `setParent` on the child finds itself already in this map and does not call back,
     * which ends the mutual recursion.
     */
    public  void addChild(IArchiveEntry child){
        if(!children.containsKey(child.getName())){
            children.put(child.getName(), child);
            child.setParent(this);
        }
    }
    public void setParent(IArchiveEntry newParent){
    	// Clears the cached root because the new parent may belong to a different tree.
    	// Descendants keep their own cached root and path.
    	_root=null;
        if(newParent!=_parent){
            if(_parent!=null){
                if(_parent.getChildren().contains(this)){
                	_parent.removeChild(this.getName());
                }
            }
            if(newParent!=null){
                // The containment check stops the recursion, because `addChild` calls back into
                // `setParent` with the same parent.
                if(!newParent.getChildren().contains(this)){
                    newParent.addChild(this);
                }
            }
            _parent=newParent;
        }
        refreshPath();
    }
    
    
    public String getPath() {
    	// The path is set only by `setParent`, so a node that has never been given a parent, even
    	// null, throws here.
    	if(path==null){
    		throw new IllegalStateException("path is not ready!");
    	}
        return path;
    }

    /**
     * Collects names from this node up to the top, then joins them top-down. For example, "b.txt"
     * under "a" under "r" gives the list [b.txt, a, r] and the path "r/a/b.txt".
     */
    private void refreshPath() {
    	List<String> arr=new LinkedList<String>();
		arr.add(this.getName());
    	for(IArchiveEntry pa=this.getParent();pa!=null;pa=pa.getParent()){
    		arr.add(pa.getName());
    	}
    	StringBuffer sb=new StringBuffer();
    	for (int i=arr.size()-1;i>=0;i--){
    		sb.append(arr.get(i)).append("/");
    	}
    	int length=sb.length();
    	// Drops the trailing "/" that the loop adds after the last name.
    	path=sb.substring(0, length-1);
	}
    
    public IArchiveEntry removeChild(String name){
        return children.remove(name);
    }
    public IArchiveEntry getChild(String name){
        return children.get(name);
    }
    
    public IArchiveEntry getParent(){
        return _parent;
    }
    
    public String getName() {
        return name;
    }
    
    protected void setName(String name){
        this.name=name;
    }

    public void close() throws IOException {
        for(IArchiveEntry child:getChildren()){
            child.close();
        }
    }

    public boolean exists() {
        return true;
    }

    public IRootArchiveEntry getRoot() {
    	// Resolves lazily: a node that is itself a root returns itself, otherwise it asks its
    	// parent. A node with no parent that is not a root stays null and is asked again on the
    	// next call.
    	if(_root==null){
    		if(this instanceof IRootArchiveEntry){
    			_root=(IRootArchiveEntry)this;
    		}else if(_parent!=null){
    			_root=_parent.getRoot();
    		}
    	}
        return _root;
    }

}
