/*
 * Copies an entry of the plug-in's bundle into a workspace file.
 */
package org.zkoss.eclipse.setting;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.FrameworkUtil;

public class Utils {

	/**
	 * Copies the entry at path of this plug-in's bundle (e.g. "/configs/zk.xml") into file,
	 * replacing its content when it exists.
	 */
	public static void copyFromPlugin(IPath path, IFile file, IProgressMonitor monitor)
			throws CoreException {
		// The bundle is looked up from Utils, so the path is relative to the bundle holding this
		// class. The stream is closed after either create or setContents.
		try (InputStream in = FileLocator.openStream(FrameworkUtil.getBundle(Utils.class), path, false)) {
			if (file.exists())
				file.setContents(in, true, false, monitor);
			else
				file.create(in, true, monitor);
		} catch (IOException e) {
			// The IOException is wrapped as an ERROR status under the setting plug-in id, so
			// callers handle only CoreException.
			throw new CoreException(new Status(IStatus.ERROR, SettingPlugin.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
