/*
 * Node for one entry of an open ZipFile: it reads content from the shared ZipFile and is a leaf
 * unless the entry is a directory.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

public class ZipFileEntryDataNode extends ZipEntryDataNode {
	private ZipFile zFile;
	private ZipEntry zEntry;
	private String[] pathz;

	protected ZipFileEntryDataNode(ZipFile zf, ZipEntry entry, IArchiveEntry parent,
			NodeFactory fac) {
		super(fac);
		this.zFile = zf;
		this.zEntry = entry;
		// For a/b/c.zul this gives [a, b, c.zul] and the name c.zul; a directory a/b/ gives [a, b]
		// and the name b.
		this.pathz = zEntry.getName().split("/");
		this.setName(pathz[pathz.length - 1]);
		this.setParent(parent);
	}

	@Override
	public InputStream getContent() throws IOException {
		return zFile.getInputStream(zEntry);
	}

	@Override
	public boolean isLeaf() {
		return !this.zEntry.isDirectory();
	}

	@Override
	public String[] getPathz() {
		return this.pathz;
	}

}
