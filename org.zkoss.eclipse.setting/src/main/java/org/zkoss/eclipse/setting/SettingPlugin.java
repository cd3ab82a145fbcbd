package org.zkoss.eclipse.setting;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.zkoss.eclipse.setting.preference.DefaultPreferenceProvider;
import org.zkoss.eclipse.setting.preference.IZKPreferenceProvider;

/**
 * The activator of the setting plug-in. It gives the other plug-ins the ZK preference stores,
 * the images of this bundle and the Studio version.
 */
public class SettingPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "org.zkoss.eclipse.setting";

	private static SettingPlugin plugin;

	/**
	 * Both are created on first request; the image provider is disposed when the plug-in stops.
	 */
	private IZKPreferenceProvider preferenceProvider;
	private ImageProvider imageProvider;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		if (imageProvider != null) {
			imageProvider.dispose();
			imageProvider = null;
		}
		super.stop(context);
	}

	public static SettingPlugin getDefault() {
		return plugin;
	}

	/**
	 * The preference node of every scope is named by the plug-in id.
	 */
	public synchronized IZKPreferenceProvider getZKPreferenceProvider() {
		if (preferenceProvider == null)
			preferenceProvider = new DefaultPreferenceProvider(PLUGIN_ID);
		return preferenceProvider;
	}

	public synchronized ImageProvider getImageProvider() {
		if (imageProvider == null)
			imageProvider = new ImageProvider(getBundle());
		return imageProvider;
	}

	/**
	 * The Studio version is the version of this bundle, e.g. "1.0.0".
	 */
	public String getZKStudioVersion() {
		return getBundle().getVersion().toString();
	}
}
