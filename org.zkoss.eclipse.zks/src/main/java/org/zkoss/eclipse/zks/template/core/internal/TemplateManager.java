/*
 * Default manager: builds contexts from the template definition and runs each fileout as a
 * pipeline of processors. newTemplateContext seeds a root context with the definition's context
 * properties plus the manager and definition themselves. Each fileout then gets a child context
 * holding its resource id and output path. The pipeline loads the resource, runs the listed
 * processors in order and writes the output. Created IResource handles of primary fileouts are
 * collected in primaries. The writer and resource provider must be set first.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.zkoss.eclipse.zks.template.config.ContextDef;
import org.zkoss.eclipse.zks.template.config.FileoutDef;
import org.zkoss.eclipse.zks.template.config.PageDef;
import org.zkoss.eclipse.zks.template.config.ProcessorDef;
import org.zkoss.eclipse.zks.template.config.ResourceDef;
import org.zkoss.eclipse.zks.template.config.SnippetoutDef;
import org.zkoss.eclipse.zks.template.config.TemplateDef;
import org.zkoss.eclipse.zks.template.core.CancelException;
import org.zkoss.eclipse.zks.template.core.IOutputWriter;
import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.IResourceProvider;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class TemplateManager implements ITemplateManager{
	TemplateDef metainfo;

	IOutputWriter outWriter;
	IResourceProvider resourceHandler;
	List<IResource> primaries = new ArrayList<IResource>();
	
	public TemplateManager(TemplateDef metainfo){
		this.metainfo = metainfo;
		
	}

	public TemplateContext newTemplateContext(){
		TemplateContext context = new TemplateContext();
		ContextDef cdef = metainfo.getContext();
		for(String name: cdef.getPropertyNames()){
			String value= cdef.getProperty(name);
			context.set(name, value);
		}
		context.set(PRO_TEMPATE_MANAGER, this);
		context.set(PRO_METAINFO, metainfo);
		return context;
	}
	
	/**
	 * Runs the fileouts in definition order against the same root context; the first exception
	 * stops the rest.
	 */
	public void execute(TemplateContext context) throws TemplateException, CancelException{
		List<FileoutDef> outs = metainfo.getFileouts();
		for(FileoutDef out : outs){
			execute(out, context);
		}
	}
	public IResource[] getPrimaries(){
		return primaries.toArray(new IResource[primaries.size()]);
	}
	
	public void execute(FileoutDef fileout, TemplateContext context) throws TemplateException, CancelException{
		if(outWriter==null)
			throw new TemplateException("resource handle not found");
		
		if(resourceHandler==null)
			throw new TemplateException("template resource handle not found");
		
		String resources = fileout.getResource();
		String output = fileout.getOutput();
		String[] processorIds = fileout.getProcessors().split(",");
		TemplateContext pcontext = new TemplateContext(context);
		pcontext.set(PRO_RESOURCE, resources);
		pcontext.set(PRO_OUTPUT, output);
		
		IProcessor processor = null;
		int size = processorIds.length;
		// Unless the first id begins with _resource, ResourceProcessor runs first; for example,
		// "bsh1,bsh2" loads the resource before bsh1, while "_resource1,bsh2" leaves loading to
		// the listed processor.
		if(size>0 && !processorIds[0].trim().startsWith("_resource")){
			processor = new ResourceProcessor();
			processor.execute(pcontext);
		}
		for(int i=0;i<size;i++){
			processor = null;
			// Empty ids, as from an empty processors string or doubled commas, are skipped.
			if(!"".equals(processorIds[i])){
				ProcessorDef def = getProcessDef(processorIds[i]);
				if(def==null)throw new TemplateException("Processor not found :"+processorIds[i]);
				//set property
				for(String name : def.getPropertyNames()){
					String value = def.getProperty(name);
					pcontext.set(name, value);
				}
				//create processor
				processor = newProcessor(def.getClazz());
				processor.execute(pcontext);
			}
		}
		
		// An output processor is appended unless the last id begins with _output:
		// OutputClassProcessor for class-type fileouts, OutputFileProcessor otherwise.
		if(size>0 && !processorIds[size-1].trim().startsWith("_output")){
			//auto add out put
			if(FileoutDef.TYPE_CLASS.equals(fileout.getType())){
				processor = new OutputClassProcessor();
			}else{
				processor = new OutputFileProcessor();
			}
			processor.execute(pcontext);
		}
		if(Boolean.parseBoolean(fileout.getPrimary())){
			Object res = pcontext.get(PRO_OUTPUT_RESOURCE);
			// Only IResource handles are recorded; FileResourceHandler returns java.io.File, so
			// with that writer nothing is added.
			if(res instanceof IResource){
				primaries.add((IResource)res);
			}
		}
	}
	private ProcessorDef getProcessDef(String pid){
		for(ProcessorDef def : metainfo.getProcessors()){
			if(def.getId().equals(pid))
				return def;
		}
		return null;
	}
	/**
	 * Loads the class by name and needs a public no-argument constructor; any failure, including a
	 * class that is not an IProcessor, becomes TemplateException.
	 */
	private IProcessor newProcessor(String clazz){
		try{
			Class clz = Class.forName(clazz);
			Object obj = clz.newInstance();
			return (IProcessor)obj;
		}catch(Exception e){
			throw new TemplateException("Cannot initiate processor : "+clazz,e);
		}
	}
	
	public void execute(SnippetoutDef snippetout, TemplateContext context) throws TemplateException{
		throw new RuntimeException("not supported yet");
	}

	public FileoutDef[] getFileouts(){
		return metainfo.getFileouts().toArray(new FileoutDef[0]);
	}

	public TemplateDef getMetainfo(){
		return metainfo;
	}

	public SnippetoutDef[] getSinppetouts(){
		return metainfo.getSnippetouts().toArray(new SnippetoutDef[0]);
	}

	public ResourceDef getResource(String id) {
		for(ResourceDef r : metainfo.getResources()){
			if(r.getId().equals(id))
				return r;
		}
		return null;
	}

	public PageDef[] getWizardPages() {
		return metainfo.getPages().toArray(new PageDef[0]);
	}
	
	
	public void setOutputWriter(IOutputWriter outWriter){
		this.outWriter = outWriter;
	}
	public IOutputWriter getOutputWriter(){
		return outWriter;
	}
	public void setResourceProvider(IResourceProvider handler){
		resourceHandler = handler;
	}
	public IResourceProvider getResourceProvider(){
		return resourceHandler;
	}

	
}
