/*
 * Manages web-resource parcels, accepting either a ZK dynamic web project layout or a JavaEE web
 * archive. It supplies the folder name, icon, description and parcel type that the web archive
 * manager base class asks for.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import org.zkoss.eclipse.zks.archive.AbstractArchiveFactory;
import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.ZkDynamicWebProjectArchive;
import org.zkoss.eclipse.zks.archive.ZkJavaEEWebArchive;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKStorage;

public class WebResourceParcelManager extends AWebArchiveParcelManager {
	public WebResourceParcelManager(IZKStorage zks) {
		super(zks);
	}

	/**
	 * Recognises a ZK dynamic web project tree and loads it into a ZkDynamicWebProjectArchive
	 * typed with this factory.
	 */
	public static final IArchiveFactory DYNAMIC_WEB_PROTJECT = new AbstractArchiveFactory() {
		@Override
		public boolean isValid(IRootArchiveEntry node) {
			return ArchiveEntryUtil.isZkDynamicWebProject(node);
		}

		@Override
		public IZkWebArchive getInstance(IRootArchiveEntry node) {
			ZkDynamicWebProjectArchive archive = new ZkDynamicWebProjectArchive();
			// The archive records this factory as its type; the factory's toString is the text
			// WebArchiveParcelMetaInfoFactory starts a default description from.
			archive.setType(this);
			archive.load(node);
			return archive;
		}

		@Override
		public String toString() {
			return "Dynamic Web Project";
		}

		@Override
		public String getName() {
			return toString();
		}
	};

	/**
	 * Same pattern for a ZK JavaEE web archive, loaded into a ZkJavaEEWebArchive.
	 */
	public static final IArchiveFactory JEE_WEB_ARCHIVE = new AbstractArchiveFactory() {
		@Override
		public boolean isValid(IRootArchiveEntry node) {
			return ArchiveEntryUtil.isZkWebArchive(node);
		}

		@Override
		public IZkWebArchive getInstance(IRootArchiveEntry node) {
			ZkJavaEEWebArchive archive = new ZkJavaEEWebArchive();
			archive.setType(this);
			archive.load(node);
			return archive;
		}

		@Override
		public String toString() {
			return "JavaEE Web Archive";
		}

		@Override
		public String getName() {
			return toString();
		}
	};

	/**
	 * Parcel type named by the WEB_RESOURCE constant, with an empty description.
	 */
	public static final IZKParcelType PARCEL_TYPE = new IZKParcelType() {

		@Override
		public String getName() {
			return IZKParcelType.WEB_RESOURCE;
		}

		@Override
		public String getDescription() {
			return "";
		}
	};

	@Override
	public String getDescription() {
		return "Web Resource";
	}

	/**
	 * Both factories are offered through getArchiveFactorys, with the dynamic-project one listed
	 * first.
	 */
	private static final IArchiveFactory[] TYPES = new IArchiveFactory[] {
			DYNAMIC_WEB_PROTJECT, JEE_WEB_ARCHIVE };

	@Override
	protected String getManagerFolderName() {
		return "WebResources";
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
		return "icons/web_resource.png";
	}
}
