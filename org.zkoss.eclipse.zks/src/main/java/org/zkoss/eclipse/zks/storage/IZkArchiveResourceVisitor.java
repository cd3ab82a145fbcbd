/*
 * Declares no methods, so implementing it adds only the type.
 */
package org.zkoss.eclipse.zks.storage;

public interface IZkArchiveResourceVisitor {
}
