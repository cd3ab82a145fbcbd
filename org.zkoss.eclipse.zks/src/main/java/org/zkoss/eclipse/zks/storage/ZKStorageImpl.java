/*
 * Top-level storage backed by one workspace project, which it creates and opens on demand. It owns
 * one manager per parcel type and fans refresh, browse and import out to them. Delete goes to the
 * manager matching the parcel's type. As the root change handler, it passes the project delta to
 * the managers.
 */
package org.zkoss.eclipse.zks.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.zks.storage.mgmt.SampleCodeParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.WebResourceParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKDemoParcelManager;
import org.zkoss.eclipse.zks.storage.mgmt.ZKReleaseParcelManager;

/**
 * Storage Controll Wrapper
 */
public class ZKStorageImpl extends AResourcePersistenceManager implements
		IZKStorage {

	private Map<IZKParcelType, IZKParcelManager> managers;
	private IProject zksPrj;

	public ZKStorageImpl(IProject zksPrj) {
		super();
		this.zksPrj = zksPrj;
		// Runs after zksPrj is set, because getZKs reads it, and before the managers are built, so
		// they see an existing, open project.
		getZKs();
		// LinkedHashMap keeps registration order, so refresh, browseAll and accept consult the
		// release manager, then the demo, web resource and sample code managers.
		managers = new LinkedHashMap<IZKParcelType, IZKParcelManager>();
		IZKParcelManager manager = new ZKReleaseParcelManager(this);
		managers.put(manager.getParcelType(), manager);
		manager = new ZKDemoParcelManager(this);
		managers.put(manager.getParcelType(), manager);
		manager = new WebResourceParcelManager(this);
		managers.put(manager.getParcelType(), manager);
		manager = new SampleCodeParcelManager(this);
		managers.put(manager.getParcelType(), manager);
	}

	/**
	 * Checked on every call, so getResource also recreates or reopens the project if needed;
	 * failures come back as RuntimeException with the original as cause.
	 */
	public IProject getZKs() {
		NullProgressMonitor monitor = new NullProgressMonitor();
		try {
			if (!zksPrj.exists()) {
				zksPrj.create(monitor);
			}
			if (!zksPrj.isOpen()) {
				zksPrj.open(monitor);
			}
		} catch (final Exception x) {
			throw new RuntimeException(x.getMessage(), x);
		}
		return zksPrj;

	}

	@Override
	public void refresh(IProgressMonitor monitor) {
		for (IZKParcelManager manager : managers.values()) {
			manager.refresh(monitor);
		}
	}



	@Override
	public void delete(IZKParcel parcel, IProgressMonitor monitor)
			throws Exception {
		// The parcel's type must be one of the four registered types, or the lookup yields no
		// manager.
		managers.get(parcel.getType()).delete(parcel, monitor);
	}

	@Override
	public List<IZKParcel> browse(Criteria critiria) {
		Collection<IZKParcel> motherSet;
		// A plain Criteria has a null type and searches every manager; a typed one, such as
		// ZKReleaseCriteria, searches only its manager.
		if (critiria.getParcelType() == null) {
			motherSet = browseAll();
		} else {
			IZKParcelManager manager = managers.get(critiria.getParcelType());
			motherSet = manager.getAll();
		}
		return critiria.get(motherSet);
	}

	@Override
	public List<IZKParcel> browseAll() {
		ArrayList<IZKParcel> arr = new ArrayList<IZKParcel>(15);
		for (IZKParcelManager manager : managers.values()) {
			arr.addAll(manager.getAll());
		}
		return arr;
	}

	@Override
	public boolean accept(File source, IProgressMonitor monitor)
			throws Exception {
		// The first manager that accepts the file wins and later managers are not asked; false
		// means none took it.
		for (IZKParcelManager manager : managers.values()) {
			if (manager.accept(source, monitor))
				return true;
		}
		return false;
	}

	@Override
	public boolean accept(Ref<IZKParcel> parcel, File source,
			IProgressMonitor monitor) throws Exception {
		for (IZKParcelManager manager : managers.values()) {
			if (manager.accept(parcel, source, monitor))
				return true;
		}
		return false;
	}



	@Override
	public IZKParcelManager getZKParcelManager(IZKParcelType parcelType) {
		return managers.get(parcelType);
	}

	@Override
	public Collection<IZKParcelManager> getZKParcelManagers() {
		// A live view of the map, in registration order.
		return managers.values();
	}

	@Override
	public IResource getResource() {
		return getZKs();
	}

	@Override
	public Collection<IZKParcelManager> getChildrenHandlers() {
		// Makes the managers the child handlers, so the inherited resolveResourceChange passes the
		// project delta to each of them.
		return getZKParcelManagers();
	}

	@Override
	public String getIcon() {
		return "icons/local_zks.png";
	}
}
