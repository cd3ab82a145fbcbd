/*
 * Stand-in for WTP's IVirtualFolder (bundle org.eclipse.wst.common.modulecore, served by no registry):
 * only what the plug-ins call.
 */
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;

public interface IVirtualFolder {

	/** The workspace folder behind this virtual folder. */
	IContainer getUnderlyingFolder();
}
