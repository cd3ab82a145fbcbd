package org.zkoss.eclipse.zks.template.core;

/**
 * One step of a fileout pipeline. Steps share state only through keys in the context.
 */
public interface IProcessor {
	/**
	 * 
	 * @param context the context to process, read and updated in place
	 * @throws CancelException if canceled to execute
	 */
	public void execute(TemplateContext context) throws TemplateException, CancelException;
}
