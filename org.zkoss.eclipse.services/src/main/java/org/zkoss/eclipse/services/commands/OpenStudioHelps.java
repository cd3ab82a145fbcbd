/*
 * Command handler that shows the studio helps window for a URL, parented on a shell found by GUIs.
 * The URL defaults to a built-in address unless extension data supplies one.
 */
package org.zkoss.eclipse.services.commands;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.services.ui.StudioHelpsWindow;
import org.zkoss.eclipse.util.GUIs;

/**
 * Open the studio helps window
 *
 */
public class OpenStudioHelps extends AbstractHandler implements IExecutableExtension {	
	String url;
	
	public OpenStudioHelps() {
		url = "http://www.studio.example";
	}
	
	public OpenStudioHelps(String url) {
		this.url = url;
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The parent is whatever shell GUIs.getShellAsPossible returns at the moment the command
		// executes.
		Shell shell = GUIs.getShellAsPossible();
		
		StudioHelpsWindow.showWindow(shell, url);
		
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException {
		// A non-Map data object, or a missing or non-String "url" entry, leaves the current url
		// unchanged.
		if (data != null && data instanceof Map) {
			Object url = ((Map)data).get("url");
			if (url != null && url instanceof String) {
				this.url = (String)url;
			}
		}
	}
}
