package org.zkoss.eclipse.setting;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.zkoss.eclipse.util.GUIs;

/**
 * Gives the images of a bundle by their bundle-relative path (e.g. "/icons/zk_lib.png"). Each
 * image is created once and kept until {@link #dispose()}.
 */
public class ImageProvider {
	private final Bundle bundle;
	private final Map<String, Image> images = new HashMap<String, Image>();

	/**
	 * Images of the setting bundle.
	 */
	public ImageProvider() {
		this(FrameworkUtil.getBundle(ImageProvider.class));
	}

	public ImageProvider(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * The descriptor of the image, or null when the bundle has no such entry.
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		URL url = FileLocator.find(bundle, new Path(path), null);
		return url == null ? null : ImageDescriptor.createFromURL(url);
	}

	public Image getImage(String path) {
		return getImage(GUIs.getDisplayAsPossible(), path);
	}

	/**
	 * The image, or null when the bundle has no such entry.
	 */
	public synchronized Image getImage(Display display, String path) {
		Image img = images.get(path);
		if (img == null || img.isDisposed()) {
			ImageDescriptor desc = getImageDescriptor(path);
			if (desc == null)
				return null;
			img = desc.createImage(display);
			images.put(path, img);
		}
		return img;
	}

	public synchronized void dispose() {
		for (Image img : images.values())
			img.dispose();
		images.clear();
	}
}
