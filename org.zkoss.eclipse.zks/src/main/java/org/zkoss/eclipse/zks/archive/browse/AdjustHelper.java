/*
 * Attaches flat zip entries to the tree once every entry has been read. `add` files each entry
 * into a depth bucket keyed by its "*"-joined path segments. `adjustNodeLocation` then walks the
 * buckets from shallow to deep and gives each node the parent found in the bucket one level up,
 * using the same key form.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

/**
 * change {@link IArchiveEntry} system location.
 * 
 * FOR INNER UTIL ONLY.
 * 
 *
 */
class AdjustHelper{
    /**
     * Index i holds the nodes whose path has i+1 segments, so index 0 holds the top-level entries.
     */
    private List<Map<String,IArchiveEntry>> buckets=new ArrayList<Map<String,IArchiveEntry>>();
    private IArchiveEntry root;
    public AdjustHelper(IArchiveEntry root){
        this.root=root;
    }
    
    /**
     * 
     * 在完成了一个 zip的所有entry扫描之后，调用这个对其内部所有entry进行根据路径关系调整层次。
     * 
     */
    public void adjustNodeLocation(){
        Map<String, IArchiveEntry>  previous=null;
        for(int i=0;i<buckets.size();i++){
            Map<String, IArchiveEntry> bucket=buckets.get(i);
            for(Map.Entry<String, IArchiveEntry> entry:bucket.entrySet()){
                ZipEntryDataNode node=(ZipEntryDataNode)entry.getValue();
                //获得当前节点的父节点在 pathz中的index
                int parentIndex=node.getPathz().length-2;
               // Only nodes in the first bucket have no previous bucket; they are attached to the
               // helper's root.
               if(previous!=null){
                   String[] pathz=node.getPathz();
                   // The key of the first parentIndex+1 segments, for example "a*b" for
                   // ["a","b","c"], is the key under which the parent directory was stored.
                   String key=toString(pathz,parentIndex);
                   // The lookup only searches the bucket exactly one level shallower, and yields
                   // null when that directory was not itself added as an entry.
                   IArchiveEntry parent=previous.get(key);
                   if(parentIndex<0){
                       node.setParent(root);
                   }else{
                       node.setParent(parent);
                   }
               }else{
                   node.setParent(root);
             
               }
            }
            
            // An empty bucket still becomes the previous bucket, so nodes one level deeper find no
            // parent there.
            previous=bucket;
        }
        
    }
    
 
    public void add(ZipEntryDataNode node){
        Map<String, IArchiveEntry> bucket=null;
        // Grows the list up to this node's depth. The last bucket added sits at index length-1,
        // which is the one this node belongs to. For example, a depth 3 node with 1 bucket adds
        // buckets 1 and 2 and uses bucket 2.
        if(node.getPathz().length>buckets.size()){
            int add=node.getPathz().length-buckets.size();
            while(add>0){
                add--;
                buckets.add(bucket=new LinkedHashMap<String, IArchiveEntry>());
            }
        }else{
            bucket=buckets.get(node.getPathz().length-1);
        }
        // A later entry with the same segments replaces the earlier one in this bucket.
        bucket.put(toString(node.getPathz()),node);
        
    }
    

    //将一个 path 的差分路径拼称一个字符串
    private static String toString(String [] arr){
        return toString(arr,arr.length-1);
    }
    /**
     * The length argument is the last index included, not a count: toString(["a","b","c"],1) gives
     * "a*b".
     */
    private static String toString(String[] arr, int length){
        StringBuffer sb=new StringBuffer();
        for(int i=0;i<=length;i++){
            if(i>0)sb.append("*");
            sb.append(arr[i]);
        }
        return sb.toString();
    }
    
    
    private void print(){
        for(int i=0;i<buckets.size();i++){
            print(i);
        }
    }
    
    /**
     * Prints every key in a bucket on its own tab-indented line, followed by a blank line.
     */
    private void print(Map<String,IArchiveEntry> bucket ){
        for(Map.Entry<String,IArchiveEntry> entry:bucket.entrySet()){
            ZipEntryDataNode value=(ZipEntryDataNode)entry.getValue();
            System.out.println("\t"+entry.getKey());
        }
        System.out.println(" ");
    }
    private void print(int index){
        Map<String,IArchiveEntry> bucket=buckets.get(index);
        print(bucket);
        
    }
    
    
}
