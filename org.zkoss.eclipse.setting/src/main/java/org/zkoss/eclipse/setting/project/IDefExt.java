/*
 * Exposes a single location string through getLocation and nothing else.
 */
package org.zkoss.eclipse.setting.project;

public interface IDefExt {
	String getLocation();
}
