package org.zkoss.eclipse.services.welcome.bean;

import java.io.File;

/**
 * A zip file and the directory it is unzipped into.
 */
public class ZipFileBean {

	private File zipFile;
	private String targetDirectory;

	public File getZipFile() {
		return zipFile;
	}

	public void setZipFile(File zipFile) {
		this.zipFile = zipFile;
	}

	public String getTargetDirectory() {
		return targetDirectory;
	}

	public void setTargetDirectory(String targetDirectory) {
		this.targetDirectory = targetDirectory;
	}
}
