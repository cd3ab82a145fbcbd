package org.zkoss.eclipse.zks.ui.views;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IViewSite;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;

/**
 * Content of the storage view: the view site's element is the storage node, whose children are
 * the parcel manager nodes, whose children are the parcel nodes.
 */
public class ZKsViewContentProvider implements ITreeContentProvider {
	private ZKStorageNode root;

	/**
	 * Built on first use.
	 */
	public ZKStorageNode getRoot() {
		if (root == null)
			root = new ZKStorageNode();
		return root;
	}

	public InnerTreeNode getManagerNode(IZKParcelManager manager) {
		return getRoot().getchild(manager);
	}

	/**
	 * The node of any parcel of a known manager: a parcel with no node yet gets one, the manager
	 * node's children rebuilt. Null only when the manager has no node.
	 */
	public InnerTreeNode getParcelNode(IZKParcel parcel) {
		InnerTreeNode managerNode = getManagerNode(parcel.getManager());
		if (managerNode != null && managerNode.getchild(parcel) == null)
			managerNode.refresh();
		return managerNode == null ? null : managerNode.getchild(parcel);
	}

	public Object[] getElements(Object parent) {
		if (parent instanceof IViewSite)
			return new Object[] { getRoot() };
		return getChildren(parent);
	}

	public Object[] getChildren(Object parent) {
		return ((InnerTreeNode) parent).getChildren();
	}

	public Object getParent(Object child) {
		return ((InnerTreeNode) child).getParent();
	}

	public boolean hasChildren(Object parent) {
		return ((InnerTreeNode) parent).hasChildren();
	}

	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
	}

	public void dispose() {
	}
}
