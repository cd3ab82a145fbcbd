/*
 * Represents one zip entry whose bytes are held in memory. A null array marks a directory. The
 * path is split on "/" as for the stream-based entry, so `AdjustHelper` can place it by depth.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

public class InnerZipStreamEntryDataNode extends ZipEntryDataNode {

	protected byte[] in; 
    protected String[] pathz;

    protected InnerZipStreamEntryDataNode(String path,byte[] in, IArchiveEntry parent,NodeFactory fac) {
        super(fac);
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
     * Wraps the stored bytes in a new stream on each call, so the content can be read any number
     * of times from the start.
     */
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(in);
    }
	
	
}
