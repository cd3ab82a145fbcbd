package org.zkoss.eclipse.setting.event;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * listener whose handling is deferred to a timer thread
 * - all operations in defered listener run in an independent thread
 * - multiple changes in short time (determinant by delay) is trigger only one defered method (and the last trigger data)
 */
public abstract class DeferedListener {
	
	private static Object sync = new Object();
	
	private Timer timer;//a thread that not bound to widget thread, so will not block UI thread
	private Object syncScope; 
	long delay;
	
	protected DeferedListener(long delay){
		this.delay = delay; 
		init(this);
	}
	
	static HashMap<Object, Timer> timerPool = new HashMap<Object, Timer>();
	
	/**
	 * Runs from the constructor, so an overriding getSyncScope must not depend on subclass
	 * instance fields; the shown overrides return static objects. All listeners of one scope share
	 * one Timer, which is created once and kept in the static pool.
	 */
	static synchronized void init (DeferedListener instance) {
		instance.syncScope = instance.getSyncScope();
		Timer timer = timerPool.get(instance.syncScope);//cache the timer from same scope
		if(timer == null) {
			timer = new Timer("Defered Timer : " + instance.syncScope.toString()); 
			
			//set timer thread's priority to min
			timer.schedule(new TimerTask() { public void run() {
				// Runs on the timer thread itself, about 50 ms after creation, so the priority
				// applies to that thread and not to the caller.
				try {
					Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
				} catch (Throwable x) {
					x.printStackTrace();
				}
			}},50);
			timerPool.put(instance.syncScope, timer);
		}
		instance.timer = timer;
	}
	
	protected Object getSyncScope() {
		return sync;
	}

	
	protected abstract class SynchzonizedRunnable implements Runnable {
		protected Object parm; 
		protected SynchzonizedRunnable(Object parm) {
			this.parm = parm;
		}
		
		public Object getParm(){
			return parm;
		}
		
		public void run() {
			synchronized (syncScope){  
				syncRun();
			}
		}	
		
		public abstract void syncRun();
	}	
	
	boolean scheduled = false;
	Runnable lastRun = null;
	
	protected synchronized void triggerTimer(Runnable runnable) {
		triggerTimer0(runnable, delay);
	}
	
	/**
	 * Only the first trigger schedules a task. Later triggers before it fires only replace
	 * lastRun. Example: delay 300, triggers at 0, 100 and 200 ms give one run at about 300 ms with
	 * the runnable from 200.
	 */
	void triggerTimer0(Runnable runnable, long d) {
		synchronized(syncScope) {
			lastRun = runnable; 
			if (scheduled) return; //existed a pending event
			
			final TimerTask timetask = new TimerTask() {
				public void run() {
					onTimeout();
				}
			};
			
			timer.schedule(timetask, d);
			scheduled = true;
		}
	}
	
	/**
	 * The finally block clears scheduled and lastRun even if the runnable throws, so the next
	 * trigger schedules again.
	 */
	synchronized void onTimeout() {
		try {
			if (lastRun != null) lastRun.run();
		}catch(Throwable x) {
			x.printStackTrace();
		} finally {
			scheduled = false;
			lastRun = null;
		}
	}


}
