/*
 * Declares an empty public class with no members or behavior.
 */
package org.zkoss.eclipse.zks.project.helper;

public class ModuleEntryEraser {
}
