/*
 * Copies parts of a ZK web archive into an Eclipse project: jar libraries, library sources, Java
 * sources, general web content and WEB-INF content. Each copy method walks one section with an
 * IContentVisitor, skips entries named .svn, shows the current entry on the progress monitor and
 * copies it through copyArchiveEntry. Per-entry failures go to the ExceptionHandler. Library and
 * protected copies overwrite existing resources, while Java sources and general content keep
 * existing ones.
 */
package org.zkoss.eclipse.zks.libmgmt;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.setting.Utils;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IContentVisitor;
import org.zkoss.eclipse.zks.archive.IZkWebArchive;

public class ZkPackages {

	/**
	 * Copies with force, so existing files in lib are replaced. A failed copy or browse goes to
	 * handler and does not escape.
	 */
	public static void copyJavaLibrarys(final IZkWebArchive archive, final IFolder lib, final ExceptionHandler handler, final IProgressMonitor pMonitor) {
		try {
			archive.browseJavaLibrarys(new IContentVisitor() {

				public boolean visit(final String relativePath, final IArchiveEntry entry) {
					if (entry.getName().equals(".svn")){
						return false;
					}
					String jarName = entry.getName();
					pMonitor.setTaskName(ZKsMsg.CommonLabel_CopyJavaLibrarys + " : " + jarName);
					try {
						copyArchiveEntry(jarName, entry, lib, pMonitor, true);
					} catch (Exception e) {
						handler.handle(e);
					} 
					return false;
				}
			});
		} catch (Exception e) {
			handler.handle(e);
		}
	}
	/**
	 * Same pattern as copyJavaLibrarys, applied to the library source section; the task label is
	 * the message followed directly by the entry name.
	 */
	public static void copyJavaLibrarySources(final IZkWebArchive archive, final IFolder srcLibfolder, final ExceptionHandler handler, final IProgressMonitor pMonitor){
		try {
			archive.browseJavaLibrarySources(new IContentVisitor(){
				public boolean visit(String relativePath, IArchiveEntry entry) {
					if (entry.getName().equals(".svn")){
						return false;
					}
					String name = entry.getName();
					pMonitor.setTaskName(ZKsMsg.ZkPackages_CopyingLibSource + name);
					try {
						copyArchiveEntry(name, entry, srcLibfolder, pMonitor, true);
					} catch (Exception e) {
						handler.handle(e);
					}
					return false;
				}});
		} catch (Exception e) {
			handler.handle(e);
		}
	}

	/**
	 * There is no outer try here, so anything thrown by browseJavaSources itself reaches the
	 * caller; only per-entry copy failures go to handler.
	 */
	public static void copyJavaSources(final IZkWebArchive archive, final IFolder targetSrcFolder, final ExceptionHandler handler, final IProgressMonitor pMonitor) {
		archive.browseJavaSources(new IContentVisitor() {
			public boolean visit(String currentPath, IArchiveEntry entry) {
				if (entry.getName().equals(".svn")){
					return false;
				}
				pMonitor.setTaskName(ZKsMsg.ZkPackages_CopyingJAVASourceFile + currentPath);
				try {
					copyArchiveEntry(currentPath, entry, targetSrcFolder, pMonitor, false);
				} catch (Exception e) {
					handler.handle(e);
				}
				// Unlike the two library visitors, this one returns true after each entry.
				return true;
			}
		});
	}


	/**
	 * Follows the same rules as copyJavaSources: force is false, and browse errors are not caught.
	 */
	public static void copyGeneralContents(final IZkWebArchive archive, final IFolder webContent, final ExceptionHandler handler, final IProgressMonitor pMonitor){
		archive.browseGeneralContent(new IContentVisitor(){
			public boolean visit(String webPath, IArchiveEntry entry) {
				if (entry.getName().equals(".svn")){
					return false;
				}
				pMonitor.setTaskName(ZKsMsg.ZkPackages_CopyingGeneralContent + webPath);
				try {
					copyArchiveEntry(webPath, entry, webContent, pMonitor, false);
				} catch (Exception e) {
					handler.handle(e);
				}
				return true;
			}});
	}

	public static void copyProtectedContents(final IZkWebArchive archive, final IFolder webContent, final ExceptionHandler handler, final IProgressMonitor pMonitor) throws CoreException{
		// Ref holders let the anonymous visitor record whether the archive supplied zk.xml and
		// web.xml.
		final Ref<Boolean> isZkXmlAdded = new Ref<Boolean>(false);
		final Ref<Boolean> isWebXmlAdded = new Ref<Boolean>(false);
		archive.browseProtectedContent(new IContentVisitor(){
			public boolean visit(String webPath, IArchiveEntry entry) {
				// Entries named lib or classes are never copied by this method.
				if (entry.getName().equals(".svn") || entry.getName().equals("lib") || entry.getName().equals("classes")){
					return false;
				}
				pMonitor.setTaskName(ZKsMsg.ZkPackages_CopyingProtectedContent + webPath);
				// The flags are matched by file name at any depth and are set before the copy, so
				// a failed copy still counts as supplied and stops the default below.
				if (entry.getName().equals("zk.xml")){
					isZkXmlAdded.set(true);
				}
				if (entry.getName().equals("web.xml")){
					isWebXmlAdded.set(true);
				}
				try {
					copyArchiveEntry(webPath, entry, webContent, pMonitor, true);
				} catch (Exception e) {
					handler.handle(e);
				}
				return true;
			}});

		// When the archive had no zk.xml, the plugin's /configs/zk.xml is written to WEB-INF. A
		// CoreException from this step propagates to the caller.
		if (!isZkXmlAdded.get()) {
			IFile zkXml = webContent.getFile("/WEB-INF/zk.xml");
			Utils.copyFromPlugin(new Path("/configs/zk.xml"), zkXml, pMonitor);
		}
		if (!isWebXmlAdded.get()) {
			IFile webXml = webContent.getFile("/WEB-INF/web.xml");
			Utils.copyFromPlugin(new Path("/configs/web.xml"), webXml, pMonitor);
		}
	}

	/**
	 * Leaf entries become files filled from getContent, and other entries become empty folders.
	 * Without force, an existing resource is left unchanged and the method returns. With force, it
	 * is deleted and then recreated, so a directory entry copied onto an existing folder removes
	 * that folder and its members first.
	 */
	public static void copyArchiveEntry(String relativePath, IArchiveEntry entry, IFolder folder, IProgressMonitor monitor, boolean force) throws CoreException, IOException {
			if (entry.isLeaf()) {
				IFile efile = folder.getFile(relativePath);
				if (efile.exists()) {
					if (!force){
						return;
					}
					efile.delete(true, monitor);
				}
				efile.create(entry.getContent(), true, monitor);
			} else {
				IFolder efloder = folder.getFolder(relativePath);
				if (efloder.exists()) {
					if (!force){
						return;
					}
					efloder.delete(true, monitor);
				}
				efloder.create(true, true, monitor);
			}
	}
}
