/*
 * Command handler that opens the system browser at a URL. The URL starts as a built-in default,
 * and extension configuration data may replace it before the command executes.
 */
package org.zkoss.eclipse.services.commands;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.zkoss.eclipse.util.Platforms;

/**
 * Open the system browser to browse what you want
 *
 */
public class OpenBrowserHandler extends AbstractHandler implements
		IExecutableExtension {
	String url;
	
	public OpenBrowserHandler() {
		this.url = "http://www.studio.example";
	}
	
	public OpenBrowserHandler(String url) {
		this.url = url;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The first argument is a fixed identifier, passed together with whatever url holds when
		// the command runs.
		Platforms.openSystemBrowser("zkstudio_helps", url);
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// Only a Map with a String "url" entry overrides the field. Any other data, or a missing
		// or non-String entry, keeps the value set by the constructor.
		if (data != null && data instanceof Map) {
			Object url = ((Map)data).get("url");
			if (url != null && url instanceof String) {
				this.url = (String)url;
			}
		}
	}
}
