/*
 * Part of the stand-in for WTP's web project support (bundle org.eclipse.jst.j2ee.web, served by no registry): the
 * plain install delegate of the web facet jst.web. It makes the project a Java web project: Java sources in src
 * (a Java project first, if it is none), web content in WebContent with WEB-INF/web.xml and WEB-INF/lib, whose jars
 * are on the build path through the Web App Libraries container.
 */
package org.eclipse.jst.j2ee.internal.web.facet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class WebFacetInstallDelegate implements IDelegate {

	private static final String WEB_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"2.5\">\n"
			+ "\t<display-name>%s</display-name>\n</web-app>\n";

	@Override
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		if (!project.hasNature(JavaCore.NATURE_ID)) {
			IProjectDescription description = project.getDescription();
			String[] natures = Arrays.copyOf(description.getNatureIds(), description.getNatureIds().length + 1);
			natures[natures.length - 1] = JavaCore.NATURE_ID;
			description.setNatureIds(natures);
			project.setDescription(description, monitor);
			IFolder src = project.getFolder("src");
			if (!src.exists())
				src.create(true, true, monitor);
			javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
					JavaCore.newContainerEntry(JavaRuntime.newDefaultJREContainerPath()) },
					project.getFullPath().append("build/classes"), monitor);
		}
		IFolder webInf = project.getFolder(WebAppLibrariesContainer.WEB_INF_LIB.removeLastSegments(1));
		for (IFolder folder : new IFolder[] { (IFolder) webInf.getParent(), webInf, webInf.getFolder("lib") })
			if (!folder.exists())
				folder.create(true, true, monitor);
		IFile webXml = webInf.getFile("web.xml");
		if (!webXml.exists())
			webXml.create(new ByteArrayInputStream(String.format(WEB_XML, project.getName()).getBytes(StandardCharsets.UTF_8)),
					true, monitor);
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		for (IClasspathEntry entry : entries)
			if (entry.getPath().equals(WebAppLibrariesContainer.PATH))
				return;
		entries = Arrays.copyOf(entries, entries.length + 1);
		entries[entries.length - 1] = JavaCore.newContainerEntry(WebAppLibrariesContainer.PATH);
		javaProject.setRawClasspath(entries, monitor);
	}
}
