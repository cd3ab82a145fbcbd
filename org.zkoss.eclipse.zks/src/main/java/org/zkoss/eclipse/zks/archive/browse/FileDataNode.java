package org.zkoss.eclipse.zks.archive.browse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

/**
 * Tree Structrue : 
 * DataNode is a data abstract structure. let say , it maintain all the data node in a
 * tree structure.
 * 
 * Parse and handle a file list and provide a tree-node abstraction
 * 
 * current implementation couldn't handle Zip and jar files. :-) 
 * 
 *
 */
public class FileDataNode extends AbstractDataNode{
    
    protected File osFile;
    protected FileDataNode(File file,IArchiveEntry parent ,NodeFactory fac){
        super(fac);
        if(file==null)throw new NullPointerException("file can't be null!!");
        if(!file.exists())throw new IllegalArgumentException("file must exists!"+file.getAbsolutePath());
        this.osFile=file;
        // Name and parent are set before the children are built, so each child's path can be
        // computed from this node's chain.
        this.setName(osFile.getName());
        this.setParent(parent);
        // listFiles gives null for a directory that cannot be listed, which is then kept without
        // children.
        File[] files=file.listFiles();
        if(osFile.isDirectory() && files!=null){
            for(File temp:files){
                this.addChild(nodeFac.getNode(temp, this));
            }
        }
    }
    
    /**
     * Checks the disk on each call, so getChildren returns null once the file is gone.
     */
    public boolean exists(){
        return osFile.exists();
    }
    
    public InputStream getContent() {
        if(isLeaf()){
            try {
                // A new stream on each call, which the caller must close; null for directories or
                // when the file cannot be opened.
                return new FileInputStream(osFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }else{
            return null;
        }
    }
    
    public boolean isLeaf() {
        return !osFile.isDirectory();
    }

    


}
