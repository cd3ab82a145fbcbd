package org.zkoss.eclipse.util;

/**
 * Reflection helpers.
 */
public class Objects {

	/**
	 * A new instance, made with the no-argument constructor, of the named class. The class is
	 * looked up from this bundle, whose buddy policy also reaches the plug-ins that depend on it.
	 */
	public static Object forNameInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot create an instance of " + className, e);
		}
	}
}
