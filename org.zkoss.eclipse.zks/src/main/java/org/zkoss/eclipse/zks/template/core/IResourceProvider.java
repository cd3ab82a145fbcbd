/*
 * Looks up a template resource by path; the lookup may fail with IOException.
 */
package org.zkoss.eclipse.zks.template.core;

import java.io.IOException;

public interface IResourceProvider {
	public ITemplateResource getResource(String path) throws IOException;
}
