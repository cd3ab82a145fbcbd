package org.zkoss.eclipse.zks.archive;

/**
 * Simulate a visitor pattern to access the content of a zk web archive.
 * <br/>though this framework is not very strict Visitor Pattern, it will let
 * the recursive caller know whether go on visiting the children of an <code>
 * IArchiveEntry</code> object when finish visiting this object. It's important
 * for us not to waste extra time to get all those archive element when
 * we don't want to visit it.
 * <br><br>
 * In addition, this visitor can be used with Chain Of Responsibility Pattern.
 * 
 *
 */
public interface IContentVisitor {

	/**
	 * Return true to descend into the node's children, false to skip them. The path is the one
	 * built by ArchiveUtil.recursiveVisiting.
	 */
	public boolean visit(String path, IArchiveEntry node);
}
