/*
 * Base for nodes built from one zip entry, exposing its path segments.
 */
package org.zkoss.eclipse.zks.archive.browse;

public abstract class ZipEntryDataNode extends AbstractDataNode {
	protected ZipEntryDataNode(NodeFactory nodeFac) {
		super(nodeFac);
	}

	abstract public String[] getPathz();
}
