/*
 * Uninstalls the ZK facet by asking the project module manager for the base module and, only if it
 * is IUninstallable, uninstalling it before clearing the ZK package preference, the ZK nature and
 * the srczk source entry. The two private helpers each read the current project state, filter out
 * one item and write back only when something changed. Any failure in execute is rethrown as a
 * CoreException carrying the plugin id.
 */
package org.zkoss.eclipse.zks.ui.facet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.ProjectModuleManager;
import org.zkoss.eclipse.zks.project.module.IUninstallable;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;

/**
 * Uninstall delegate for the ZK facet. It removes the project's base module, the ZK package
 * preference, the ZK nature and the source entry of srczk.
 */
public class ZkSupportsFacetUninstallDelegate implements IDelegate {

	public void execute(IProject project, IProjectFacetVersion fv, Object config,
			IProgressMonitor pMonitor) throws CoreException {
		try{
			IProjectModuleManager prjModuleManager = new ProjectModuleManager(project, pMonitor);
			IZKProjectModule base = prjModuleManager.getBase();
			if(base instanceof IUninstallable){
				IUninstallable uns = (IUninstallable)base;
				// The first argument requests a full uninstall, and BaseUninstallControl is built
				// for this project to steer the module's removal.
				uns.uninstall(true, new BaseUninstallControl(project), pMonitor);
				
				// The preference, nature and source entry are cleared only after uninstall returns
				// normally. Any exception skips them and fails the uninstall.
				SettingPreferences.PRJ_ZK_FACET_PACKAGE.remove(project);
				removeZKNature(project);
				removeZKSrcRoot(project, pMonitor);
			}else{
				// A base that can't be uninstalled gets a message box only; nothing else is
				// removed and execute returns without throwing.
				GUIs.showMessageBox(ZKsMsg.ZkSupportsFacetUninstallDelegate_CurrentBaseCantRemoved
						, ZKsMsg.ZkSupportsFacetUninstallDelegate_CurrentBaseCantRemoved);	
			}
			
		}catch(Exception e){
			// Every exception, including CoreExceptions from the nature and classpath updates, is
			// wrapped in a new ERROR status under this plugin's id, keeping the original as the
			// cause.
			throw new CoreException(new Status(IStatus.ERROR, ZKsPlugin.PLUGIN_ID, e.getMessage(), e));
		}
		
	}
	
	private void removeZKNature(IProject project) throws CoreException{
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		ArrayList<String> al = new ArrayList<String>();
		for(String nat : natures){
			// Every occurrence of the ZK nature id is dropped, so duplicates are removed too.
			if(!nat.equals("org.zkoss.eclipse.zknature"))
				al.add(nat);
		}
		String[] newNatures = al.toArray(new String[al.size()]);
		// Equal lengths mean the nature wasn't present, so the description is not written back.
		if(newNatures.length==natures.length) return;
		description.setNatureIds(newNatures);
		project.setDescription(description, null);
		

	}

	/**
	 * Takes the source entry ZKWebParcelAppendHelper.initSrcRoot added off the build path.
	 */
	private void removeZKSrcRoot(IProject project, IProgressMonitor pMonitor) throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
		// Removal works by equals against a freshly built source entry for <project>/srczk; the
		// raw classpath is rewritten only when such an entry was actually removed.
		if (entries.remove(JavaCore.newSourceEntry(project.getFolder("srczk").getFullPath())))
			javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), pMonitor);
	}

}
