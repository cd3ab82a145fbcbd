/*
 * Declares a test that says whether a ResourceNode should be skipped.
 */
package org.zkoss.eclipse.zks.project.helper;

import org.zkoss.eclipse.zks.project.history.ResourceNode;

public interface IgnoreFileter {

	public boolean ignore(ResourceNode nodeToCheck);
}
