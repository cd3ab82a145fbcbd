/*
 * Replaces the resource id stored under the resource key with the loaded template resource. It
 * finds the ResourceDef through the manager, loads from the resource provider when the definition
 * has a path, and otherwise wraps its inline content. The loaded resource is stored under both the
 * resource and result keys, so later processors start from the raw template.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.zks.template.config.ResourceDef;
import org.zkoss.eclipse.zks.template.core.CancelException;
import org.zkoss.eclipse.zks.template.core.IProcessor;
import org.zkoss.eclipse.zks.template.core.ITemplateManager;
import org.zkoss.eclipse.zks.template.core.ITemplateResource;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.TemplateException;

public class ResourceProcessor implements IProcessor {
	public void execute(TemplateContext context) throws TemplateException, CancelException {
		String resourceId = context.getString(ITemplateManager.PRO_RESOURCE);
		ITemplateManager manager = (ITemplateManager)context.get(ITemplateManager.PRO_TEMPATE_MANAGER);
		ITemplateResource res = null;
		
		ResourceDef def = manager.getResource(resourceId);
		if(def==null)throw new TemplateException("resource definition not found : "+resourceId);
		// A definition with neither path nor content leaves res null, which is reported below as
		// not found.
		if(def.getId().equals(resourceId)){
			String path = def.getPath();
			String content = def.getContent();
			if (Strings.hasValue(path)) {
				try {
					res = manager.getResourceProvider().getResource(path);
				} catch (Exception x) {
					throw new TemplateException(x.getMessage(), x);
				}
			} else if (Strings.hasValue(content)) {
				res = new TemplateResource(content);
			} // no file , dll, plug-ins... for now
		}
		
		if(res==null)throw new TemplateException("resource not found : "+resourceId);
		context.set(ITemplateManager.PRO_RESOURCE, res);
		context.set(ITemplateManager.PRO_RESULT, res);
	}
}
