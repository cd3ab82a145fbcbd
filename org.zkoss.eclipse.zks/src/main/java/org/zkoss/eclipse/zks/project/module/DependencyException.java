/*
 * Checked exception declared by IUninstallable.uninstall; it carries no fields or message.
 */
package org.zkoss.eclipse.zks.project.module;

public class DependencyException extends Exception {
	private static final long serialVersionUID = -735501636335479854L;
}
