/*
 * Extracts every entry of a zip file into a target directory, both kept in a ZipFileBean filled by
 * the constructor. unZip opens the archive into the zf field and walks its entries, passing each
 * one to saveEntry, which reads through zf, so saveEntry works only while unZip holds the archive
 * open. unZip returns true only when all entries were written; any failure is logged and yields
 * false, and a null zip file yields false without trying.
 */
package org.zkoss.eclipse.services.welcome.update;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.zkoss.eclipse.services.welcome.bean.ZipFileBean;
import org.zkoss.eclipse.setting.Logger;

public class UnZipUtil {
	private static final Logger logger = Logger.getLogger(UnZipUtil.class);
	public static final int EOF = -1;
	public static final int BUFFER = 2048;
	private ZipFileBean zfb = new ZipFileBean();
	/**
	 * Set by unZip and read by saveEntry; it is closed in unZip's finally block once extraction
	 * ends.
	 */
	private ZipFile zf;

	public UnZipUtil(File zipFilePath, String targetDirectory) {
		zfb.setZipFile(zipFilePath);
		zfb.setTargetDirectory(targetDirectory);
	}

	public boolean unZip() {
		boolean unZipErr = false;
		if (zfb.getZipFile() != null) {

			try {
				zf = new ZipFile(zfb.getZipFile());
				Enumeration<?> e = zf.entries();
				while (e.hasMoreElements()) {
					ZipEntry target = (ZipEntry) e.nextElement();
					logger.debug(target.getName() + " .");
					saveEntry(target);
					logger.debug(". unpacked");
				}
				// Reached only after the loop finishes, so despite the name true means success.
				unZipErr = true;
			} catch (FileNotFoundException ex) {
				logger.error("zipfile not found" + ex.getMessage());
			} catch (ZipException ex) {
				logger.error("zip error..." + ex.getMessage());
			} catch (IOException ex) {
				logger.error("IO error..." + ex.getMessage());
			} finally {
				try {
					// the zip file is not open if it could not be found
					if (zf != null)
						zf.close();
				} catch (IOException e) {
					logger.error("IO error...Can't close zip file"
							+ e.getMessage());
				}
			}
		}
		return unZipErr;
	}

	private void saveEntry(ZipEntry target) throws ZipException, IOException {
		try {

			File targetFile = new File(zfb.getTargetDirectory()
					+ File.separator + target.getName());

			// refuse entries that would be written outside the target directory
			String basePath = new File(zfb.getTargetDirectory())
					.getCanonicalPath() + File.separator;
			// A trailing separator is added to the base so that a sibling such as /tx/a does not
			// pass for target /t; an entry ../x under /t resolves to /x and is rejected.
			if (!targetFile.getCanonicalPath().startsWith(basePath)) {
				throw new ZipException("Entry outside target directory: "
						+ target.getName());
			}

			if (!target.isDirectory()) {
				// read
				InputStream is = zf.getInputStream(target);
				BufferedInputStream bis = new BufferedInputStream(is);

				// mkdirs
				File dir = new File(targetFile.getParent());
				dir.mkdirs();

				// write file
				FileOutputStream fos = new FileOutputStream(targetFile);
				BufferedOutputStream bos = new BufferedOutputStream(fos);

				int c;
				byte[] data = new byte[BUFFER];

				try {
					// Copies in 2048-byte chunks until read returns -1.
					while ((c = bis.read(data, 0, BUFFER)) != EOF)
						bos.write(data, 0, c);

					bos.flush();
				} finally {
					bos.close();
					fos.close();
				}
			} else {
				// Directory entries only create the folder; no data is read for them.
				targetFile.mkdirs();
			}
		} catch (ZipException zipe) {
			throw zipe;
		} catch (IOException e) {
			throw e;
		}

	}

}
