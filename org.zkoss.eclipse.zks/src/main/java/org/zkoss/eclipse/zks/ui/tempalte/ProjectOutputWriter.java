package org.zkoss.eclipse.zks.ui.tempalte;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.util.ProjectFileHelper;
import org.zkoss.eclipse.zks.template.core.CancelException;
import org.zkoss.eclipse.zks.template.core.IOutputWriter;

/**
 * Writes the template output into a project.
 */
public class ProjectOutputWriter implements IOutputWriter {
	IProject project;
	ProjectFileHelper pfh;

	/**
	 * @param project
	 * @param pfh
	 */
	public ProjectOutputWriter(IProject project, ProjectFileHelper pfh) {
		this.project = project;
		this.pfh = pfh;
	}

	/**
	 * create a folder in the project
	 * @throws IOException
	 */
	@Override
	public Object createFolder(String path) throws IOException, CancelException {
		try {
			return pfh.createFolder(path);
		} catch (CoreException e) {
			// Only the message of the CoreException is carried into the IOException.
			throw new IOException(e.getMessage());
		}
	}

	
	/**
	 * save content to a file 
	 * @param path
	 * @param is
	 * @throws CancelException
	 */
	@Override
	public Object createFile(String path, InputStream is,boolean force) throws IOException, CancelException {
		try {
			// 2: always overwrite, 1: ask before overwriting
			return pfh.save(path, is, force ? ProjectFileHelper.FLAG_FORCE_REPLACE : ProjectFileHelper.FLAG_NONE);
		} catch (ProjectFileHelper.CancelException x) {
			throw new CancelException(x.getMessage());
		} catch (CoreException e) {
			throw new IOException(e.getMessage());
		}
	}


	

}
