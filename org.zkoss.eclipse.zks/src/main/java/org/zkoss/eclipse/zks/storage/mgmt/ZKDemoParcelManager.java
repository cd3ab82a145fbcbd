/*
 * Manages ZK demo parcels: one factory recognises a ZK demo distribution and loads it as a
 * ZkDemoDistributuionArchive. The manager supplies the folder name, icon, description and parcel
 * type for these parcels.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import org.zkoss.eclipse.zks.archive.AbstractArchiveFactory;
import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.ZkDemoDistributuionArchive;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKStorage;

public class ZKDemoParcelManager extends AWebArchiveParcelManager {

	public ZKDemoParcelManager(IZKStorage zks) {
		super(zks);
	}

	/**
	 * Its toString, the description prefix of the parcels it makes, is its name.
	 */
	public static final IArchiveFactory ZK_DEMO_DISTRIBUTION = new AbstractArchiveFactory() {
		@Override
		public boolean isValid(IRootArchiveEntry node) {
			return ArchiveEntryUtil.isZkDemoDistribution(node);
		}

		@Override
		public IZkWebArchive getInstance(IRootArchiveEntry node) {
			// The archive is typed with this factory before loading, which ties the parcel back to
			// ZK_DEMO_DISTRIBUTION and its name.
			ZkDemoDistributuionArchive archive = new ZkDemoDistributuionArchive();
			archive.setType(this);
			archive.load(node);
			return archive;
		}

		@Override
		public String getName() {
			return "ZK Demo Distribution";
		}

		@Override
		public String toString() {
			return getName();
		}
	};

	/**
	 * Parcel type named by the ZK_DEMO constant, with an empty description; getParcelType returns
	 * it.
	 */
	public static final IZKParcelType PARCEL_TYPE = new IZKParcelType() {

		@Override
		public String getName() {
			return IZKParcelType.ZK_DEMO;
		}

		@Override
		public String getDescription() {
			return "";
		}
	};

	@Override
	public String getDescription() {
		return "ZK Demos";
	}

	/**
	 * The demo factory is the only entry, so getArchiveFactorys hands out just this one.
	 */
	private static final IArchiveFactory[] TYPES = new IArchiveFactory[] { ZK_DEMO_DISTRIBUTION };

	@Override
	protected String getManagerFolderName() {
		return "ZKDemos";
	}

	@Override
	public IZKParcelType getParcelType() {
		return PARCEL_TYPE;
	}

	@Override
	protected IArchiveFactory[] getArchiveFactorys() {
		return TYPES;
	}

	@Override
	public String getIcon() {
		return "icons/zks_demo.png";
	}

}
