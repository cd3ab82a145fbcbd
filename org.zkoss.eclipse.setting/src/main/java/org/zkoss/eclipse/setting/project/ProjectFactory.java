/*
 * Builds IDynamicWebProject views over an Eclipse project as anonymous objects that hold only the
 * project and a lazily created Java project. Web folders are resolved afresh on every call. The
 * web content root comes from the WTP virtual component's root folder, and WEB-INF, lib and
 * classes are derived below it by relative path. A project counts as valid exactly when that root
 * can be found.
 */
package org.zkoss.eclipse.setting.project;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * Factory for creating IDynamicWebProject.
 * 
 *
 */
public class ProjectFactory {	
	
	/**
	 * Return IDynamicWebProject instance by IProject.
	 * @param prjObject
	 * @return IDynamicWebProject
	 */
	public static IDynamicWebProject getDynamicWebProject(final IProject prjObject){
		// A null project fails here at once rather than on first use.
		if(prjObject==null)
			throw new NullPointerException("prjObject can't be null!");
		final IDynamicWebProject prj = new IDynamicWebProject() {
			private IJavaProject javaPrj;
			public IProject getProject(){
				return prjObject;
			}
			@Override
			public boolean exists() {
				return prjObject.exists();
			}
			public IJavaProject getJavaProject(){
				if(javaPrj==null)
					javaPrj = JavaCore.create(prjObject);
				return javaPrj;
			}
			@Override
			public String toString() {
				return prjObject.getName() + " : "+ prjObject.getLocation().toOSString();
			}
			
			@Override
			public boolean equals(Object other) {
				// Compares the wrapped project with other, so equality depends on IProject.equals
				// accepting other.
				return prjObject.equals(other);
			}
			@Override
			public boolean isValidWebProject() {
				if(this.getWebContent()!=null)
					return true;
				return false;
			}
			/**
			 * @return IContainer the root folder of the web content, or null
			 */
			@Override
			public IContainer getWebContent() {
				IContainer container = null;
				IVirtualComponent vComp = ComponentCore.createComponent(prjObject);
				if(vComp != null)
					container = vComp.getRootFolder().getUnderlyingFolder();
				return container;
			}
			@Override
			public IContainer getWebInf() {
				// Requires getWebContent to be non-null, so check isValidWebProject first; for a
				// root folder R this gives R/WEB-INF.
				return this.getWebContent().getFolder(new Path("WEB-INF/"));
			}
			@Override
			public IContainer getWebInfLib() {
				// For a root folder R this gives R/WEB-INF/lib; classes likewise gives
				// R/WEB-INF/classes.
				return this.getWebInf().getFolder(new Path("lib/"));
			}
			@Override
			public IContainer getWebInfClasses() {
				return this.getWebInf().getFolder(new Path("classes/"));
			}
			@Override
			public String getContextPath() {
				// Always empty, whatever the project.
				return "";
			}
		};
		return prj;
	}
}
