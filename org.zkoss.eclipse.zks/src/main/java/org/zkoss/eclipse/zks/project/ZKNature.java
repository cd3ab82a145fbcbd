package org.zkoss.eclipse.zks.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature "org.zkoss.eclipse.zknature" of a project with the ZK facet. The facet's install delegate adds it
 * and the uninstall delegate removes it; it sets up nothing of its own.
 */
public class ZKNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
