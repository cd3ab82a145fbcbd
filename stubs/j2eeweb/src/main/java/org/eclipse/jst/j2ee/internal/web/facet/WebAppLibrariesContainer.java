/*
 * Part of the stand-in for WTP's web project support (bundle org.eclipse.jst.j2ee.web, served by no registry): the
 * "Web App Libraries" classpath container of a web project, the jars in WebContent/WEB-INF/lib. It follows the
 * folder's changes and keeps the source attachment a user (or a plug-in) gives a jar, in the project's preferences.
 */
package org.eclipse.jst.j2ee.internal.web.facet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.service.prefs.BackingStoreException;

public class WebAppLibrariesContainer extends ClasspathContainerInitializer {

	public static final IPath PATH = new Path("org.eclipse.jst.j2ee.internal.web.container");
	/**
	 * The jar folder is fixed at WebContent/WEB-INF/lib in this stub, unlike WTP, which takes
	 * WEB-INF/lib under the web module's configured content root, so a project whose web content
	 * lives in another folder gets an empty container here.
	 */
	static final IPath WEB_INF_LIB = new Path("WebContent/WEB-INF/lib");
	private static final String SOURCES = "org.eclipse.jst.j2ee.web.sources";

	static {
		// a jar added to or removed from a WEB-INF/lib updates that project's container
		ResourcesPlugin.getWorkspace().addResourceChangeListener(event -> {
			Set<IProject> changed = new HashSet<>();
			try {
				event.getDelta().accept(delta -> {
					IResource res = delta.getResource();
					IPath path = res.getProjectRelativePath();
					if (path.segmentCount() > WEB_INF_LIB.segmentCount()) {
						if ("jar".equals(res.getFileExtension()) && path.removeLastSegments(1).equals(WEB_INF_LIB))
							changed.add(res.getProject());
						return false;
					}
					return WEB_INF_LIB.uptoSegment(path.segmentCount()).equals(path);
				});
			} catch (CoreException e) {
				return;
			}
			if (changed.isEmpty())
				return;
			Job job = Job.create("Web App Libraries", monitor -> {
				for (IProject project : changed)
					if (project.isAccessible() && project.hasNature(JavaCore.NATURE_ID))
						update(JavaCore.create(project));
			});
			job.setRule(ResourcesPlugin.getWorkspace().getRoot());
			job.schedule();
		}, IResourceChangeEvent.POST_CHANGE);
	}

	@Override
	public void initialize(IPath containerPath, IJavaProject project) throws CoreException {
		update(project);
	}

	@Override
	public boolean canUpdateClasspathContainer(IPath containerPath, IJavaProject project) {
		return true;
	}

	/** Keeps the source attachments of the given container's jars. */
	@Override
	public void requestClasspathContainerUpdate(IPath containerPath, IJavaProject project,
			IClasspathContainer containerSuggestion) throws CoreException {
		IEclipsePreferences sources = new ProjectScope(project.getProject()).getNode(SOURCES);
		for (IClasspathEntry entry : containerSuggestion.getClasspathEntries()) {
			if (entry.getSourceAttachmentPath() == null)
				sources.remove(entry.getPath().lastSegment());
			else
				sources.put(entry.getPath().lastSegment(), entry.getSourceAttachmentPath().toString());
		}
		try {
			sources.flush();
		} catch (BackingStoreException e) {
			throw new CoreException(Status.error(e.getMessage(), e));
		}
		update(project);
	}

	static void update(IJavaProject project) throws CoreException {
		IEclipsePreferences sources = new ProjectScope(project.getProject()).getNode(SOURCES);
		List<IClasspathEntry> entries = new ArrayList<>();
		IFolder lib = project.getProject().getFolder(WEB_INF_LIB);
		if (lib.exists())
			for (IResource jar : lib.members())
				if (jar.getType() == IResource.FILE && "jar".equals(jar.getFileExtension())) {
					String source = sources.get(jar.getName(), null);
					entries.add(JavaCore.newLibraryEntry(jar.getFullPath(), source == null ? null : new Path(source), null));
				}
		IClasspathEntry[] all = entries.toArray(new IClasspathEntry[0]);
		JavaCore.setClasspathContainer(PATH, new IJavaProject[] { project }, new IClasspathContainer[] {
				new IClasspathContainer() {
					public IClasspathEntry[] getClasspathEntries() {
						return all;
					}

					public String getDescription() {
						return "Web App Libraries";
					}

					public int getKind() {
						return K_APPLICATION;
					}

					public IPath getPath() {
						return PATH;
					}
				} }, null);
	}
}
