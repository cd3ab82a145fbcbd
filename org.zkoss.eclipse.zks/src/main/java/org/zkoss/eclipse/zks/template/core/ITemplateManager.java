/*
 * Contract for running template generation. It exposes the parsed template definition, meaning its
 * pages, fileouts, snippetouts and resources. It holds the output writer and resource provider
 * that processors fetch from it, and it runs fileouts against a TemplateContext. The PRO_
 * constants are the context keys processors pass data through: ResourceProcessor reads the
 * resource key and fills the result key, and the output processors write that result to the path
 * under the output key. Callers get a seeded context from newTemplateContext before calling
 * execute.
 */
package org.zkoss.eclipse.zks.template.core;

import org.zkoss.eclipse.zks.template.config.FileoutDef;
import org.zkoss.eclipse.zks.template.config.PageDef;
import org.zkoss.eclipse.zks.template.config.ResourceDef;
import org.zkoss.eclipse.zks.template.config.SnippetoutDef;
import org.zkoss.eclipse.zks.template.config.TemplateDef;

public interface ITemplateManager {
	public static final String PRO_TEMPATE_MANAGER = "manager";
	public static final String PRO_METAINFO = "metainfo";
	public static final String PRO_PROJECT_PATH = "prjpath";
	public static final String PRO_PROJECT_NAME = "prjname";
	public static final String PRO_RESULT = "result";
	public static final String PRO_RESOURCE = "resource";
	public static final String PRO_OUTPUT = "output";
	public static final String PRO_OUTPUT_RESOURCE = "output_resource";
	public static final String PRO_CODE = "code";
	
	public TemplateDef getMetainfo();
	public ResourceDef getResource(String id);
	public PageDef[] getWizardPages();
	public FileoutDef[] getFileouts();
	public SnippetoutDef[] getSinppetouts();
	
	public void setOutputWriter(IOutputWriter writer);
	public IOutputWriter getOutputWriter();
	
	public void setResourceProvider(IResourceProvider handler);
	public IResourceProvider getResourceProvider();
	
	public TemplateContext newTemplateContext();
	public void execute(TemplateContext context) throws TemplateException, CancelException;
	public void execute(FileoutDef fileout, TemplateContext context) throws TemplateException, CancelException;
	public void execute(SnippetoutDef snippetout, TemplateContext context) throws TemplateException;
	
}
