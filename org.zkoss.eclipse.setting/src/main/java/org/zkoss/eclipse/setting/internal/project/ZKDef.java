package org.zkoss.eclipse.setting.internal.project;

import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.IZKDef;
import org.zkoss.eclipse.util.XMLHelper;

/**
 * Parsed view of one config.xml text. The no-argument form stands for no config.xml found; its
 * version is "unknow", as the language definitions give for a missing version.
 */
public class ZKDef implements IZKDef, IDefExt {

	private String version;
	private String location = "";

	public ZKDef() {
	}

	/**
	 * Malformed XML throws an IllegalArgumentException.
	 */
	public ZKDef(String textContent) {
		version = new XMLHelper(textContent).getNodeContentValue("/config/version/version-uid");
	}

	@Override
	public String getVersion() {
		return version == null ? "unknow" : version;
	}

	@Override
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
