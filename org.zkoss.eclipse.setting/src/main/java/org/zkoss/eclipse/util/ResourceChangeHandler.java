/*
 * Turns workspace resource-change events into per-resource callbacks: resourceChanged walks the
 * event's delta tree with a fresh visitor, and at each leaf delta (one with no affected children)
 * the visitor calls afterResourceChange with that resource and its project. Only POST_CHANGE
 * events lead to callbacks; subclasses supply the reaction.
 */
package org.zkoss.eclipse.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.setting.Logger;

public abstract class ResourceChangeHandler implements IResourceChangeListener {
    private static final Logger logger = Logger.getLogger(ResourceChangeHandler.class);
    public void resourceChanged(IResourceChangeEvent event){
        IResourceDelta resDelta = event.getDelta();
        // Eclipse gives no delta for some event types, so there is nothing to walk then; a failure
        // during the walk is printed, not rethrown.
        if (resDelta != null) {
            try {
                // A new visitor per event keeps the project and lastRes fields from carrying over
                // between events.
                resDelta.accept(this.new ProjectChangeHandler(event));
            } catch (CoreException e) {
                e.printStackTrace();
            }
        }
    }
    
    private class ProjectChangeHandler implements IResourceDeltaVisitor{
        IResourceChangeEvent event;
        IProject project;
        IResource lastRes;
        public ProjectChangeHandler(IResourceChangeEvent event){
            this.event = event;
        }
        
        //TODO More complex situation , such as when delete folder with child
        @Override
        public boolean visit(IResourceDelta delta) throws CoreException {
            // Returning false at the root ends the whole walk, so other event types never reach
            // the callback.
            if(event.getType() != IResourceChangeEvent.POST_CHANGE)
                return false;
            IResource resource= delta.getResource();
            if (resource == null) return false;
            IResourceDelta []item = delta.getAffectedChildren();
            // Each project node entered reassigns project, so leaves below it in the depth-first
            // walk are reported with that project.
            if (resource instanceof IProject) {
                project=(IProject)resource;
            }
            if(item != null && item.length != 0){
                // descend until a leaf resource is reached
                return true;
            }else {
                if(project == null){
                    project = resource.getProject();
                }
                lastRes = resource;
                if(project != null)
                    afterResourceChange(project,lastRes);
            }
            return false;
        }
    }
    
    /**
     * this method will be invoked when resource changed. <br/>
     * @param project The changed resource's own project
     * @param res the lastest resource changed in the current hierarchy
     */
    protected abstract void afterResourceChange(IProject project,IResource res);
}
