package org.zkoss.eclipse.setting.project;

/**
 * Component lookup qualified by namespace, so one name can resolve differently per namespace.
 */
public interface IComponentContext {
	/**
	 * Return component definition by component name. 
	 * 
	 * <br>Case-insensitive
	 * @param compName String
	 * @param ns String
	 * @return IComponentDescriptor
	 */
	IComponentDescriptor getComponentDescriptor(String compName, String ns);
}
