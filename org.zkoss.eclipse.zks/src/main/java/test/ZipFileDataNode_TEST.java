/*
 * Console check of ArchiveEntryUtil on an entry tree that NodeFactory builds from a file under
 * TEST_AREA_DIR. main prints the four classification checks for the root, looks up an entry named
 * "zkdemo.war" and repeats two checks on it, then closes the root node. dfsPrint, printNode and
 * getPreFix print a tree with one indented line per node, as in IZkWebArchive_TEST.
 */
package test;

import java.io.File;
import java.io.IOException;

import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;

public class ZipFileDataNode_TEST {
	static final String TEST_AREA_DIR = "C:\\TEMP\\eclipse_test_erea\\";
	static final String zip1 = "zk-demo-3.0.3.zip",zip2 = "zk-bin-3.0.3.zip",zip3 = "zk-demo-3.0.3";
	public static void main(String[] args) {
		File file = new File(TEST_AREA_DIR+zip3);
		NodeFactory fac = new NodeFactory();
		
		IArchiveEntry node = fac.getNode(file,null);
		
		System.out.println("isZkBinaryDistribution(node)="+ ArchiveEntryUtil.isZkBinaryDistribution(node));
		System.out.println("isZkDemoDistribution(node)="+ArchiveEntryUtil.isZkDemoDistribution(node));
		System.out.println("ZipFileDataNode_TEST.6"+ArchiveEntryUtil.isZkDynamicWebProject(node));
		System.out.println("isZkWebArchive(node)="+ArchiveEntryUtil.isZkWebArchive(node));
		
		
		IArchiveEntry zkdemo = ArchiveEntryUtil.bfsSearchFirstNodeByName("zkdemo.war", node);
		
		// String concatenation prints "null" here if the lookup yields null, and the two checks
		// after it then receive null.
		System.out.println("is zkdemo null ? "+ zkdemo);
		System.out.println("isZkWebArchive(zkdemo)="+ArchiveEntryUtil.isZkWebArchive(zkdemo));
		System.out.println("isZkDynamicWebProject(zkdemo)="+ArchiveEntryUtil.isZkDynamicWebProject(zkdemo));
		// close declares IOException, so only this call sits in a try block.
		try {
			node.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	public static void dfsPrint(int level,IArchiveEntry node){
		System.out.println(getPreFix(level) + printNode(node));
		for (IArchiveEntry child : node.getChildren()) {
			dfsPrint(level+1,child);
		}
	}
	
	private static String printNode(IArchiveEntry node){
		StringBuffer sb = new StringBuffer();
		sb.append(node.getPath().split("/").length).append(" ");
		sb.append(node.getName()).append(" : ");
		if ( node.getParent()!= null) sb.append(node.getParent().getName()).append("   :    ");
		sb.append(node.getPath());
		return sb.toString();
	}
	public static String getPreFix(int level){
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < level; i++) {
			sb.append("  ");
		}
		// Ends with the level in brackets, so level 1 gives two spaces and then "|_(1): ".
		sb.append("|_("+level+"): ");
		return sb.toString();
	}
}
