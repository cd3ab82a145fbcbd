/*
 * Manages parcels of the ZK release type and supplies the storage folder name, parcel type, icon
 * and description for them. Two archive factories are offered: one recognizes a plain ZK binary
 * distribution, and the other recognizes a packaged parcel whose meta file declares the release
 * module type. The superclass uses these factories to accept and load parcels. After it accepts or
 * loads one, initZkXmlSetting makes sure the parcel's WEB-INF holds a zk.xml, copying a default
 * bundled with the plugin when that file is absent.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.util.BundleResourceManager;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.archive.AbstractArchiveFactory;
import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.ZKStdBinaryDistributionParcelArchive;
import org.zkoss.eclipse.zks.archive.ZkBinaryDistributionArchive;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;

public class ZKReleaseParcelManager extends AWebArchiveParcelManager
{

	public ZKReleaseParcelManager(IZKStorage zks)
	{
		super(zks);
	}

	/**
	 * Recognizes a root entry as a ZK binary distribution, and builds a
	 * ZkBinaryDistributionArchive tagged with this factory and loaded from that root; getName
	 * returns the same label as toString.
	 */
	public static final IArchiveFactory ZK_BINARY_DISTRIBUTION = new AbstractArchiveFactory()
	{
		public boolean isValid(IRootArchiveEntry node)
		{
			return ArchiveEntryUtil.isZkBinaryDistribution(node);
		}

		public IZkWebArchive getInstance(IRootArchiveEntry node)
		{
			ZkBinaryDistributionArchive archive = new ZkBinaryDistributionArchive();
			archive.setType(this);
			archive.load(node);
			return archive;
		}

		public String toString()
		{
			return "ZK Binary Distribution";
		}

		public String getName()
		{
			return toString();
		}
	};

	/**
	 * Recognizes a packaged parcel: the meta file must exist beside existing libsrc and WebContent
	 * entries, and the module type read from it must equal the release type.
	 */
	public static final IArchiveFactory ZK_STD_DISTRIBUTION_PRCEL = new AbstractArchiveFactory()
	{

		public boolean isValid(IRootArchiveEntry root)
		{
			// The search is breadth-first, so the meta file nearest the root is used and deeper
			// copies are ignored.
			IArchiveEntry metaArcEntry = ArchiveEntryUtil.bfsSearchFirstNodeByName(
			        ParcelMeta.META_FILE_NAME, root);
			// the meta file must sit beside existing "libsrc" and "WebContent" entries
			if (null == metaArcEntry
			        || (!metaArcEntry.exists() || null == metaArcEntry.getParent().getChild(IWebResourceParcel.LIB_SRC)
			                || !metaArcEntry.getParent().getChild(IWebResourceParcel.LIB_SRC).exists()
			                || metaArcEntry.getParent().getChild(IWebResourceParcel.WEB_CONTENT) == null || !metaArcEntry
			                .getParent().getChild(IWebResourceParcel.WEB_CONTENT).exists()))
			{
				return false;
			}
			// The stream is assigned inside the ParcelMeta constructor call, so the finally block
			// can close it even when parsing throws; any read or parse failure escapes as an
			// unchecked exception rather than a false result.
			InputStream in = null;
			String type = "";
			try
			{
				ParcelMeta aParcelMeta = new ParcelMeta(in = metaArcEntry.getContent());
				type = aParcelMeta.getModuleType();
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
			finally
			{
				try
				{
					if (null != in)
						in.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					throw new RuntimeException(e);
				}
			}
			// The constant is on the left, so a null module type gives false instead of a
			// NullPointerException.
			return IZKParcelType.ZK_RELEASE.equals(type);
		}

		public IZkWebArchive getInstance(IRootArchiveEntry node)
		{
			ZKStdBinaryDistributionParcelArchive archive = new ZKStdBinaryDistributionParcelArchive();
			archive.setType(this);
			archive.load(node);
			return archive;
		}

		public String toString()
		{
			return "ZK Binary Distribution Parcel";
		}

		public String getName()
		{
			return toString();
		}
	};
	/**
	 * The parcel type reported by this manager: its name and toString are both the release
	 * constant, and its description is empty.
	 */
	public static final IZKParcelType PARCEL_TYPE = new IZKParcelType()
	{
		public String getName()
		{
			return IZKParcelType.ZK_RELEASE;
		}

		public String toString()
		{
			return IZKParcelType.ZK_RELEASE;
		}

		public String getDescription()
		{
			return "";
		}

	};

	public String getDescription()
	{
		return ZKsMsg.CommonLabel_ParcelTypeReleases;
	}

	/**
	 * Both factories, binary distribution first, handed to the superclass through
	 * getArchiveFactorys.
	 */
	private static final IArchiveFactory[] TYPES = new IArchiveFactory[] { ZK_BINARY_DISTRIBUTION,
	        ZK_STD_DISTRIBUTION_PRCEL };

	protected String getManagerFolderName()
	{
		return "ZKReleases";
	}

	public IZKParcelType getParcelType()
	{
		return PARCEL_TYPE;
	}

	protected IArchiveFactory[] getArchiveFactorys()
	{
		return TYPES;
	}

	public String getIcon()
	{
		return "icons/zks_std.png";
	}

	/**
	 * A null reference is replaced by a fresh one, so the superclass can store the accepted parcel
	 * and this method can read it back; when the superclass rejects the source, false is returned
	 * and zk.xml is left alone.
	 */
	public boolean accept(Ref<IZKParcel> parcelRef, File source, IProgressMonitor monitor)
	        throws Exception
	{
		if (parcelRef == null)
			parcelRef = new Ref<IZKParcel>();

		if (!super.accept(parcelRef, source, monitor))
			return false;

		// The cast requires every parcel produced by the superclass for this manager to be an
		// IWebResourceParcel; any other kind throws ClassCastException.
		IWebResourceParcel wParcel = (IWebResourceParcel) parcelRef.get();

		// initialize ZK Configuration File
		initZkXmlSetting(wParcel, monitor);
		return true;
	}

	@Override
	protected IZKParcel loadParcel(IFolder parcelFolder) throws Exception
	{
		// Loading an existing parcel also ensures zk.xml exists; a NullProgressMonitor is used
		// because no caller monitor is available here, and the icon set afterwards replaces the
		// parcel's default.
		IWebResourceParcel wParcel = (IWebResourceParcel) super.loadParcel(parcelFolder);
		initZkXmlSetting(wParcel, new NullProgressMonitor());
		wParcel.setIcon("icons/base_parcel.png");
		return wParcel;
	}

	/**
	 * Returns at once when WEB-INF/zk.xml already exists, so an existing configuration is never
	 * overwritten.
	 */
	private void initZkXmlSetting(IWebResourceParcel wParcel, IProgressMonitor monitor)
	        throws Exception
	{

		IFile zkXml = wParcel.getWebInf().getFile("zk.xml");
		if (zkXml.exists())
		{
			return;
		}

		BundleResourceManager brMagmt = new BundleResourceManager(ZKsPlugin.getDefault()
		        .getBundle());
		FileInputStream in = null;
		try
		{
			// Resolves the bundled /configs/zk.xml to a file on the local file system so it can be
			// streamed into the workspace file.
			File f = brMagmt.getNativeResource("/configs/zk.xml");
			in = new FileInputStream(f);
			// The file is created inside a managed operation, and endManagedOperation sits in
			// finally so the operation is closed whether create succeeds or throws.
			startManagedOperation();
			zkXml.create(in, true, monitor);
		}
		finally
		{
			endManagedOperation();
			if (in != null)
				in.close();
		}
	}
}
