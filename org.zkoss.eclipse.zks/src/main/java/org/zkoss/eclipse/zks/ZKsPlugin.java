package org.zkoss.eclipse.zks;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.zkoss.eclipse.setting.ImageProvider;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.zks.storage.IStorageChangeHandler;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.StorageChangeHandlerImpl;
import org.zkoss.eclipse.zks.storage.ZKStorageImpl;

public class ZKsPlugin extends AbstractUIPlugin implements IStartup {

	public static final String PLUGIN_ID = "org.zkoss.eclipse.zks";
	//The shared instance
	private static ZKsPlugin plugin;
	private static final Logger logger = Logger.getLogger(ZKsPlugin.class);

	public static final String ZKs = "ZKs";
	
	/**
	 * The constructor
	 */
	public ZKsPlugin() {
		super();
	}

	/**
	 * Initialize the ZKStorage of projects. View {@link IZKStorage}<br/>
	 * Unpack the parcel manager if it is empty, listen to the resource changes
	 * of the ZKs project and resolve the elder packages.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published before the storage steps below, so getDefault() already returns this instance
		// while they run.
		plugin = this;
		// The storage is built only once per plug-in instance; a repeated start keeps the existing
		// one.
		if (this.fZKStorageImpl == null) {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IProject prj = root.getProject(ZKs);
			fZKStorageImpl = new ZKStorageImpl(prj); //Must call refresh or the existence of prj won't be confirm.
		}
		
		ParcelManagerHelper.unpackIfManagerIsEmpty(); //Must run before storage refresh

		// The listener is registered before the first refresh, so changes that refresh causes
		// already reach the storage.
		initZkStorageResourceChangeListener();
		// Called only for its refresh; the result is dropped. A failed refresh throws here, so the
		// start aborts before the elder packages are resolved.
		getZKStorage();
		
		resolveElderPackages();//The elder packages should be resolved into the parcel manager.
	}
	
	/**
	 * refresh the zkStorage to make sure the current resources stay the same as the OS do.
	 * and return it. <br/>
	 * <b>Warning:</b> due to refresh() make a recursive search, it's very slow.
	 * If you can, just let your filed reference this object( for Adapter ), 
	 * to get a better performance. <br/>
	 */
	public IZKStorage getZKStorage(){
		// Every call refreshes the storage. A failure is logged, printed and rethrown unchecked,
		// so a caller never gets the storage back after a failed refresh.
		try {
			NullProgressMonitor monitor = new NullProgressMonitor();
			fZKStorageImpl.refresh(monitor);
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return fZKStorageImpl;
	}
	
	private ZKStorageImpl fZKStorageImpl;

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		// start registers the listener again.
		if (fZkStorageListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(fZkStorageListener);
		}
		if (imageProvider != null) {
			imageProvider.dispose();
		}
		super.stop(context);
	}

	/**
	 * Registered as an early startup, so this plug-in starts, and its storage is ready, while the
	 * workbench starts.
	 */
	public void earlyStartup() {
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static ZKsPlugin getDefault() {
		return plugin;
	}
	
	private ImageProvider imageProvider;

	/**
	 * Return the image provider of this plug in.
	 */
	public synchronized ImageProvider getImageProvider() {
		// Created lazily on first request; the method is synchronized so concurrent callers share
		// one provider.
		if (imageProvider == null) {
			imageProvider = new ImageProvider(getBundle());
		}
		return imageProvider;
	}
//	SECTION: ZKStorage
	/**
	 * Add the resource changed listener for ZKs project. If resources in ZKs project
	 * is changed, it will let the {@link IZKStorage} resolve the change.<br/>
	 * 
	 * The addition of the ZKs root itself is ignored.
	 */
	private void initZkStorageResourceChangeListener() {
		fZkStorageListener = new IResourceChangeListener() {
			public void resourceChanged(IResourceChangeEvent event) {
				// Null when the event does not touch the ZKs project, so unrelated workspace
				// changes are ignored.
				IResourceDelta delta = event.getDelta().findMember(new Path(ZKs));
				if (delta == null)
					return;
				IResource r = delta.getResource();
				if (r != null && r.exists()) {
					int kind = delta.getKind();
					String deltaAbsPath = delta.getFullPath().toString();
					// Only the ADDED delta of the project root itself is skipped. Other kinds on
					// the root, and all changes below it, are passed on.
					if (kind == IResourceDelta.ADDED && ("/" + ZKs).equals(deltaAbsPath)) {
						return;
					}
					// The whole workspace delta is passed, not just the ZKs member found above.
					fZKStorageImpl.resolveResourceChange(event.getDelta());
				}
			}
		};
		ResourcesPlugin.getWorkspace().addResourceChangeListener(fZkStorageListener, IResourceChangeEvent.POST_CHANGE);
	}

	private IResourceChangeListener fZkStorageListener;
	
	/**
	 * Two separate handler instances, so listeners on parcels and on the parcel manager stay
	 * apart.
	 */
	private IStorageChangeHandler parcelHandle = new StorageChangeHandlerImpl();
	private IStorageChangeHandler parcelManagerHandle = new StorageChangeHandlerImpl();

	public IStorageChangeHandler getParcelHandler() {
		return parcelHandle; 
	}
	
	public IStorageChangeHandler getParcelManagerHandler() {
		return parcelManagerHandle; 
	}
	
	/**
	 * Called while the workbench starts to resolve the elder packages into the parcel manager.
	 */
	private void resolveElderPackages() {
		new ElderPackagesResolver().resolve0_9_4();
		
	}
}
