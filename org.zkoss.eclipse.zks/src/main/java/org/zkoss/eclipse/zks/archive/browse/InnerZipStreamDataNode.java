package org.zkoss.eclipse.zks.archive.browse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.zkoss.eclipse.zks.archive.IArchiveEntry;

/**
 * like ZipFileDataNode : several differents: 1) the one is constructed by
 * {@link java.io.InputStream}. 2) The entry (inner dependency )is an item of
 * {@link InnerZipStreamEntryDataNode} , and can't use {@link ZipFile} lock the
 * file.
 * 
 * 
 * 
 */
public class InnerZipStreamDataNode extends ZipFileEntryDataNode {

	protected InnerZipStreamDataNode(ZipFile upperZipFile,
			ZipEntry currentZipEntry, IArchiveEntry parent, NodeFactory fac)
			throws IOException {
		super(upperZipFile, currentZipEntry, parent, fac);

		// The nested zip is read as a stream from the outer ZipFile entry, since it has no file of
		// its own to open.
		ZipInputStream innerZipInput = new ZipInputStream(upperZipFile
				.getInputStream(currentZipEntry));
		AdjustHelper adjustor = new AdjustHelper(this);
		ZipEntry entry = null;
		ByteArrayOutputStream dataBank;
		// One 256 KB buffer is reused for every entry.
		byte[] buffer = new byte[0x40000];// 256 * 1024
		// Closed on success and on error, which also releases its inflater.
		try {
			while ((entry = innerZipInput.getNextEntry()) != null) {
				// Each entry is copied fully into memory so its content stays readable after the
				// stream moves on.
				dataBank = new ByteArrayOutputStream();
				int bytesRead = 0;
				while ((bytesRead = innerZipInput.read(buffer)) != -1) {
					dataBank.write(buffer, 0, bytesRead);
				}
				dataBank.close();
				// Directories get null bytes, which makes them non-leaf. Nodes are first attached to
				// parent, then adjustNodeLocation moves them under this node by path.
				InnerZipStreamEntryDataNode node = new InnerZipStreamEntryDataNode(
						entry.getName(), entry.isDirectory() ? null : dataBank
								.toByteArray(), parent, fac);
				adjustor.add(node);
			}
		} finally {
			innerZipInput.close();
		}
		adjustor.adjustNodeLocation();
	}

	@Override
	public boolean isLeaf() {
		// Always a container, even though it is itself a zip entry.
		return false;
	}

}
