/*
 * A Job base that JobQueue schedules one at a time. Subclasses do their work in runQueueTask. run
 * wraps it so that, however it ends, the lock given by setSynchronizer is notified and the queue
 * thread moves to the next task.
 */
package org.zkoss.eclipse.util;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.zkoss.eclipse.setting.Logger;

/**
 * A job run through a JobQueue; notifies the queue when it finishes.
 */
public abstract class JobQueueTask extends Job {
	private static Logger logger = Logger.getLogger(JobQueueTask.class);
	Object sync;
	public JobQueueTask(){
		super("");
	}	
	public JobQueueTask(String name){
		super(name);
	}	
	public void setSynchronizer(Object obj){
		sync = obj;
	}
	protected abstract IStatus runQueueTask(IProgressMonitor monitor);
	
	final protected IStatus run(IProgressMonitor monitor) {
		IStatus status = null;
	    try{
	    	logger.debug("Run task [" + getName() + "][" + new Date());
		    status = runQueueTask(monitor);
	    }catch(Throwable x){
    	   logger.error(x.getMessage(),x);
	    }
	    finally{
	    	logger.debug("Finish task [" + getName() + "][" + new Date());
		    if(sync != null){
		    	synchronized(sync){
		    		sync.notify();
		    	}
		    }	    	
	    }
		// A null status, including after a thrown error, is reported as cancelled.
		return status == null ? Status.CANCEL_STATUS : status;
	}
}
