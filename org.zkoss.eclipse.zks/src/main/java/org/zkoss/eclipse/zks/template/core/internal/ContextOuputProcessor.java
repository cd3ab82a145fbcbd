/*
 * Prints every context key and its value to standard output between marker lines, leaving the
 * context unchanged.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class ContextOuputProcessor implements IProcessor{

	public void execute(TemplateContext context) throws TemplateException{
		String[] keys = context.keys();
		System.out.println("========Out Context====");
		for(String key : keys){
			System.out.println(key+" : "+context.get(key));
		}
		System.out.println("========End Out Context====");
	}

}
