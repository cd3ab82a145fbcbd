package org.zkoss.eclipse.zks.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * An entry in an archive file not necessary coming from a real jar/zip/war/ear input stream.
 */
public interface IArchiveEntry {

	public boolean exists();

	public IRootArchiveEntry getRoot();

	/**
	 * Get the content stream.
	 * Note, caller needs to be responsible and care not to leak open streams.
	 * @return null if this entry represents a folder/directory.
	 * @throws IOException
	 */
	public InputStream getContent() throws IOException;

	/**
	 *
	 * @return the name(not including parent tree) of this entry/node.
	 */
	public String getName();

	/**
	 * A path separator is '/'.<br>
	 * A '/' is added to the beginning of the return path.<br>
	 * A '/' is added to the end of the return path if this entry is a branch.<br>
	 * @return absolute path of  this entry/node, start from the root bottom.
	 */
	public String getPath();

	/**
	 *
	 * @return leaf object has no children.
	 */
	public boolean isLeaf();

	/**
	 * Callers iterate the result without a null check, so a leaf must return an empty list.
	 */
	public List<IArchiveEntry> getChildren();

	public void addChild(IArchiveEntry child);
	public IArchiveEntry removeChild(String name);
	/**
	 *
	 * @param name
	 * @return The specified child of this node. If no child with the name attribute, return null.
	 */
	public IArchiveEntry getChild(String name);

	public IArchiveEntry getParent();

	/**
	 * notice that the children of <code>parent</code> should also setted.
	 */
	public void setParent(IArchiveEntry parent);

	public void close() throws IOException;
}
