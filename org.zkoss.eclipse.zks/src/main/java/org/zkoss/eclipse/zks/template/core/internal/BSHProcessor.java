/*
 * Runs BeanShell script text taken from the code key against the context. Every remaining context
 * entry is bound as a script variable, and the context itself is bound as "context". After the
 * script is evaluated, only pre-existing keys whose values changed are written back through
 * context.set, so listeners fire just for real changes. Variables the script newly creates are not
 * copied back unless it sets them through context. Script errors become TemplateException carrying
 * the message, the line and the full source.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import bsh.EvalError;
import bsh.Interpreter;
import bsh.ParseException;
import bsh.TargetError;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.eclipse.util.ZKObjects;
import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class BSHProcessor implements IProcessor{

	public void execute(TemplateContext context) throws TemplateException {
		String code = context.getString(ITemplateManager.PRO_CODE);
		if(code==null)throw new TemplateException("No code property for BSHProcessor");
		// Removed before keys() is read, so the script source is not bound as a variable or
		// compared afterwards.
		context.remove(ITemplateManager.PRO_CODE);
		
		Interpreter ip = new Interpreter();
		ip.setClassLoader(Thread.currentThread().getContextClassLoader());
		
		
		Map<String, Object> old = new HashMap<String, Object>();
		String[] keys = context.keys();
		
		try{
			for(String key : keys){
				Object value = context.get(key);
				old.put(key, value);
				ip.set(key, value);
			}
			
				
			
			ip.set("context", context);
			ip.eval(code);
			//only copy what change
			for(String key : keys){
				Object value = ip.get(key);
				if(!ZKObjects.equals(value, old.get(key)))
					context.set(key, value);
			}
		
		}catch(TargetError e){
			Throwable t = e.getTarget();
			throw new TemplateException(t.getMessage()+" at line "+e.getErrorLineNumber() + "\nsrc:\n"+code, t);
		}catch(ParseException e){
			throw new TemplateException(e.getMessage() + "\nsrc:\n"+code, e);
		}catch(EvalError e){
			throw new TemplateException(e.getErrorText()+" at line "+e.getErrorLineNumber() + "\nsrc:\n"+code, e);
		}
	}

}
