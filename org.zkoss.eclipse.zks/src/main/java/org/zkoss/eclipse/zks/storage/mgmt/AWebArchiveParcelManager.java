/*
 * Turns a web archive file into a parcel folder laid out as src, libsrc, WebContent/WEB-INF/lib
 * plus a meta file, and loads it as a WebArchiveParcel. accept tries each factory in order, and
 * the first valid one supplies the archive and, when it is an IArchiveFactoryEx, its meta. A meta
 * whose pack_web_archive_id matches a stored parcel stops the install. Without a meta, one is
 * built from the archive with the current date and the file name as its name. createZKParcel then
 * creates the folders, copies content through ZkPackages, writes the meta, and loads and caches
 * the parcel before accept fires the ADD event.
 */
package org.zkoss.eclipse.zks.storage.mgmt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.util.ZKStrings;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.archive.IArchiveFactory;
import org.zkoss.eclipse.zks.archive.IArchiveFactoryEx;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;
import org.zkoss.eclipse.zks.libmgmt.ZkPackages;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ZkStorageChangeEvent;
import org.zkoss.eclipse.zks.storage.parcel.WebArchiveParcel;

public abstract class AWebArchiveParcelManager extends AbstractParcelManager{

	public AWebArchiveParcelManager(IZKStorage zks) {
		super(zks);
	}
	@Override
	public boolean accept(File source, IProgressMonitor monitor) throws Exception {
		// Unlike the inherited overload, which passes a new Ref, this passes null, so accept sets
		// no result reference.
		return accept(null, source, monitor);
	}
	@Override
	public boolean accept(Ref<IZKParcel> parcelRef, File source, IProgressMonitor monitor) throws Exception {

		// Closed in the finally below, even when the caught exception is rethrown.
		IRootArchiveEntry sucRoot = (IRootArchiveEntry) new NodeFactory().getNode(source, null);
		try {
			for (IArchiveFactory arcFac : getArchiveFactorys()) {
				// Any valid factory is taken, not only IArchiveFactoryEx ones; its instance is
				// cast to IZkWebArchive.
				if (arcFac.isValid(sucRoot)) {
					IZkWebArchive sucWebArchive = (IZkWebArchive) arcFac.getInstance(sucRoot);
					ParcelMeta sucTempMeta = null;
					if (arcFac instanceof IArchiveFactoryEx)
						sucTempMeta = ((IArchiveFactoryEx) arcFac).constructArchiveParcelMeta(sucWebArchive);

					if (sucTempMeta != null) {
						// Both ids are trimmed before comparing. A blank id on either side never
						// matches, so an archive without an id can be installed again beside an
						// earlier copy.
						String archiveUuid = sucTempMeta.get("pack_web_archive_id");

						if (!ZKStrings.isBlank(archiveUuid))
							for (IZKParcel parcel : this.getAll()) {
								String parcUuid = parcel.getMetaInfo().get("pack_web_archive_id");
								if (!ZKStrings.isBlank(parcUuid) && parcUuid.trim().equals(archiveUuid.trim()))
									return false;
							}
					} else { // try to create one
						// Fallback meta. For example "shop.zip" gives the name "shop", while a
						// file named exactly ".zip" keeps its whole name because of the length
						// check.
						sucTempMeta = WebArchiveParcelMetaInfoFactory.create(sucWebArchive, getParcelType());
						sucTempMeta.setCreateDate(new Date());
						// default name for ZKParcel
						String name = sucRoot.getName();
						if (name.endsWith(".zip") && name.length() > ".zip".length())
							name = name.substring(0, name.length() - ".zip".length());
						sucTempMeta.setName(name);
					}
					// The parcel is already cached by createZKParcel when the event fires.
					IZKParcel parcel = createZKParcel(sucTempMeta, sucWebArchive, monitor);
					fireStorageChanged(new ZkStorageChangeEvent(ZkStorageChangeEvent.ADD, parcel));
					if(parcelRef!=null)
						parcelRef.set(parcel);
					return true;
				}
			}
		} catch (Exception e) {
			// Printed and rethrown, so a failure reaches the caller instead of returning false.
			e.printStackTrace();
			// a failure, unlike an archive that no factory takes, is no rejection
			throw e;
		} finally {
			sucRoot.close();
		}
		// Reached only when no factory accepts the archive.
		return false;
	}

	
	protected abstract IArchiveFactory[] getArchiveFactorys();
	
