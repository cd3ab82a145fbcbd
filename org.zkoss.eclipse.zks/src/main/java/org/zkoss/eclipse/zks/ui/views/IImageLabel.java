/*
 * Text and image pair that a tree node supplies for its label.
 */
package org.zkoss.eclipse.zks.ui.views;

import org.eclipse.swt.graphics.Image;

public interface IImageLabel {
	String getText();

	Image getImage();
}
