/*
 * Renders a template with the Velocity engine, reading the template text from a TemplateContext
 * and writing the rendered text back into it. execute first rebuilds the engine through
 * initialVelocity, whose only resource loader is a TempalteLoader bound to that same context.
 * Asking the engine for the name "resource" makes that loader open the context's PRO_RESOURCE
 * value. Every context key is copied into the Velocity context, and the merged output is stored
 * under PRO_RESULT as a string TemplateResource.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.collections.ExtendedProperties;
import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.loader.ResourceLoader;
import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class VelocityProcessor implements IProcessor{
	private VelocityEngine ve = new VelocityEngine();

	public void execute(TemplateContext context) throws TemplateException {
		initialVelocity(context);
		try{
			Template template = ve.getTemplate("resource");
			final VelocityContext vcontext= new VelocityContext();
			for(String key : context.keys()){
				vcontext.put(key, context.get(key));					
			}
			final StringWriter sw = new StringWriter();
			template.merge(vcontext, sw);
			context.set(ITemplateManager.PRO_RESULT, new TemplateResource(sw.toString()));
        }catch (Exception x){
        	// Any failure, including a missing or unreadable resource, comes out as a
        	// TemplateException carrying the cause.
        	throw new TemplateException(x.getMessage(),x);
        }
	}
	
	
	/**
	 * A new engine is made on each call, so its loader instance is the one built for the current
	 * context.
	 */
	protected void initialVelocity(TemplateContext context){
		ve = new VelocityEngine();
		final ClassLoader ocl = Thread.currentThread().getContextClassLoader();
		try{
			// The context class loader is switched to this class's loader while the engine
			// initializes. The finally block restores the caller's loader even when init fails.
			Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
			// The loader name cp is mapped to the ready-made TempalteLoader instance given in the
			// next property.
			ve.setProperty("resource.loader", "cp");
			ve.setProperty("cp.resource.loader.instance",new TempalteLoader(context));
			// The context is also stored as an engine property, keyed by the TemplateContext class
			// name.
			ve.setProperty(TemplateContext.class.getName(), context);
			try {
				ve.init();
			} catch (Exception e) {
				throw new TemplateException(e.getMessage(),e);
			}			
		}finally{
			Thread.currentThread().setContextClassLoader(ocl);
		}
	}
	
	
	/**
	 * Serves a single template named "resource" from the context. getLastModified returns 0 and
	 * isSourceModified returns false, so the engine never sees the source as changed.
	 */
	public static class TempalteLoader extends ResourceLoader{
		TemplateContext context;
		public TempalteLoader(TemplateContext context){
			this.context= context;
		}
		
		public long getLastModified(Resource res) {
			return 0;
		}

		public InputStream getResourceStream(String path) throws ResourceNotFoundException {
			if("resource".equals(path)){
				TemplateResource tempres = null;
				final Object obj = context.get(ITemplateManager.PRO_RESOURCE);
				// A value that is not already a TemplateResource is wrapped through the Object
				// constructor, so a String, File or IFile all work.
				if(obj instanceof TemplateResource)
					tempres = (TemplateResource)obj;
				else
					tempres = new TemplateResource(obj);
				try {
					return tempres.getAsInputStream();
				} catch (IOException e) {
					// TemplateException is thrown here and from initialVelocity without being
					// declared, so it is an unchecked exception.
					throw new TemplateException(e.getMessage(), e);
				}
			}
			throw new ResourceNotFoundException(path);
		}

		public void init(ExtendedProperties prop) {
		}

		public boolean isSourceModified(Resource res) {
		
			return false;
		}
		
	}
}
