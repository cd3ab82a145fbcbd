/*
 * Manages sample-code parcels: it names their storage folder, icon and parcel type, recognises a
 * sample-code archive and loads installed parcels as template parcels. The SAMPLE_DISTRIBUTION
 * factory accepts an archive only when a parcel meta file and a template definition file sit in
 * the same folder and the meta declares the sample-code module type. It then presents that folder
 * as the archive root through DelegatedArchive and DelegatedArchiveEntry, so the parcel content
 * can lie at any depth inside the file.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.archive.AbstractArchiveFactory;
import org.zkoss.eclipse.zks.archive.ArchiveEntryUtil;
import org.zkoss.eclipse.zks.archive.IArchive;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IArchiveFactoryEx;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelType;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.parcel.TemplateParcel;
import org.zkoss.eclipse.zks.template.config.TemplateDef;

public class SampleCodeParcelManager extends ATemplateArchiveParcelManager {
	public SampleCodeParcelManager(IZKStorage zks) {
		super(zks);
	}

	/**
	 * Parcel type returned by getParcelType, named by the SAMPLE_CODE constant with an empty
	 * description.
	 */
	public static final IZKParcelType PARCEL_TYPE = new IZKParcelType() {

		@Override
		public String getName() {
			return IZKParcelType.SAMPLE_CODE;
		}

		@Override
		public String getDescription() {
			return "";
		}
	};

	@Override
	public String getDescription() {
		return ZKsMsg.CommonLabel_ParcelTypeSampleCodes;
	}

	static final IArchiveFactoryEx SAMPLE_DISTRIBUTION = new AbstractArchiveFactory() {

		@Override
		public boolean isValid(IRootArchiveEntry root) {
			// Both searches are breadth-first and take the first match, so the shallowest meta and
			// definition files are the ones compared.
			IArchiveEntry meta = ArchiveEntryUtil
					.bfsSearchFirstNodeByName(ParcelMeta.META_FILE_NAME, root);
			IArchiveEntry definition = ArchiveEntryUtil
					.bfsSearchFirstNodeByName(TemplateParcel.DEFINITION_FILE_NAME, root);
			// Requiring a shared parent rules out an archive whose meta and definition files come
			// from different folders.
			if (meta != null && meta.exists() && definition != null
					&& definition.exists()
					&& meta.getParent().equals(definition.getParent())) {
				InputStream in = null;
				String type = "";
				try {
					// Assigning the stream inside the constructor call lets the finally block
					// close it even when parsing fails. Any read or parse failure aborts
					// validation with a RuntimeException instead of returning false.
					ParcelMeta parcelMeta = new ParcelMeta(
							in = meta.getContent());
					type = parcelMeta.getModuleType();
				} catch (Exception e) {
					e.printStackTrace();
					throw new RuntimeException(e);
				} finally {
					try {
						if (in != null)
							in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return IZKParcelType.SAMPLE_CODE.equals(type);
			}

			return false;
		}

		@Override
		public IArchive getInstance(IRootArchiveEntry root) {
			// This is the same breadth-first lookup as isValid, so the folder chosen matches the
			// one validated; a missing meta file throws instead of returning null.
			IArchiveEntry meta = ArchiveEntryUtil
					.bfsSearchFirstNodeByName(ParcelMeta.META_FILE_NAME, root);
			if (meta != null && meta.exists()) {
				IArchiveEntry target = meta.getParent();
				return new DelegatedArchive(root, target);
			} else {
				throw new IllegalArgumentException("meta file not found");
			}
		}

		@Override
		public String toString() {
			return getName();
		}

		@Override
		public String getName() {
			return "Sample Code Parcel";
		}
	};

	private static final IArchiveFactory[] TYPES = new IArchiveFactory[] { SAMPLE_DISTRIBUTION };

	@Override
	protected String getManagerFolderName() {
		return "SampleCodes";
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
	protected IZKParcel loadParcel(IFolder parcelFolder) throws Exception {
		// Installed parcels load as template parcels whose check accepts only template definitions
		// whose type is SAMPLE_CODE.
		TemplateParcel parcel = new TemplateParcel(parcelFolder, this) {
			protected boolean isAvailableTempalte(TemplateDef def) {
				return IZKParcelType.SAMPLE_CODE.equals(def.getType());
			}
		};
		return parcel;
	}

	/**
	 * Archive whose root is the folder holding the parcel meta; its type is always
	 * SAMPLE_DISTRIBUTION.
	 */
	public static class DelegatedArchive implements IArchive {

		IRootArchiveEntry root;
		IArchiveEntry target;

		public DelegatedArchive(IRootArchiveEntry root, IArchiveEntry target) {
			super();
			this.root = root;
			this.target = target;
		}

		@Override
		public IRootArchiveEntry getRootArchiveEntry() {
			return new DelegatedArchiveEntry(root, target);
		}

		@Override
		public IArchiveFactory getType() {
			return SAMPLE_DISTRIBUTION;
		}

	}

	/**
	 * Root entry that reports the real archive's native file but forwards every tree operation to
	 * the target folder entry. getParent and getRoot also come from the target, so walking upward
	 * leaves this view and reaches the underlying archive tree.
	 */
	public static class DelegatedArchiveEntry implements IRootArchiveEntry {

		IRootArchiveEntry root;
		IArchiveEntry target;

		public DelegatedArchiveEntry(IRootArchiveEntry root,
				IArchiveEntry target) {
			super();
			this.root = root;
			this.target = target;
		}

		@Override
		public File getNativeArchive() {
			return root.getNativeArchive();
		}

		@Override
		public void addChild(IArchiveEntry child) {
			target.addChild(child);
		}

		@Override
		public void close() throws IOException {
			target.close();
		}

		@Override
		public boolean exists() {
			return target.exists();
		}

		@Override
		public IArchiveEntry getChild(String name) {
			return target.getChild(name);
		}

		@Override
		public List<IArchiveEntry> getChildren() {
			return target.getChildren();
		}

		@Override
		public InputStream getContent() throws IOException {
			return target.getContent();
		}

		@Override
		public String getName() {
			return target.getName();
		}

		@Override
		public IArchiveEntry getParent() {
			return target.getParent();
		}

		@Override
		public String getPath() {
			return target.getPath();
		}

		@Override
		public IRootArchiveEntry getRoot() {
			return target.getRoot();
		}

		@Override
		public boolean isLeaf() {
			return target.isLeaf();
		}

		@Override
		public IArchiveEntry removeChild(String name) {
			return target.removeChild(name);
		}

		@Override
		public void setParent(IArchiveEntry parent) {
			target.setParent(parent);
		}
	}

	@Override
	public String getIcon() {
		return "icons/zks_sample.png";
	}
}
