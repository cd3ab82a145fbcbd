/*
 * Writes the result to a Java source file whose path comes from the output key. The resolved value
 * is split at its last slash, dots after that slash become slashes, and .java is appended if
 * missing. A result that is not already an ITemplateResource is wrapped in TemplateResource, then
 * passed to the manager's output writer without overwriting. When a file is created, its handle is
 * stored under output_resource.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.io.IOException;
import java.io.InputStream;

import org.zkoss.eclipse.zks.template.core.CancelException;
import org.zkoss.eclipse.zks.template.core.IOutputWriter;
import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.ITemplateResource;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class OutputClassProcessor implements IProcessor {

	public void execute(TemplateContext context) throws TemplateException,
			CancelException {
		String output = context.getString(ITemplateManager.PRO_OUTPUT);
		String path = context.resolve(output);
		path = path.trim();
		int slash = path.lastIndexOf('/');
		String head,tail;
		if(slash == -1){
			head= path;
			tail="";
		}else{
			head = path.substring(0,slash);
			tail = path.substring(slash,path.length());
		}
		// For example, "src/com.foo.Bar" gives head "src" and tail "/com.foo.Bar", so the path
		// becomes "src/com/foo/Bar.java"; with no slash, "com.foo.Bar" keeps its dots and becomes
		// "com.foo.Bar.java".
		path = head + tail.replaceAll("\\.", "/");
		if(!path.endsWith(".java"))
			path = path + ".java";
		
		Object obj = context.get(ITemplateManager.PRO_RESULT);
		if(obj ==null)throw new TemplateException("No result to write out!");
		ITemplateResource resource = null;
		if(obj instanceof ITemplateResource){
			resource = (ITemplateResource)obj;
		}else{
			resource = new TemplateResource(obj);
		}
		
		ITemplateManager manager = (ITemplateManager)context.get(ITemplateManager.PRO_TEMPATE_MANAGER);
		IOutputWriter writer = manager.getOutputWriter();
		InputStream is = null;
		try{
			is = resource.getAsInputStream();
			Object res = writer.createFile(path, is, false);
			if(res != null) //created
				context.set(ITemplateManager.PRO_OUTPUT_RESOURCE, res);
		}catch(IOException x){
			throw new TemplateException(x.getMessage(),x);
		}finally{
			try{
				// Closed here because the writer does not close the stream it reads; a close
				// failure is only printed.
				if(is !=null)is.close();
			}catch(IOException x){
				x.printStackTrace();
			}
		}
	}

}
