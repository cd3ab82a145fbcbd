/*
 * Holds a component's name, its implementing class and the name it extends, each starting as an
 * empty string. apply merges another descriptor's class and extends values into this one, which
 * ComponentResolver uses while walking an extends chain.
 */
package org.zkoss.eclipse.setting.internal.project;

import org.zkoss.eclipse.setting.project.IComponentDescriptor;

public class ComponentDescriptor implements IComponentDescriptor {
	
	private String componentClass = "";
	private String componentName = "";
	private String _extends = "";

	public String getComponentClass() {
		return componentClass;
	}
	public String getComponentName() {
		return componentName;
	}
	public void setComponentClass(String componentClass) {
		this.componentClass = componentClass;
	}
	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
	public String getExtends() {
		return _extends;
	}
	public void setExtends(String _extends) {
		this._extends = _extends;
	}
	
	/**
	 * With override false, a field is filled only while it is still null or blank, so the first
	 * source applied wins. The component name is never copied.
	 */
	public void apply(IComponentDescriptor src, boolean override) {
		if(override || isEmpty(this.getComponentClass())) {
			this.setComponentClass(src.getComponentClass());
		}
		
		if(override || isEmpty(this.getExtends())) {
			this.setExtends(src.getExtends());
		}
	}
	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[").append(getComponentName()).append(", ").append(this.getComponentClass()).append("]");
		return sb.toString();
	}
	
	private static boolean isEmpty(String v) {
		return (null == v || v.trim().equals(""));
	}
}
