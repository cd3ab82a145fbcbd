package org.zkoss.eclipse.util;

/**
 * Object helpers.
 */
public class ZKObjects {

	/**
	 * Null-safe equals: two nulls are equal.
	 */
	public static boolean equals(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
