/*
 * Builds the browse-tree nodes for disk files, archives, zip entries and workspace resources,
 * picking the node class from what the input is. A file that opens as a .zip or .war becomes a zip
 * node and anything else becomes a plain file node; with no parent, the root variant is used. Each
 * node is given this factory, so nodes can build their children through it. Construction failures
 * are printed and return null.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.IRootArchiveEntry;

public class NodeFactory {
	
	/**
	 * Root variant of a zip node: it points _root at itself and keeps the archive file for
	 * getNativeArchive.
	 */
	private static class RootZipFileDataNode extends ZipFileDataNode implements IRootArchiveEntry {
		private File osFile;
		
		protected RootZipFileDataNode(File file, IArchiveEntry parent,
				NodeFactory fac) throws ZipException, IOException {
			super(file, parent, fac);
			this._root = this;
			this.osFile = file;
		}

		@Override
		public File getNativeArchive() {
			return this.osFile;
		}
		
	}
	
	/**
	 * Root variant of a file node; getNativeArchive returns the osFile field inherited from
	 * FileDataNode.
	 */
	private static class RootFileDataNode extends FileDataNode implements IRootArchiveEntry {
		
		protected RootFileDataNode(File file, IArchiveEntry parent,
				NodeFactory fac) {
			super(file, parent, fac);
			this._root = this;
		}

		@Override
		public File getNativeArchive() {
			return this.osFile;
		}
		
	}
	
	
	public IArchiveEntry getNode(File file, IArchiveEntry parent){
		try {
			if (isZipFile(file)) {
				if (parent == null) {
					return new RootZipFileDataNode(file, parent, this);
				} else {
					return new ZipFileDataNode(file, parent, this);
				}
			} else {
				if (parent == null) {
					return new RootFileDataNode(file, parent, this);
				} else {
					return new FileDataNode(file, parent, this);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public IArchiveEntry getNode(IResource resource, EclipseResourceNode parent) throws CoreException{
		return new EclipseResourceNode(resource, parent, this);
	}
	
	
	
	/**
	 * True only for a non-directory whose name ends with .zip or .war (case-sensitive) and that
	 * ZipFile can open; for example, app.WAR gives false before any open is tried.
	 */
	private static boolean isZipFile(File file) {
		ZipFile zf = null;
		try {
			if (file.isDirectory()){
				return false;
			}
			if (!file.getName().endsWith(".zip") && !file.getName().endsWith(".war")) {
				return false;
			}
			zf = new ZipFile(file);
			zf.close();
		} catch (Exception e) {
			return false;
		} 

		if (zf != null) {
			return true;
		}
		return false;

	}
	
	public ZipEntryDataNode getNode(ZipFile zFile, ZipEntry zEntry, IArchiveEntry parent){
		try {
			if (isInnerEntry(zEntry)) {
				return new InnerZipStreamDataNode(zFile, zEntry, parent, this);
			} else {
				return new ZipFileEntryDataNode(zFile, zEntry, parent, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Looks only at the last path segment, for example WEB-INF/lib/zkdemo.war gives zkdemo.war and
	 * so true. A directory name such as dir/ splits to [dir] and gives false.
	 */
	private static boolean isInnerEntry(ZipEntry zen) {
		String[] paths = zen.getName().split("/");
		String name = paths[paths.length - 1];
		if (name.equals("zkdemo.war")) {
			return true;
		} else {
			return false;
		}
	}

}
