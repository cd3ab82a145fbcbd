package org.zkoss.eclipse.util;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.eclipse.setting.Logger;

/**
 * Schedules queued jobs in order, each with its delay.
 */
public class JobQueue {
	private static Logger logger = Logger.getLogger(JobQueue.class);
	/**
	 * queue and delayQueue stay the same length, and entries at the same index belong together.
	 */
	List<JobQueueTask> queue;
	List<Long> delayQueue;
	QueueThread qthread;
	/**
	 * True from scheduling a task until the queue thread is woken again, by that task's finish.
	 */
	boolean running;

	public JobQueue(){
		queue = new LinkedList<JobQueueTask>();
		delayQueue = new LinkedList<Long>();
		qthread = new QueueThread();
	}
	public void queue(JobQueueTask task,long delay){
		logger.debug("Add ["+task.getName()+"] to queue");
		synchronized(sync){
			// The same task may not be queued twice while it is waiting.
			if(queue.indexOf(task) != -1){
				throw new RuntimeException("already in task");
			}
			queue.add(task);
			delayQueue.add(delay);
			// Waking the thread is needed only when the queue was empty and no task runs. Otherwise
			// the finishing task's notify advances it.
			if(queue.size() == 1 && !running){
		        sync.notify();
			}
		}
	}
	public void start(){
		qthread.start();
	}
	private final Object sync = new Object();
	class QueueThread extends Thread{
		public void run(){
			// Schedules one task and then waits until that task notifies on finish or a new task
			// arrives. Tasks therefore run one after another.
			while(true){
				try{
					synchronized(sync){
						if(queue.size() > 0){
							JobQueueTask task = queue.get(0);
							long delay = delayQueue.get(0);
							queue.remove(0);
							delayQueue.remove(0);
							if(Logger.isDebugging()){
								logger.debug("Schedule [" + task
										.getName() + "] , delay :" + delay + ", remain queue size "
										+ queue.size());
							}
							task.setSynchronizer(sync);
							task.schedule(delay);
							running = true;
						}
						// woken when a finished task notifies or a task is added to an empty queue with none running
				    	try{
				    	  sync.wait();
				    	}
				    	catch(InterruptedException x){
				    		logger.error(x.getMessage(),x);
				    	}
				    	running = false;
					}				

				}catch(Throwable x){
					logger.error(x.getMessage(),x);
				}
			}
		}
	}	
}
