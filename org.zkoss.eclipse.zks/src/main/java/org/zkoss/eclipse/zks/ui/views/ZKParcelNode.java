/*
 * Leaf tree node wrapping one parcel, with no children and a parcel manager node as parent. Its
 * label and icon mark the parcel whose id equals the default-parcel preference with a "(Default)"
 * suffix and a dedicated icon. refresh replaces the held parcel with the one ParcelFinder returns
 * for the same manager and resource.
 */
package org.zkoss.eclipse.zks.ui.views;

import org.eclipse.swt.graphics.Image;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.helper.ParcelFinder;

public class ZKParcelNode implements InnerTreeNode {

	private ZKParcelManagerNode parent;
	private IZKParcel parcel;
	/**
	 * Image used instead of the parcel's own icon for the default parcel.
	 */
	private static final String DEFAULT_PARCEL = "icons/default_parcel.png"; //$NON-NLS-1$

	public ZKParcelNode(IZKParcel parcel) {
		this.parcel = parcel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.zkoss.eclipse.zks.ui.views.InnerTreeNode#setParent(org.zkoss.eclipse
	 * .zks.ui.views.InnerTreeNode)
	 */
	public void setParent(InnerTreeNode node) {
		// Casts the argument, so a node that isn't a ZKParcelManagerNode throws
		// ClassCastException; null clears the parent.
		parent = (ZKParcelManagerNode) node;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zkoss.eclipse.zks.ui.views.InnerTreeNode#getParent()
	 */
	public ZKParcelManagerNode getParent() {
		return parent;
	}

	@Override
	public String toString() {
		return getText();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class key) {
		// Returns the parcel whatever adapter class is asked for.
		return parcel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zkoss.eclipse.zks.ui.views.IImageLabel#getImage()
	 */
	public Image getImage() {
		// The preference is read on every call, so a changed default shows at the next label
		// request without a refresh.
		String defParcelStr = SettingPreferences.WS_DEFAULT_ZKPACKAGE
				.getString();

		if (parcel.getParcelId().equals(defParcelStr)) {
			return ZKsPlugin.getDefault().getImageProvider()
					.getImage(DEFAULT_PARCEL);
		}
		return ZKsPlugin.getDefault().getImageProvider()
				.getImage(parcel.getIcon());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zkoss.eclipse.zks.ui.views.IImageLabel#getText()
	 */
	public String getText() {
		String defParcelStr = SettingPreferences.WS_DEFAULT_ZKPACKAGE
				.getString();
		String decorate = ""; //$NON-NLS-1$
		if (parcel.getParcelId().equals(defParcelStr)) {
			// For example, the default parcel with description "abc" reads "abc  (Default)  ".
			decorate = "  " + "(Default)" + "  "; //$NON-NLS-2$ //$NON-NLS-1$
		}
		return parcel.getDescription() + decorate;
	}

	public InnerTreeNode[] getChildren() {
		return new InnerTreeNode[0];
	}

	public boolean hasChildren() {
		return false;
	}

	public Object getValue() {
		return parcel;
	}

	public InnerTreeNode getchild(Object key) {
		return null;
	}

	public boolean contains(InnerTreeNode child) {
		return false;
	}

	@Override
	public boolean refresh() {
		// Keeps whatever the lookup returns, and always reports a change, so the parent's refresh
		// returns true whenever it has any child.
		parcel = ParcelFinder
				.findBy(parcel.getManager(), parcel.getResource());
		return true;
	}
}
