package org.zkoss.eclipse.setting.event;

/**
 * extend {@link DeferedListener}, with dirty timer handling,
 * like debounce, the delay block the event like timeout-callback or setTimeout in Javascript<br/>
 * 
 * {@link DeferedListener} can only handling like throttle, fire callback according a duration
 */
public class SmartDeferedListener extends DeferedListener {
	
	long timeout;
	
	protected SmartDeferedListener(long delay, long timeout){
		super(delay);
		this.timeout = timeout;
	}
	
	long lastmodify;
	
	@Override
	protected synchronized void triggerTimer(Runnable runnable) {
		lastmodify = System.currentTimeMillis();
		super.triggerTimer(runnable);
	}
	
	/**
	 * Example: delay 200, timeout 500, last trigger 100 ms ago gives a reschedule in max(100, 400)
	 * = 400 ms. scheduled is cleared first so triggerTimer0 schedules instead of returning, and
	 * lastmodify is left unchanged.
	 */
	synchronized void onTimeout() {
		long now = System.currentTimeMillis();
		if (now - lastmodify < timeout) {
			scheduled = false;
			//modified recently, reschedule
			super.triggerTimer0(lastRun, Math.max(delay / 2, timeout - (now-lastmodify)));
		}else {
			super.onTimeout();
		}
	}
}
