/*
 * Contract for a setting piece that can be checked for and attached to a project file.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISettingFragment {
	public boolean exists(IFile prjResource);

	public void attach(IFile prjResource, IProgressMonitor monitor);
}
