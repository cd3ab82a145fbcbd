/*
 * Lazily created singleton holding one empty IWorkspaceContext, which every getWorkspaceContext
 * call returns unchanged.
 */
package org.zkoss.eclipse.setting.project;

/**
 * Factory for creating workspace context.
 */
public class WorkspaceContextRepository {
	
	static WorkspaceContextRepository instance;
	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public static synchronized WorkspaceContextRepository getInstance(){
		if(instance==null)
			instance = new WorkspaceContextRepository();
		
		return instance;
	}
	
	private WorkspaceContextRepository(){};

	private IWorkspaceContext workspaceContext = new IWorkspaceContext() {
	};
	
	public IWorkspaceContext getWorkspaceContext() {
		return workspaceContext;
	}
}
