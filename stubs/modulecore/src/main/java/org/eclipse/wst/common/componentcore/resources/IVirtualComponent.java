/*
 * Stand-in for WTP's IVirtualComponent (bundle org.eclipse.wst.common.modulecore, served by no registry):
 * only what the plug-ins call.
 */
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualComponent {

	/** The folder the component's deployed content starts at. */
	IVirtualFolder getRootFolder();
}
