/*
 * Represents one zip entry built from a slash path and an already opened stream. The path segments
 * drive both the entry name and the depth placement done by `AdjustHelper`.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.IOException;
import java.io.InputStream;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

/**
 * the equivlent of a {@link java.util.zip.ZipEntry}.
 * 
 * @see ZipFileEntryDataNode
 * 
 *
 */
public class InnerZipEntryDataNode extends ZipEntryDataNode{

    protected InputStream in; 
    protected String[] pathz;

    protected InnerZipEntryDataNode(String path,InputStream in, IArchiveEntry parent,NodeFactory fac) {
        super(fac);
        // For example, "a/b/c.txt" gives ["a","b","c.txt"] and the name "c.txt". The directory
        // form "a/b/" gives ["a","b"], because split drops trailing empty strings.
        pathz=path.split("/");
        setName(pathz[pathz.length-1]);
        
        setParent(parent);
        this.in=in;
    }
    
    public boolean isLeaf() {
        if(in!=null){
            return true;
        }else{
            return false;
        }
    };
    
    public String[] getPathz() {
        return pathz;
    }
    
    
    /**
     * Returns the same stream object on every call, so all callers share its read position.
     */
    public InputStream getContent() throws IOException {
        return in;
    }
    

}