	@Override
	protected IZKParcel loadParcel(IFolder parcelFolder) throws Exception {
		// Every folder under the manager folder is wrapped as a WebArchiveParcel.
		return new WebArchiveParcel(parcelFolder,this);
	}

	private IZKParcel createZKParcel(ParcelMeta tempMeta, IZkWebArchive webArchive, IProgressMonitor pMonitor) throws Exception {
		// The first candidate folder uses getName as it is; suffixed candidates such as "name_1"
		// and "name_2" use the trimmed name.
		String name = tempMeta.getName().trim();
		IFolder mgmtFolder = this.getManagerFolder(pMonitor);
		IFolder zPackFolder = mgmtFolder.getFolder(tempMeta.getName());
			try{
			startManagedOperation();
			for (int i = 1; zPackFolder.exists(); zPackFolder = mgmtFolder.getFolder(name + "_" + (i++)));
			zPackFolder.create(true, true, pMonitor);
		} finally {
			endManagedOperation();
		}
		
		// create the skeleton of IZKPackage
		//<zk_package>
		//|-- src
		//|-- libsrc
		//|-- WebContent
		//	|-- WEB-INF
		//		|-- lib
		//		|-- ...
		//	|-- ...
		//|-- meta.properties
		IFolder src = createFolder(IWebResourceParcel.SRC, zPackFolder, pMonitor);
		IFolder libsrc = createFolder(IWebResourceParcel.LIB_SRC, zPackFolder, pMonitor);
		IFolder webContent = createFolder(IWebResourceParcel.WEB_CONTENT, zPackFolder, pMonitor);
		// WEB-INF and lib sit inside WebContent, so they must be created after their parents.
		IFolder webInf = createFolder("WEB-INF",webContent, pMonitor);
		IFolder lib = createFolder("lib",webInf, pMonitor);

		//copying 
		try {
			startManagedOperation();
			// This handler prints each exception it is given and does not rethrow it.
			ExceptionHandler handler = new ExceptionHandler(){
				@Override
				public void handle(Exception e) {
					e.printStackTrace();
				}};
			//Java Source Codes
			ZkPackages.copyJavaSources(webArchive, src, handler, pMonitor);
			
			//Resources, jsps, zuls, zhtmls, ... etc.
			ZkPackages.copyGeneralContents(webArchive, webContent, handler, pMonitor);
			
			//Resources, zul, zhtml ... etc. which should be protected from viewing directly!
			ZkPackages.copyProtectedContents(webArchive, webContent, handler, pMonitor);
			
			//Java libs
			ZkPackages.copyJavaLibrarys(webArchive, lib, handler, pMonitor);
			
			//Java lib src
			ZkPackages.copyJavaLibrarySources(webArchive, libsrc	, handler, pMonitor);

		} finally {
			endManagedOperation();
		}
		
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		// The string is passed to save as the properties header.
		tempMeta.save(bOut,"Meta-Info of this Zk Parcel");
		//write the meta.properties

		IZKParcel parcel;
		try {
			startManagedOperation();
			pMonitor.setTaskName(ZKsMsg.CommonLabel_Write + ParcelMeta.META_FILE_NAME + "...");
			ByteArrayInputStream bin = new ByteArrayInputStream(bOut.toByteArray());
			IFile metaProp = zPackFolder.getFile(ParcelMeta.META_FILE_NAME);
			// The meta file is created directly because the parcel folder is new and the copies
			// above write into its subfolders.
			metaProp.create(bin, true, pMonitor);
			bin.close();

			parcel = loadParcel(zPackFolder);
			// Cached inside the managed operation, so the creation does not mark the cache stale.
			put(parcel);
		} finally {
			endManagedOperation();
		}
		return parcel;
	}

	/**
	 * Any failure, including CoreException, is wrapped in a RuntimeException.
	 */
	private IFolder createFolder(String name, IFolder parent, IProgressMonitor pMonitor) throws CoreException {
		IFolder folder = parent.getFolder(name);
		try {
			startManagedOperation();
			folder.create(true, true, pMonitor);
		}catch (Exception e){
			throw new RuntimeException(e);
		}finally {
			endManagedOperation();
		}
		return folder;
	}


}
