/*
 * Final step for plain-file fileouts. It resolves and trims the output key to get a path, then
 * writes the result key's content there through the manager's output writer. A missing result is
 * an error, and a result that is not an ITemplateResource is wrapped in TemplateResource. Existing
 * files are not overwritten, and output_resource is set only when the writer reports a created
 * file.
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

public class OutputFileProcessor implements IProcessor {

	public void execute(TemplateContext context) throws TemplateException, CancelException {
		String out = context.getString(ITemplateManager.PRO_OUTPUT);
		String path = context.resolve(out);
		path = path.trim();
		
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
