/*
 * Models a web-archive parcel rooted in an Eclipse folder, exposing its source, web-content,
 * WEB-INF, WEB-INF/lib and library-source folders as handles resolved from that root. Each visit
 * method builds an anonymous ParcelResourceVisitHandler whose shouldVisit filter decides which
 * resources of one folder pass, then hands the caller's visitor, exception handler and progress
 * monitor to bfsVisitResource for a breadth-first walk of that folder. Web settings are built on
 * demand by WebSettingFactory, which receives the parcel itself. Name and description both come
 * from the parcel's meta info.
 */
package org.zkoss.eclipse.zks.storage.parcel;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.zks.storage.IParcelResourceVisitor;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.setting.IWebSetting;
import org.zkoss.eclipse.zks.storage.setting.WebSettingFactory;

/**
 * A parcel of WebArchiveParcel to organize the zk develop environment
 */
public class WebArchiveParcel extends AbstractParcel implements IWebResourceParcel {

	public final static String META_WEB_ARCHIVE_ID = "pack_web_archive_id";

	/**
	 * Create or load and the icepack's bare instance
	 * 
	 * @param parcelFolder
	 * @param parcelManager
	 * @throws Exception
	 */
	public WebArchiveParcel(IFolder parcelFolder, IZKParcelManager parcelManager) throws Exception {
		super(parcelFolder, parcelManager);
	}

	/**
	 * Create or load and the icepack's bare instance with specific meta data
	 * 
	 * @param parcelFolder
	 * @param parcelManager
	 */
	public WebArchiveParcel(ParcelMeta meta, IFolder parcelFolder,
			IZKParcelManager parcelManager) {
		super(meta, parcelFolder, parcelManager);
	}

	public IFolder getSrc() {
		return this.getRoot().getFolder(SRC);
	}

	public IFolder getWebContent() {
		return this.getRoot().getFolder(WEB_CONTENT);
	}

	/**
	 * WEB-INF is resolved under the web-content folder, and the lib folder under WEB-INF, so both
	 * follow wherever getWebContent points; the handles are built on each call.
	 */
	public IFolder getWebInf() {
		return this.getWebContent().getFolder("WEB-INF/"); //$NON-NLS-1$
	}

	public IFolder getWebInfLib() {
		return this.getWebInf().getFolder("lib/"); //$NON-NLS-1$
	}

	public IFolder getLibSrc() {
		return this.getRoot().getFolder(LIB_SRC);
	}

	/**
	 * Each call asks the factory for a new setting object initialised with this parcel; nothing is
	 * cached here.
	 */
	public IWebSetting getWebSetting() {
		return WebSettingFactory.createInstance(this);
	}

	@Override
	public void visitGeneralWebResources(IParcelResourceVisitor visitor, ExceptionHandler handler,
			IProgressMonitor pMonitor) {
		ParcelResourceVisitHandler visit = new ParcelResourceVisitHandler() {
			// Only the WEB-INF folder itself is rejected, compared by resource equality, so the
			// general walk over web content excludes it while visitWebInfResources walks it
			// separately.
			protected boolean shouldVisit( IResource res) {
				return !res.equals(getWebInf());
			}
		};
		visit.bfsVisitResource(getWebContent(), visitor, handler, pMonitor);
	}

	@Override
	public void visitJavaLibrarySources(IParcelResourceVisitor visitor, ExceptionHandler handler,
			IProgressMonitor pMonitor) {
		ParcelResourceVisitHandler visit = new ParcelResourceVisitHandler() {
			protected boolean shouldVisit( IResource res) {
				return true;
			}
		};
		visit.bfsVisitResource(getLibSrc(), visitor, handler, pMonitor);
	}

	@Override
	public void visitJavaLibrarys(IParcelResourceVisitor visitor, ExceptionHandler handler,
			IProgressMonitor pMonitor) {
		ParcelResourceVisitHandler visit = new ParcelResourceVisitHandler() {
			protected boolean shouldVisit( IResource res) {
				// Only files pass; any folder found under WEB-INF/lib is rejected.
				if (res.getType() == IResource.FILE) {
					return true;
				}
				return false;
			}
		};
		visit.bfsVisitResource(getWebInfLib(), visitor, handler, pMonitor);
	}

	@Override
	public void visitJavaSources(IParcelResourceVisitor visitor, ExceptionHandler handler,
			IProgressMonitor pMonitor) {
		ParcelResourceVisitHandler visit = new ParcelResourceVisitHandler() {
			protected boolean shouldVisit( IResource res) {
				return true;
			}
		};
		visit.bfsVisitResource(getSrc(), visitor, handler, pMonitor);
	}

	@Override
	public void visitWebInfResources(IParcelResourceVisitor visitor, ExceptionHandler handler,
			IProgressMonitor pMonitor) {
		ParcelResourceVisitHandler visit = new ParcelResourceVisitHandler() {
			protected boolean shouldVisit( IResource res) {
				// Names are matched by prefix, so besides lib, web.xml and zk.xml, names such as
				// library.txt or zk.xml.bak are rejected too; everything else in WEB-INF passes.
				if (res.getName().startsWith("lib")) {
					return false;
				} else if (res.getName().startsWith("web.xml")) {
					return false;
				} else if (res.getName().startsWith("zk.xml")) {
					return false;
				}
				return true;
			}
		};
		visit.bfsVisitResource(getWebInf(), visitor, handler, pMonitor);
	}

	@Override
	public String getDescription() {
		return getName();
	}

	@Override
	public String getName() {
		// The name is read from the meta info on each call, and getDescription returns the same
		// value.
		return getMetaInfo().getName();
	}

	/**
	 * Collects only the direct file members of the folder, not files in subfolders; if members()
	 * throws CoreException the trace is printed and the list, still empty, is returned instead of
	 * an error.
	 */
	private static Collection<IFile> getLibSourceJars(IFolder libsrc) {
		ArrayList<IFile> arr = new ArrayList<IFile>(5);
		try {
			for(IResource re : libsrc.members())
				if (re instanceof IFile)
					arr.add((IFile) re);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return arr;
	}

	@Override
	public Collection<IFile> getLibSourceJars() {
		return getLibSourceJars(getLibSrc());
	}
}
