/*
 * Tree node for one parcel manager, holding one child node per parcel the manager returns, in that
 * order, keyed by the parcel object. Children get this node as parent when added and lose it when
 * removed or rebuilt. refresh compares the manager's current parcels with the keys and either
 * rebuilds all the children or lets each child refresh itself. Its label shows the manager's
 * description and the parcel count.
 */
package org.zkoss.eclipse.zks.ui.views;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;

public class ZKParcelManagerNode implements InnerTreeNode {
	/**
	 * LinkedHashMap keeps the manager's order for getChildren.
	 */
	private Map<IZKParcel, InnerTreeNode> children;
	private IZKParcelManager manager;
	private ZKStorageNode parent;

	public ZKParcelManagerNode(IZKParcelManager manager) {
		this.manager = manager;
		this.children = new LinkedHashMap<IZKParcel, InnerTreeNode>();

		for (IZKParcel parcel : manager.getAll()) {
			addChild(parcel);
		}
	}

	public ZKParcelNode addChild(IZKParcel parcel) {
		ZKParcelNode child = new ZKParcelNode(parcel);
		// A parcel equal to an existing key replaces that child, and the replaced node's parent is
		// left as it was.
		children.put(parcel, child);
		child.setParent(this);
		return child;
	}

	public void removeChild(IZKParcel parcel) {
		InnerTreeNode child = children.remove(parcel);
		if (child != null) {
			child.setParent(null);
		}
	}

	public InnerTreeNode getchild(Object key) {
		return children.get(key);
	}

	public InnerTreeNode[] getChildren() {
		// The array type is ZKParcelNode, which matches every value that addChild puts in.
		return children.values().toArray(new ZKParcelNode[children.size()]);
	}

	public boolean hasChildren() {
		if (children.size() > 0)
			return true;
		return false;
	}

	public Image getImage() {
		String ans = "icons/parcel.png";
		ans = manager.getIcon();
		return ZKsPlugin.getDefault().getImageProvider().getImage(ans);
	}

	public String getText() {
		// The count comes from the manager at call time; a description "d" with three parcels
		// reads "d (3)".
		return manager.getDescription() + " (" + manager.getAll().size() + ")";
	}

	public Object getAdapter(Class adapter) {
		return manager;
	}

	public void setParent(InnerTreeNode node) {
		// Casts the argument, so a node that isn't a ZKStorageNode throws ClassCastException; null
		// clears the parent.
		parent = (ZKStorageNode) node;
	}

	public InnerTreeNode getParent() {
		return parent;
	}

	public Object getValue() {
		return manager;
	}

	public boolean contains(InnerTreeNode child) {
		return children.containsValue(child);
	}

	/**
	 * Rebuilds when the parcel set changed in size or membership. Otherwise it asks every child
	 * to refresh and reports whether any of them changed.
	 */
	@Override
	public boolean refresh() {
		Collection<IZKParcel> parcels = manager.getAll();

		// Example: the manager reports 3 parcels while 2 children exist, so the sizes differ and
		// everything is rebuilt.
		if (parcels.size() != children.size()) {
			return refresh0();
		}

		for (IZKParcel p : parcels) {
			// At the same size, a parcel missing from the keys still means the membership changed.
			if (!children.containsKey(p)) {
				return refresh0();
			}
		}

		boolean changed = false;
		for (InnerTreeNode parcel : children.values()) {
			// Uses |= rather than || so every child refreshes even after one has reported a
			// change.
			changed |= parcel.refresh();
		}

		return changed;
	}

	/**
	 * Detaches the old children before replacing the map, then rebuilds from a fresh getAll call;
	 * always reports a change.
	 */
	private boolean refresh0() {
		for (InnerTreeNode parcel : children.values()) {
			parcel.setParent(null);
		}
		children = new LinkedHashMap<IZKParcel, InnerTreeNode>();
		for (IZKParcel parcel : manager.getAll()) {
			addChild(parcel);
		}

		return true;
	}
}
