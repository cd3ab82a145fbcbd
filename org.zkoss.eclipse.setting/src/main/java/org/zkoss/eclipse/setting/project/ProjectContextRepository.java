package org.zkoss.eclipse.setting.project;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ElementChangedEvent;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.zkoss.eclipse.setting.internal.project.ProjectContext;

/**
 * Factory for creating project context.
 * 
 *
 */
public class ProjectContextRepository {
	/**
	 * Created lazily under the class lock, so the JDT listener is registered exactly once.
	 */
	private static ProjectContextRepository instance;
	
	private ProjectContextRepository(){}
	
	public static synchronized ProjectContextRepository getInstance(){
		if(instance==null){
			instance=new ProjectContextRepository();
			
			//register java element listener
			JavaCore.addElementChangedListener(new IElementChangedListener() {
				public void elementChanged(final ElementChangedEvent event) {
					try{
						IJavaElementDelta delta = event.getDelta();
						// A delta with no root element ends handling of the whole event.
						IJavaElement jel = delta.getElement();
						if (jel == null) {
							return; //ignore
						}
						for (IJavaElementDelta elm : delta.getAffectedChildren()) {
							// The project is taken from each affected child, not from the root
							// delta.
							jel = elm.getElement();
							IJavaProject prj = jel.getJavaProject();
							if (prj == null) {
								return; //ignore
							}
							int fl = elm.getFlags();
							boolean upd = false;
							
							//delta flags that require the configuration to be refreshed
							upd |= (fl & IJavaElementDelta.F_ADDED_TO_CLASSPATH) != 0;
							// A refresh is needed if any one of these delta flag bits is set.
							upd |= (fl & IJavaElementDelta.F_REMOVED_FROM_CLASSPATH) != 0;
							
							upd |= (fl & IJavaElementDelta.F_CLASSPATH_CHANGED) != 0;
							
							upd |= (fl & IJavaElementDelta.F_SOURCEATTACHED) != 0;
							upd |= (fl & IJavaElementDelta.F_SOURCEDETACHED) != 0;
							if(upd){
								//clean everything for simple
								// under the map's lock, which a context created meanwhile waits for
								synchronized(ProjectContextRepository.instance.store){
									for(IProject lprj: ProjectContextRepository.instance.store.keySet()){
										
										// Every cached context for the changed project is refreshed,
										// even if more than one matches.
										if(lprj.getProject().equals(prj.getProject())){
											ProjectContextRepository.instance.store.get(lprj).refreshConfigContext();
										}
									}
								}
							}
						}
					} catch (Exception x) {
						// We may not want to propagate an exception
						// from this instance.
						x.printStackTrace();
					}
				}
			}, ElementChangedEvent.POST_CHANGE);
		}
		return instance;
	}
	
	
	/**
	 * A synchronized map keeps single get and put calls atomic. LinkedHashMap keeps contexts in
	 * creation order.
	 */
	private final Map<IProject, IProjectContext> store = Collections
	.synchronizedMap(new LinkedHashMap<IProject, IProjectContext>());
	
	/**
	 * Return a project context by project.
	 * @param prj IProject
	 * @return IProjectContext
	 */
	public IProjectContext getProjectContext(IProject prj){
		// Always creates a context if none is cached yet.
		return getProjectContext(prj,true);
	}
	
	private IProjectContext getProjectContext(IProject prj, boolean create){
		IProjectContext context = store.get(prj);
		if (context == null && create) {
			synchronized (store) {
				// Rechecked under the lock so that two threads never create two contexts for one
				// project.
				if ((context = store.get(prj)) == null) {
					store.put(prj, context = new ProjectContext(prj));
				}
			}
		}
		return context;
	}

	/**
	 * Notify project context to refresh configuration. (For Resource Listener)
	 */
	public void notifyResourceChanged(IProject prj,IResource res) {
		// create=false means resource events only update existing contexts and never build new
		// ones. The cast holds because this class stores only ProjectContext instances.
		ProjectContext context = (ProjectContext) getProjectContext(prj,false);
		if(context!=null)
			context.resourceChanged(res);
	}
}
