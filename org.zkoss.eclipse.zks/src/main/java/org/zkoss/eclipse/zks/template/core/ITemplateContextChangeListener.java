/*
 * Callback that TemplateContext invokes after each set, with the new and old values.
 */
package org.zkoss.eclipse.zks.template.core;

public interface ITemplateContextChangeListener {
	public void propertyChanged(String key, Object newValue, Object oldValue);
}
