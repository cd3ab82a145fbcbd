/*
 * Per-project holder that lazily builds and caches the ZK configuration context and the dynamic
 * web project view of an Eclipse project. resourceChanged drops the cached configuration when a
 * jar, zip or xml file changes, so the next getConfigContext call rebuilds it from the current
 * project state. The Java project and the project-type checks are delegated to Platforms on every
 * call without caching.
 */
package org.zkoss.eclipse.setting.internal.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.project.IConfigContext;
import org.zkoss.eclipse.setting.project.IDynamicWebProject;
import org.zkoss.eclipse.setting.project.IProjectContext;
import org.zkoss.eclipse.setting.project.ProjectFactory;
import org.zkoss.eclipse.util.Platforms;

public class ProjectContext implements IProjectContext{
	private final static Logger logger = Logger.getLogger(ProjectContext.class);
	
	private IDynamicWebProject webProject;
	private IConfigContext zkConf;
	private IProject project;
	public ProjectContext( IProject project) {
		this.project = project;
		
		
	}
	@Override
	public IConfigContext getConfigContext() {
		if(zkConf == null) {

			
			try {
				// Any failure while building the context is logged and rethrown unchecked; zkConf
				// stays null, so the next call tries again.
				zkConf = new ZkConfigContext(project);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				throw new RuntimeException(e.getMessage(),e);
			}
		}
		return zkConf;
	}
	
	@Override
	public IDynamicWebProject getDynamicWebProject() {
		// Callers must check isDynamicWebProject first; otherwise this method throws rather than
		// returning null.
		if(!isDynamicWebProject()) 
			throw new RuntimeException("Not a dynamic web project, check isDynamicWebProject before call this");
		if(webProject == null) {
			webProject = ProjectFactory.getDynamicWebProject(project);
			if(webProject == null) 
				throw new RuntimeException("Cannot get dynamic web project");
		}
		return webProject;
	}
	
	@Override
	public IJavaProject getJavaProject() {
		return Platforms.getJavaProject(project);
	}
	
	@Override
	public IProject getProject() {
		return project;
	}
	
	public void resourceChanged(IResource res) {
		// Folders and other non-file resources never invalidate the cache, and the extension test
		// ignores case, so "JAR" counts.
		if(res.getType() ==  IResource.FILE) {
			String ext = res.getFileExtension();
			if(ext != null) {
				ext = ext.toLowerCase();
				if("jar".equals(ext) || "zip".equals(ext)  || "xml".equals(ext))
					refreshConfigContext();
			}
		}
	}
	
	@Override
	public boolean isDynamicWebProject() {
		return Platforms.isDynamicWebProject(project);
	}
	
	@Override
	public boolean isJavaProject() {
		return Platforms.isJavaProject(project);
	}
	
	@Override
	public void refreshConfigContext() {
		zkConf = null;
	}

}
