package org.zkoss.eclipse.zks.archive;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Some query methods, and xxxIsZKWeb methods. These
 * methods are utility methods for the implementation of this package.
 */
public class ArchiveUtil {

	/**
	 * Paths are parentPath + "/" + name: "" gives "/WEB-INF", "libsrc" gives "libsrc/x". A false
	 * from the visitor skips that subtree only; its siblings are still visited.
	 */
	public static void recursiveVisiting(String parentPath, List<IArchiveEntry> nodes,
			IContentVisitor visitor){
		String wPath = "";//working path, the full path string
		for(IArchiveEntry temp : nodes){
			wPath = new StringBuilder(String.valueOf(parentPath))
				.append("/").append(temp.getName())
				.toString();
			if(visitor.visit(wPath, temp))
				recursiveVisiting(wPath, temp.getChildren(), visitor);
		}
	}

	/**
	 * Same three jars as ArchiveEntryUtil; all must be present.
	 */
	public static final String[] ZK_NEEDED_JAR =
						{ "zk.jar", "zcommon.jar", "zweb.jar" };

	/**
	 * Seperate the path into a paths string array. Root will not be included.
	 * @return null if there is no such node with the path.
	 */
	public static IArchiveEntry getNodeByPath(String path, IArchiveEntry root) {
		// The path must be relative. A leading "/" produces an empty first segment.
		return getNodeByPath(path.split("/"), root);
	}

	/**
	 * Root will not be included.
	 * @return null if there is no such node with the path.
	 */
	public static IArchiveEntry getNodeByPath(String[] pathz, IArchiveEntry root) {
		return getNodeByPath(pathz, 0, root);
	}

	/**
	 * Descends one child per level and returns null at the first missing segment.
	 */
	public static IArchiveEntry getNodeByPath(String[] pathz, int level, IArchiveEntry root){
		String name = pathz[level];
		IArchiveEntry node = root.getChild(name);
		if(node == null){
			return null;
		}
		if(level == pathz.length - 1){
			return node;
		}
		return getNodeByPath(pathz, level + 1, node);
	}

	/**
	 * WebContent and src must both exist, and WebContent must pass isZkWebArchive.
	 */
	public static boolean isZkDynamicWebProject(IArchiveEntry node){
		IArchiveEntry webContent = node.getChild("WebContent");
		IArchiveEntry src = node.getChild("src");
		if(webContent != null
				&& src != null){
			//TODO: check if is a dynamic web project.
			if(isZkWebArchive(webContent)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Search breadth-first for the "dist" node and check its lib folder.
	 * @param node
	 * @return true if the lib folder of "dist" has all the needed ZK jars.
	 */
	public static boolean isZkBinaryDistribution(IArchiveEntry node){ //TODO: need deeper test, and using pattern test !!!!!!
		// Only the first "dist" found breadth-first is examined.
		IArchiveEntry dist = bfsSearchFirstNodeByName("dist", node);
		if(dist == null)
			return false;
		if(!hasAllNeededZkJars(dist.getChild("lib"))){
			return false;
		}
		return true;
	}

	public static boolean isZkDemoDistribution(IArchiveEntry node){
		// Tried in this order; each miss traverses the whole tree.
		IArchiveEntry zkdemo = bfsSearchFirstNodeByName("zkdemo.war", node);
		if(zkdemo != null && isZkWebArchive(zkdemo))
			return true;
		zkdemo =  bfsSearchFirstNodeByName("zkdemo-all.war", node);
		if(zkdemo != null && isZkWebArchive(zkdemo))
			return true;
		zkdemo =  bfsSearchFirstNodeByName("zkdemo", node);
		if(zkdemo != null && isZkWebArchive(zkdemo))
			return true;
		return false;
	}

	/**
	 * Needs WEB-INF/web.xml and a WEB-INF/lib containing all needed jars.
	 */
	public static boolean isZkWebArchive(IArchiveEntry node){
		IArchiveEntry webInf = node.getChild("WEB-INF");
		if(webInf == null)
			return false;
		if(webInf.getChild("web.xml") == null)
			return false;
		IArchiveEntry lib = webInf.getChild("lib");
		if(lib == null)
			return false;
		if(!hasAllNeededZkJars(lib))
			return false;
		return true;
	}

	/**
	 * A null folder yields false.
	 */
	public static boolean hasAllNeededZkJars(IArchiveEntry node){
		if(node == null){
			return false;
		}
		for(String jarName : ZK_NEEDED_JAR){
			if(node.getChild(jarName) == null)
				return false;
		}
		return true;
	}

	/**
	 * Recursively collect the <code>node</code> and its descendants whose names
	 * match the regular expression.
	 * @param nameRegex
	 * @param node
	 * @param ansList
	 */
	public static void searchNodeByName(String nameRegex,
			IArchiveEntry node, List<IArchiveEntry> ansList){
		
		// find() matches a substring of the name; matches are collected in preorder.
		Pattern namePtn = Pattern.compile(nameRegex);
		searchNodeByName(namePtn, node, ansList);
	}
	public static void searchNodeByName(Pattern ptn,
			IArchiveEntry node, List<IArchiveEntry> ansList){
			Matcher matcher = ptn.matcher(node.getName());
			//if find the pattern, do something
			if (matcher.find( )) {
				ansList.add(node);
			}
			//search the descendants
			for(IArchiveEntry temp : node.getChildren()){
				searchNodeByName(ptn, temp, ansList);
			}
	}

	/**
	 * <b>The first node always have the level which must lower than the
	 * rest nodes who has the same name! Cause it's using BFS!</b>
	 *
	 * @param pattern
	 * @param node
	 * @return null if there is no such node.
	 */
	public static IArchiveEntry bfsSearchFirstNodeByName(String pattern,  IArchiveEntry node){
		// Exact equals on names; the start node is tested before its descendants, giving the
		// shallowest match.
		if(node.getName().equals(pattern))
			return node;
		//BFS
        Queue<IArchiveEntry> queue = new LinkedList<IArchiveEntry>();
        queue.addAll(node.getChildren());
        IArchiveEntry temp = null;
        while(!queue.isEmpty()){
            temp = queue.poll();
            if (temp.getName().equals(pattern))
            	return temp;
            queue.addAll(temp.getChildren());
        }
        return null;
	}
}
