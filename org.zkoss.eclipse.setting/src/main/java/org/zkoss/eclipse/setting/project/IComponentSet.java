/*
 * Base of ILanguageContext; resolves one component descriptor from its name.
 */
package org.zkoss.eclipse.setting.project;

public interface IComponentSet {
	IComponentDescriptor getComponentDescriptor(String compName);
}
