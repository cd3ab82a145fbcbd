/*
 * Installs a web resource parcel as a module of a dynamic web project and records it in the
 * history. init stores the parcel and sets up an exception handler that only prints stack traces.
 * isInstallable refuses when a module of the same parcel type already carries this parcel's id.
 * install builds a module bound to the parcel and history, runs the append helper with the parcel
 * and the srczk name, then adds the module to the history and stores it at once.
 */
package org.zkoss.eclipse.zks.project.installation;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.helper.ZKWebParcelAppendHelper;
import org.zkoss.eclipse.zks.project.history.IHistory;
import org.zkoss.eclipse.zks.project.module.GenericProjectModule;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcel;

public class WebResourceParcelInstaller implements IParcelInstaller {
	protected IWebResourceParcel zkStdParcel;
	protected ExceptionHandler handler;
	public WebResourceParcelInstaller() {
	}

	@Override
	public void init(IZKParcel parcel) {
		if(parcel==null){
			throw new NullPointerException("parcel can't be NULL!!!");
		}
		// Parcels that are not IWebResourceParcel make this cast throw ClassCastException.
		this.zkStdParcel = (IWebResourceParcel)parcel;
		this.handler = new ExceptionHandler(){
			@Override
			public void handle(Exception e) {
				e.printStackTrace();
			}
		};
	}

	@Override
	public boolean isInstallable(IProjectModuleManager projectModuleManager) {
		Collection<IZKProjectModule> mods = projectModuleManager.get(zkStdParcel.getType());
		String pid = zkStdParcel.getParcelId();
		// For example, if a module of this type already has the same parcel id, the loop returns
		// false and the parcel is not installed again.
		for(IZKProjectModule module:mods){
			if(pid.equals(module.getParcelId())){
				return false;
			}
		}
		return true;
	}

	@Override
	public IZKProjectModule install(String moduleName,
			IProjectModuleManager projectModuleManager,
			IHistory history,IProgressMonitor monitor) {
		GenericProjectModule module = createInstance(moduleName,history);
		ZKWebParcelAppendHelper helper = new ZKWebParcelAppendHelper(
				"srczk",
				projectModuleManager.getDynamicWebProject(),
				module,
				handler);
		helper.excute(zkStdParcel,monitor);
		history.addHistory(module);
		// Persists the whole history right away, so every install rewrites the stored preference.
		history.store();
		return module;
	}

	/**
	 * Protected so that subclasses can supply a different module; the module keeps the parcel and
	 * the history it belongs to.
	 */
	protected GenericProjectModule createInstance(String moduleName,IHistory history){
		GenericProjectModule module = new GenericProjectModule(
				moduleName,
				zkStdParcel,
				history);
		return module;
	}
}
