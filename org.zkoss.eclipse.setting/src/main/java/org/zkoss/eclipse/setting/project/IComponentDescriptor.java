/*
 * Read-only view of a component's name, class and extends value.
 */
package org.zkoss.eclipse.setting.project;

public interface IComponentDescriptor{
	String getComponentName();
	String getComponentClass();
	String getExtends();
}
