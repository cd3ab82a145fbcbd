/*
 * Web setting bound to a module that callers can detach.
 */
package org.zkoss.eclipse.zks.project.installation;

public interface IModuleWebSetting {
	void detach();
}
