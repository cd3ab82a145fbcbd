package org.zkoss.eclipse.ui.test;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * A test function/strategy.
 */
public interface TestFunc {
	/**
	 * create the content
	 * 
	 * @param composite
	 * @param shell
	 */
	public void createContent(Composite composite, Shell shell);

	/**
	 * Called from the item's own button and from Perform All.
	 */
	public void perform();
}
