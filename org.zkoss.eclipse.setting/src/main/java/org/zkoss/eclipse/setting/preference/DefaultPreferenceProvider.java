package org.zkoss.eclipse.setting.preference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.zkoss.eclipse.util.Scopes;

/**
 * <code>DefaultPreferenceProvider</code> provides a default implementation
 * of the {@link IZKPreferenceProvider} for use when integrating the
 * {@link ZKPreferenceStore}.
 */
public class DefaultPreferenceProvider implements IZKPreferenceProvider {

	private String preferenceName;
	
	/**
	 * Created on first request and then reused for the life of this provider.
	 */
	IZKPreferenceStore		workspaceStore;
	
	IZKPreferenceStore		configurationStore;
	
	/**
	 * Kept index-aligned with prjStore, so entry i of each list belongs to the same project. Both
	 * hold weak references, so a project or its store may be collected.
	 */
	List<WeakReference<IProject>>	prjs = new ArrayList<WeakReference<IProject>>();
	List<WeakReference<IZKPreferenceStore>> prjStore = new ArrayList<WeakReference<IZKPreferenceStore>>();
	
	/**
	 * constructor
	 * 
	 * @param preferenceName the name of the preference node
	 */
	public DefaultPreferenceProvider(String preferenceName) {
		this.preferenceName=preferenceName;
	}
	
	/**
	 * returns the store for the {@link ConfigurationScope}
	 */
	public synchronized IZKPreferenceStore getConfigurationPreferenceStore() {
		if(configurationStore==null){
			configurationStore = new ZKPreferenceStore(
					Scopes.getConfigurationScope(), preferenceName);
		}
		return configurationStore;
	}

	/**
	 * returns the store for the {@link InstanceScope}
	 */
	public synchronized IZKPreferenceStore getWorkspacePreferenceStore() {
		if(workspaceStore==null){
			workspaceStore = new ZKPreferenceStore(
					Scopes.getInstanceScope(), preferenceName);
		}
		return workspaceStore;
	}
	
	/**
	 * returns the store for a specific project
	 */
	public synchronized IZKPreferenceStore getProjectPreferenceStore(IProject prj) {
		// Linear search by equals over projects still reachable; a cleared reference never
		// matches, and its entry is dropped from both lists.
		int size = prjs.size();
		IZKPreferenceStore store=null;
		int i=0;
		for(;i<size;i++){
			IProject ip = prjs.get(i).get();
			if(ip==null){
				prjs.remove(i);
				prjStore.remove(i--);
				size--;
			}else if(ip.equals(prj)){
				break;
			}
		}
		if(i<size){
			store = prjStore.get(i).get();
			// The cached store was collected, so a fresh one replaces it at the same index and the
			// two lists stay aligned.
			if(store==null){
				store=new ZKPreferenceStore(
						new ProjectScope(prj), preferenceName);
				prjStore.set(i,new WeakReference<IZKPreferenceStore>(store));
			}
		}else{
			prjs.add(new WeakReference<IProject>(prj));
			store=new ZKPreferenceStore(
					new ProjectScope(prj), preferenceName);
			prjStore.add(new WeakReference<IZKPreferenceStore>(store));
		}
		return store;
	}
	
	/**
	 * return a store for a given project with different chaining behavior.
	 */
	public synchronized IZKPreferenceStore getProjectPreferenceStore(IProject prj,boolean chain) {
		IZKPreferenceStore projectStore = getProjectPreferenceStore(prj);
		if(!chain)
			return projectStore;
		IZKPreferenceStore wsStore = getWorkspacePreferenceStore();
		IZKPreferenceStore configStore = getConfigurationPreferenceStore();
		// Lookup order is project, then workspace, then configuration. A new wrapper is built on
		// every call, and writes go to the project store.
		return new ChainedPreferenceStore(projectStore,new IZKPreferenceStore[]{wsStore,configStore});
	}
}
