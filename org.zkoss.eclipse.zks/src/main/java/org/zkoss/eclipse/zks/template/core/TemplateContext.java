/*
 * Key-value context for template runs that adds change notification on top of its superclass. Each
 * set reads the previous value, stores the new one through the superclass, then calls every
 * registered listener in the order they were added. A listener that is already registered is not
 * added twice.
 */
package org.zkoss.eclipse.zks.template.core;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.eclipse.util.KeyBaseContext;

public class TemplateContext extends KeyBaseContext{
	
	protected List<ITemplateContextChangeListener> listeners = new LinkedList<ITemplateContextChangeListener>();
	
	public TemplateContext(){
		super();
	}
	
	public TemplateContext(TemplateContext parent){
		super(parent);
	}
	
	public void addContextChangeListener(ITemplateContextChangeListener listener){
		if(!listeners.contains(listener))
			listeners.add(listener);
	}
	public void removeContextChangeListener(ITemplateContextChangeListener listener){
		listeners.remove(listener);
	}
	
	protected void firePropertyChanged(String key, Object newValue, Object oldValue){
		for(ITemplateContextChangeListener listener : listeners){
			listener.propertyChanged(key, newValue, oldValue);
		}
	}
	
	public void set(String key, Object value){
		//record old value
		Object oldValue = get(key);
		super.set(key, value);
		firePropertyChanged(key, value, oldValue);
	}
}
