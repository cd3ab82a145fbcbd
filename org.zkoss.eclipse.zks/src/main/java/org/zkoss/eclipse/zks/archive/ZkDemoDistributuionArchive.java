package org.zkoss.eclipse.zks.archive;

/**
 * The root holds a ZK demo web archive: the first "zkdemo.war", "zkdemo-all.war" or "zkdemo"
 * found breadth-first that is a ZK web archive, as ArchiveEntryUtil.isZkDemoDistribution tests.
 */
public class ZkDemoDistributuionArchive extends ZkJavaEEWebArchive {

	public void load(IRootArchiveEntry node) {
		root = node;
		for (String name : new String[] { "zkdemo.war", "zkdemo-all.war", "zkdemo" }) {
			IArchiveEntry demo = ArchiveEntryUtil.bfsSearchFirstNodeByName(name, node);
			if (demo != null && ArchiveEntryUtil.isZkWebArchive(demo)) {
				webArchive = new InnerZkJavaEEWebArchive(demo);
				return;
			}
		}
	}
}
