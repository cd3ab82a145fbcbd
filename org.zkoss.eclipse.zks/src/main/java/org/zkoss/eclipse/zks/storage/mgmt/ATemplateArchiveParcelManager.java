/*
 * Installs a template archive file as a parcel folder under the manager folder. accept opens the
 * file as an archive tree and picks the first factory that is an IArchiveFactoryEx and accepts the
 * tree. It builds the meta from that archive and passes both to storeParcelInstance. That method
 * removes an older stored version of the same template, creates a folder with a unique name,
 * copies the archive entries into it, writes the meta file, and loads the parcel through the
 * subclass. Each workspace write runs between startManagedOperation and endManagedOperation. The
 * ADD event fires and put caches the parcel only once a parcel is stored.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.util.ZKStrings;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.archive.IArchive;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IArchiveFactoryEx;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ZkStorageChangeEvent;
import org.zkoss.eclipse.zks.storage.parcel.TemplateParcel;
import org.zkoss.eclipse.zks.util.ZVer;

public abstract class ATemplateArchiveParcelManager extends AbstractParcelManager {

	public ATemplateArchiveParcelManager(IZKStorage zks) {
		super(zks);
	}
	@Override
	public boolean accept(Ref<IZKParcel> parcelRef, File source, IProgressMonitor monitor) throws Exception {
		// The root entry is closed in the finally below, whether a factory matches, none does, or
		// an exception escapes.
		IRootArchiveEntry root = (IRootArchiveEntry) new NodeFactory().getNode(source, null);
		try {
			for (final IArchiveFactory handler : getArchiveFactorys()) {
				// A factory that validates the root but is not an IArchiveFactoryEx is skipped,
				// since only that kind can construct the meta; the first match decides and no
				// later factory is tried.
				if (handler instanceof IArchiveFactoryEx && handler.isValid(root)) {
					IArchive archive = handler.getInstance(root);
					ParcelMeta tempMeta = ((IArchiveFactoryEx)handler).constructArchiveParcelMeta(archive);
					IZKParcel parcel = storeParcelInstance(tempMeta, archive, monitor);
					// Null means an equal or newer version of the same template is already stored,
					// so the file is rejected and no event is fired.
					if(parcel==null)
						return false;
					fireStorageChanged(new ZkStorageChangeEvent(ZkStorageChangeEvent.ADD, parcel));
					if(parcelRef!=null)
						parcelRef.set(parcel);
					put(parcel);
					return true;
				}
			}
			return false;
		} finally {
			root.close();
		}
	}

	
	/**
	 * The array order sets which factory accept tries first.
	 */
	protected abstract IArchiveFactory[] getArchiveFactorys();
	
	@Override
	protected abstract IZKParcel loadParcel(IFolder parcelFolder) throws Exception;
	
	/**
	 * Returns null when installation is skipped, otherwise the parcel loaded from the newly
	 * written folder.
	 */
	private IZKParcel storeParcelInstance(final ParcelMeta tempMeta, IArchive archive, IProgressMonitor pMonitor) throws Exception {

		//step 1 remove the older one
		{
			final String tid = tempMeta.get(TemplateParcel.META_TEMPLATE_ID);
			final String tversion = tempMeta.get(TemplateParcel.META_TEMPLATE_VERSION);
			// If the incoming meta lacks a template id or version, no stored parcel is checked or
			// deleted, and the archive installs as a separate folder.
			if(!ZKStrings.isBlank(tid)&&!ZKStrings.isBlank(tversion)){
				IZKParcel toBeDel = null;
				// Only the first stored parcel with the same template id is checked. If its
				// version is blank or lower ("1.2" over "1.1"), it is replaced. Otherwise
				// installation stops. Versions compare as ZVer.
				for(IZKParcel parcel:this.getAll()){
					final String ttid = parcel.getMetaInfo().get(TemplateParcel.META_TEMPLATE_ID);
					final String ttv = parcel.getMetaInfo().get(TemplateParcel.META_TEMPLATE_VERSION);
					if(!tid.equals(ttid))//not belong to the same template ? ignore.
						continue;
					//so, both template-ids are same
					if(ZKStrings.isBlank(ttv)||//a blank ttv is invalid
							ZVer.getVersion(tversion).compareTo(ZVer.getVersion(ttv))>0){//tversion ="1.2" > ttv="1.1", they're feasible
						toBeDel = parcel;
						break;
					}
					//WARNING: only consider : (tversion ="1.1" <= ttv="1.2" ) <==> ignore
					//user is trying to install an old version to replace the newer version. ignore it!
					return null; //ignore this stage. finish.
				}
				//delete the older one
				if(toBeDel!=null)
					this.delete(toBeDel, pMonitor);
			}
		}
		
		//step 2 create parcel folder
		IFolder mgmtFolder = getManagerFolder(pMonitor);
		// With "Foo" and "Foo_1" already present, the loop below tries "Foo", then "Foo_1", then
		// creates "Foo_2".
		String name = tempMeta.getName().trim();
		
		IFolder parcelFolder = mgmtFolder.getFolder(name);
		try{
			startManagedOperation();
			for(int i = 1; parcelFolder.exists(); parcelFolder = mgmtFolder.getFolder(name+"_"+(i++)) );
			
			parcelFolder.create(true, true, pMonitor);
		}finally{
			endManagedOperation();
		}
		
		//step 3 copy the template content to parcel folder.
		try{
			startManagedOperation();
			IArchiveEntry entry = archive.getRootArchiveEntry();
			// Only the children of the root entry are copied, so the archive's top level becomes
			// the parcel folder's top level.
			copyEntry(parcelFolder,entry,pMonitor);
		}finally{
			endManagedOperation();
		}
		
		//step Last write parcel meta
		IZKParcel parcel = null;
		try{
			startManagedOperation();
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			tempMeta.save(bOut,null);
			pMonitor.setTaskName(ZKsMsg.CommonLabel_Write + ParcelMeta.META_FILE_NAME + "...");
			ByteArrayInputStream bin = new ByteArrayInputStream(bOut.toByteArray());
			IFile metaProp = parcelFolder.getFile(ParcelMeta.META_FILE_NAME);
			// The meta file can already exist because step 3 copies every entry, including one
			// with the same name at the archive root; it is overwritten with the merged meta.
			if (metaProp.exists()) {
				metaProp.setContents(bin, true, true, pMonitor);
			} else {
				metaProp.create(bin, true, pMonitor);
			}
			bin.close();
			
			// loadParcel runs after the meta file is written, so it reads the final meta.
			parcel = loadParcel(parcelFolder);
		}finally{
			endManagedOperation();
		}
		
		return parcel;
	}
	
	/**
	 * Walks the entry tree depth first, creating missing folders and creating or overwriting
	 * files. Each content stream is closed in a finally, and a failed close is printed, not
	 * rethrown.
	 */
	private void copyEntry(IFolder parentFolder, IArchiveEntry parentEntry, IProgressMonitor pMonitor) throws Exception{
		for(IArchiveEntry entry:parentEntry.getChildren()){
			if(!entry.isLeaf()){
				IFolder f = parentFolder.getFolder(entry.getName());
				if(!f.exists())
					f.create(true, false, pMonitor);
				
				copyEntry(f,entry, pMonitor);
			}else{
				IFile f = parentFolder.getFile(entry.getName());
				InputStream is = null;
				try{
					is = entry.getContent();
					if(!f.exists())
						f.create(is, true, pMonitor);
					else{
						f.setContents(is,true, true, pMonitor);
					}
				}finally{
					if(is!=null){
						try{
							is.close();
						}catch(Exception x){
							x.printStackTrace();
						}
					}
				}
			}
		}
	}

}
