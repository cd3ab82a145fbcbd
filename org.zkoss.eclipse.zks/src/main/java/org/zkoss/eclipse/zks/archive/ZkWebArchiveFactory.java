package org.zkoss.eclipse.zks.archive;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.zks.archive.browse.EclipseResourceNode;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;
import org.zkoss.eclipse.zks.storage.mgmt.WebResourceParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKDemoParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKReleaseParcelManager;

public class ZkWebArchiveFactory {
	/**
	 * all known web archive types.
	 */
	final static Set<IArchiveFactory> webArchives=new HashSet<IArchiveFactory>();
	static{
		// Each registered factory is asked in turn whether it accepts a node.
		webArchives.add(ZKReleaseParcelManager.ZK_BINARY_DISTRIBUTION);
		webArchives.add(ZKReleaseParcelManager.ZK_STD_DISTRIBUTION_PRCEL);
		webArchives.add(ZKDemoParcelManager.ZK_DEMO_DISTRIBUTION);
		webArchives.add(WebResourceParcelManager.DYNAMIC_WEB_PROTJECT);
		webArchives.add(WebResourceParcelManager.JEE_WEB_ARCHIVE);
	}
	
	/**
	 * return an archive in current system env. this method will find a matched
	 * ZkWebArchive to handle current object.
	 * 
	 * ZkWebArchive be compitable of multiply web factory. zk demo,zk core
	 * framework , an normal dynamic web proejct.
	 * 
	 * @param file the archive file or folder
	 * @return the matched archive, or null if none matches
	 */
	public static IZkWebArchive getArchiveInstance(File file){
		IRootArchiveEntry node=(IRootArchiveEntry) new NodeFactory().getNode(file, null);
        // HashSet order is unspecified, so when several factories accept the same node, which one
        // wins is not fixed.
        for(IArchiveFactory factory :webArchives){
        	if(factory.isValid(node)){
        		IZkWebArchive archive;
				try {
					// A new instance of the matching factory's class is built through its no-arg
					// constructor, so the shared registered instance is never loaded with this
					// node. Any failure becomes an unchecked exception.
					archive = (IZkWebArchive) Class.forName(factory.getClass().getName()).newInstance();
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				}
				archive.load(node);
        		return archive;
        	}
        	
        }
		// No known archive type accepted the node.
		return null;
	}
	
	/**
	 * An Eclipse folder is always treated as a dynamic web project, without asking the registered
	 * factories.
	 */
	public static IZkWebArchive getArchiveInstance(IFolder packFolder) throws CoreException{
        IRootArchiveEntry arcEntry=new RootEclipseResourceNode(packFolder,null,new NodeFactory());
        ZkDynamicWebProjectArchive archive= new ZkDynamicWebProjectArchive();
        archive.load(arcEntry);
        return archive;
	}

	
	private static class RootEclipseResourceNode extends EclipseResourceNode implements IRootArchiveEntry{
		public RootEclipseResourceNode(IResource packFolder,
				IArchiveEntry parent, NodeFactory nodeFac) throws CoreException {
			super(packFolder, parent, nodeFac);
			// Set after super() because setParent in the base constructor clears _root.
			_root=this;
		}
		public File getNativeArchive() {
			// The native archive is the folder's location on disk.
			return resourceNode.getLocation().toFile();
		}
	}
}
