/*
 * Attaches ZK web settings by delegating to WstUtils with the file's project; exists returns false
 * unconditionally, so callers always treat this fragment as not yet present.
 */
package org.zkoss.eclipse.zks.storage.setting;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.WstUtils;

public class WstWebSettingFragment implements ISettingFragment {

	
	public void attach(IFile prjResource, IProgressMonitor monitor) {
		WstUtils.appendZKWebSettings(prjResource.getProject(), monitor);
	}

	
	public boolean exists(IFile prjResource) {
		return false;
	}

}
