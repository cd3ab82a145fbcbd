/*
 * Root tree node for the plugin's storage, with no parent and one child per parcel manager, built
 * once in the constructor. The storage is fetched from the plugin on every call rather than kept.
 * refresh reports no change and leaves the children as built.
 */
package org.zkoss.eclipse.zks.ui.views;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;

public class ZKStorageNode implements InnerTreeNode {
	/**
	 * Keyed by manager in the storage's order and never changed after construction.
	 */
	private Map<IZKParcelManager, InnerTreeNode> children;

	public ZKStorageNode() {
		children = new LinkedHashMap<IZKParcelManager, InnerTreeNode>();

		ZKParcelManagerNode managerNode;
		for (IZKParcelManager manager : getStorage().getZKParcelManagers()) {
			children.put(manager, managerNode = new ZKParcelManagerNode(
					manager));
			// Each manager node records this root as its parent, which ZKParcelManagerNode casts
			// to ZKStorageNode.
			managerNode.setParent(this);
		}
	}

	public Image getImage() {
		return ZKsPlugin.getDefault().getImageProvider()
				.getImage(getStorage().getIcon());
	}

	public String getText() {
		return ZKsMsg.CommonLabel_ZKStorage;
	}

	public Object getAdapter(Class adapter) {
		return getStorage();
	}

	public InnerTreeNode[] getChildren() {
		// The array type ZKParcelManagerNode matches every value put in by the constructor.
		return children.values().toArray(
				new ZKParcelManagerNode[children.size()]);
	}

	public boolean hasChildren() {
		if (children.size() > 0)
			return true;
		return false;
	}

	private IZKStorage getStorage() {
		return ZKsPlugin.getDefault().getZKStorage();
	}

	public InnerTreeNode getParent() {
		return null;
	}

	public Object getValue() {
		return getStorage();
	}

	public InnerTreeNode getchild(Object key) {
		return children.get(key);
	}

	public boolean contains(InnerTreeNode child) {
		return children.containsValue(child);
	}

	/**
	 * As the root node, the argument is ignored and getParent stays null.
	 */
	public void setParent(InnerTreeNode parent) {
	}

	public boolean refresh() {
		return false;
	}
}
