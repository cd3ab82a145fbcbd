/*
 * Console check of the archive API on a file under TEST_AREA_DIR. main first runs
 * ArchiveEntryUtil's checks on the entry tree that NodeFactory returns and closes that tree. It
 * then opens the same file through ZkWebArchiveFactory, prints the path of each general content
 * entry and closes the archive. dfsPrint, printNode and getPreFix together print an entry tree
 * with one indented line per node.
 */
package test;

import java.io.File;
import java.io.IOException;

import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IContentVisitor;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.ZkWebArchiveFactory;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;

public class IZkWebArchive_TEST {
	static final String TEST_AREA_DIR = "C:\\TEMP\\eclipse_test_erea\\";
	static final String zip1 = "zk-demo-3.0.3.zip",zip2 = "zk-bin-3.0.3.zip",zip3 = "zk-demo-3.0.3";
	public static void main(String[] args) {
		try {
			// zip1 and zip2 name other inputs in the same folder; only zip3 is read here.
			File file = new File(TEST_AREA_DIR+zip3);
			NodeFactory fac = new NodeFactory();
			
			IArchiveEntry node = fac.getNode(file,null);
			
			System.out.println("isZkBinaryDistribution(node)="+ ArchiveEntryUtil.isZkBinaryDistribution(node));
			System.out.println("isZkDemoDistribution(node)="+ArchiveEntryUtil.isZkDemoDistribution(node));
			System.out.println("isZkDynamicWebProject(node)="+ArchiveEntryUtil.isZkDynamicWebProject(node));
			System.out.println("isZkWebArchive(node)="+ArchiveEntryUtil.isZkWebArchive(node));
			node.close();
			
			IZkWebArchive archive = ZkWebArchiveFactory.getArchiveInstance(file);
			archive.browseGeneralContent(new IContentVisitor() {
				public boolean visit(String rePath, IArchiveEntry entry) {
					System.out.println("browseGeneralContent: "+entry.getPath());
					return true;
				}
			});
			
			archive.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	static final IContentVisitor visitor = new IContentVisitor(){
		public boolean visit(String rePath, IArchiveEntry entry) {
			System.out.println("entry: "+entry.getPath());
			return true;
		}
	};
	
	
	public static void dfsPrint(int level,IArchiveEntry node){
		System.out.println(getPreFix(level) + printNode(node));
		for (IArchiveEntry child : node.getChildren()) {
			dfsPrint(level+1,child);
		}
	}
	
	private static String printNode(IArchiveEntry node){
		StringBuffer sb = new StringBuffer();
		// Starts with the number of "/"-separated path segments, so a path "a/b/c" gives 3. Then
		// come the name, the parent's name when there is a parent, and the full path.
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
		// Level 2 gives four spaces and then "|_(2): ".
		sb.append("|_("+level+"): ");
		return sb.toString();
	}

}
