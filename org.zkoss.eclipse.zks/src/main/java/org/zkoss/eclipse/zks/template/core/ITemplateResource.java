/*
 * Template content that can be read either as one string or as a stream.
 */
package org.zkoss.eclipse.zks.template.core;

import java.io.IOException;
import java.io.InputStream;

public interface ITemplateResource{
	public String getAsString() throws IOException;
	public InputStream getAsInputStream() throws IOException;
}
