/*
 * Copies a fixed zk.xml file to a project file's path, with the force flag set, and reports
 * presence by whether that target file exists.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ZKXmlSettingFragment implements ISettingFragment {
	private IFile zkXml;


	public ZKXmlSettingFragment(IFile zkXml) {
		this.zkXml = zkXml;
	}
	public void attach(IFile prjResource, IProgressMonitor monitor) {
		try {
			zkXml.copy(prjResource.getFullPath(), true, monitor);
		} catch (CoreException e) {
			e.printStackTrace();
			// A copy failure is printed and rethrown unchecked, since attach declares no checked
			// exception.
			throw new RuntimeException(e);
		}
	}


	public boolean exists(IFile prjResource) {
		return prjResource.exists();
	}

}
