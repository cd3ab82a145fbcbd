/*
 * Creates output folders and files and returns a handle whose type depends on the implementation;
 * callers may get CancelException.
 */
package org.zkoss.eclipse.zks.template.core;

import java.io.IOException;
import java.io.InputStream;

public interface IOutputWriter {
	public Object createFolder(String path) throws IOException, CancelException;
	public Object createFile(String path, InputStream resource, boolean overwrite) throws IOException, CancelException;
}
