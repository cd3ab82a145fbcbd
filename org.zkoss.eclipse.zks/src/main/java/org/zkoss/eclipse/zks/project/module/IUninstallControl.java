/*
 * Callback passed to uninstall: told before each tree node is examined, asked whether to skip it,
 * and handed deletion exceptions.
 */
package org.zkoss.eclipse.zks.project.module;

import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.zks.project.helper.IgnoreFileter;
import org.zkoss.eclipse.zks.project.history.ResourceNode;

public interface IUninstallControl extends ExceptionHandler,IgnoreFileter{
	void beforeDeleteResourceNode(ResourceNode node);
}
