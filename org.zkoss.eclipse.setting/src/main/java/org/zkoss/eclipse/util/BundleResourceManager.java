/*
 * Looks up entries inside one OSGi bundle through Eclipse's FileLocator. The NL variants prefix
 * the path with $nl$, which FileLocator expands to locale-specific locations, and then follow the
 * plain lookups. The native variants also convert the found URL to a file-system URL and wrap it
 * in a File.
 */
package org.zkoss.eclipse.util;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;

public class BundleResourceManager {

	private Bundle bundle;

	public BundleResourceManager(Bundle nsbundle) {
		this.bundle = nsbundle;
	}

	public URL getNLResourceURL(String bundleRelativePath)
			throws URISyntaxException, IOException {
		if (bundleRelativePath == null)
			return null;
		// Normalises to a $nl$ prefix with one slash: "icons/a.png" and "/icons/a.png" both become
		// "$nl$/icons/a.png", and a path already starting with $nl$ is kept unchanged.
		if (!bundleRelativePath.startsWith("$nl$"))
			bundleRelativePath = "$nl$"
					+ (bundleRelativePath.startsWith("/") ? bundleRelativePath
							: "/" + bundleRelativePath);
		return getResourceURL(bundleRelativePath);
	}

	public URL[] getNLResourceURLs(String bundleRelativePath)
			throws URISyntaxException, IOException {
		if (bundleRelativePath == null)
			return null;
		if (!bundleRelativePath.startsWith("$nl$"))
			bundleRelativePath = "$nl$"
					+ (bundleRelativePath.startsWith("/") ? bundleRelativePath
							: "/" + bundleRelativePath);
		// Unlike find, findEntries returns every match in the bundle and its fragments, not just
		// one.
		return FileLocator.findEntries(bundle, new Path(
				bundleRelativePath), null);
	}

	/**
	 * Finds the resource in the bundle.
	 * 
	 * @param bundleRelativePath
	 * @return
	 * @throws URISyntaxException
	 * @throws IOException
	 */
	public URL getResourceURL(String bundleRelativePath)
			throws URISyntaxException, IOException {
		if (bundleRelativePath == null)
			return null;
		// Returns null when the bundle has no entry at that path.
		return FileLocator.find(bundle, new Path(bundleRelativePath), null);
	}

	public File getNLNativeResource(String bundleRelativePath)
			throws IOException {
		if (bundleRelativePath == null)
			return null;
		if (!bundleRelativePath.startsWith("$nl$"))
			bundleRelativePath = "$nl$"
					+ (bundleRelativePath.startsWith("/") ? bundleRelativePath
							: "/" + bundleRelativePath);
		return getNativeResource(bundleRelativePath);
	}

	public File getNativeResource(String bundleRelativePath) throws IOException {
		return getNativeResource(new Path(bundleRelativePath));
	}

	public File getNativeResource(IPath path) throws IOException {
		if (path == null)
			return null;
		URL url = FileLocator.find(bundle, path, null);
		if (url != null)
			url = FileLocator.toFileURL(url);
		if (url != null) {
			return new File(url.getPath());
		}
		return null;
	}

	public File[] getNativeResourcesInDirectory(String path)
			throws URISyntaxException, IOException {
		File[] files = null;
		File file = getNativeResource(path);
		// A directory yields its children and a single file yields a one-element array; the path
		// must name an existing resource.
		files = file.isDirectory() ? file.listFiles() : new File[] { file };
		return files;
	}

	public File[] getNLNativeResourcesInDirectory(String path)
			throws URISyntaxException, IOException {
		File[] files = null;
		File file = getNLNativeResource(path);
		files = file.isDirectory() ? file.listFiles() : new File[] { file };
		return files;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
