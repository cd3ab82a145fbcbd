package org.zkoss.eclipse.zks.ui.views;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Node in the storage view tree: storage, then parcel managers, then parcels.
 */
public interface InnerTreeNode extends IImageLabel, IAdaptable {
	/**
	 * Return the children nodes.
	 * 
	 * @return children nodes.
	 */
	public InnerTreeNode[] getChildren();

	/**
	 * Check if it has children node.
	 * 
	 * @return <code>true</code> if it has children; <code>false</code>
	 *         otherwise.
	 */
	public boolean hasChildren();

	/**
	 * Return the parent node of this tree node.
	 * 
	 * @return parent node of this tree node.
	 */
	public InnerTreeNode getParent();

	/**
	 * Looks up the child stored under key. Leaf nodes return null.
	 */
	public InnerTreeNode getchild(Object key);

	/**
	 * Find specified child node.
	 * 
	 * @param child
	 *            child to find with.
	 * @return <code>true</code> if found; otherwise <code>false</code>
	 */
	public boolean contains(InnerTreeNode child);

	/**
	 * Set the parent node.
	 * 
	 * @param parent
	 *            new parent node.
	 */
	public void setParent(InnerTreeNode parent);

	/**
	 * Return the contained object stored in this tree node.
	 * 
	 * @return contained object stored in this tree node.
	 */
	public Object getValue();

	/**
	 * Syncs the node with its backing data and returns true when the view may need updating.
	 */
	public boolean refresh();
}
