/*
 * Represents a zip or war file as a non-leaf node and eagerly builds one child node per entry
 * while it is being constructed. The ZipFile stays open in zf so that entry nodes can read from it
 * until close is called.
 */
package org.zkoss.eclipse.zks.archive.browse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

public class ZipFileDataNode extends AbstractDataNode {
	private ZipFile zf;
	private File nativeFile;

	protected ZipFileDataNode(File file, IArchiveEntry parent,
			NodeFactory fac) throws ZipException, IOException {
		super(fac);
		this.nativeFile = file;
		this.setName(file.getName());
		this.setParent(parent);
		
		// Every entry is created through the factory with a null parent and passed to
		// AdjustHelper. adjustNodeLocation runs only after all entries are added.
		this.zf = new ZipFile(file);
		AdjustHelper adjustor = new AdjustHelper(this);
		Enumeration<? extends ZipEntry> ens = zf.entries();
		while (ens.hasMoreElements()) {
			ZipEntry zipEntry = ens.nextElement();
			adjustor.add(nodeFac.getNode(zf, zipEntry, null));
		}
		adjustor.adjustNodeLocation();
	}

	public File getNativeZipFile() {
		return nativeFile;
	}

	@Override
	public InputStream getContent() throws IOException {
		// Streams the whole archive file from disk, not a single entry.
		return new FileInputStream(this.nativeFile);
	}

	@Override
	public void close() throws IOException {
		if (zf != null) {
			zf.close();
		}
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

}
