/*
 * Base table label provider that adds single-listener bookkeeping and a default archive image to
 * ImageProvider. Subclasses supply the column text and images that ITableLabelProvider requires.
 */
package org.zkoss.eclipse.setting.ui;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.zkoss.eclipse.setting.ImageProvider;
import org.zkoss.eclipse.setting.Logger;

/**
 * Indicate that this is a table label provider.
 * 
 *
 */
public abstract class AbstractTableLabelProvider extends ImageProvider implements ITableLabelProvider {
	private static final Logger logger = Logger.getLogger(AbstractTableLabelProvider.class);
	
	protected ILabelProviderListener store;
	
	public void addListener(ILabelProviderListener listener) {
		// Only the first listener is kept; later ones are ignored until it is removed or dispose
		// clears it.
		if(store==null)
			store = listener;
    }

	@Override
	public void dispose() {
		store=null;
    }

	public void removeListener(ILabelProviderListener listener) {
		if(listener==store)
			store=null;
    }

	public boolean isLabelProperty(Object element, String property) {
	    // No property change ever requires relabeling.
	    return false;
    }
	public Image getImage() {
	    // Display.getCurrent needs the UI thread to return a display.
	    return getImage(Display.getCurrent(), Icons.getIconPath(Icons.ARCHIVE));
	}
	
}
