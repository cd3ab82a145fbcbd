/*
 * Wraps a generic command named with the license-update command name, keeping a numeric return
 * type, a license string and a handler string as string attributes. load copies those three
 * attributes from any command whose name matches, so a received command can be read through the
 * typed getters.
 */
package org.zkoss.eclipse.commons.cmd;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;

public class LicenseCommand extends Command {
	public static final int AUTHEN_FAILED = 0;
	public static final int SUCCESS = 1;
	public static final int MAINTENANCE = 2;

	
	public LicenseCommand(){
		super();
		this.setName(Commands.LICENSE_UPDATE);
	}
	
	public void setAuthenFailed(){
		this.setAttribute("type", String.valueOf(AUTHEN_FAILED));
	}
	public void setSuccess(){
		this.setAttribute("type", String.valueOf(SUCCESS));
	}
	public void setMaintenance(){
		this.setAttribute("type", String.valueOf(MAINTENANCE));
	}	
	
	/**
	 * Parses the "type" attribute; if no setter ran and load copied no type, the value is null and
	 * Integer.parseInt throws NumberFormatException.
	 */
	public int getReturnCode(){
		return Integer.parseInt(this.getAttribute("type"));
	}
	
	public void setLicense(String license){
		this.setAttribute("license", license);
	}
	public String getLicense(){
		return this.getAttribute("license");
	}
	
	public void setHandler(String handler){
		this.setAttribute("handler", handler);
	}
	public String getHandler(){
		return this.getAttribute("handler");
	}
	
	/**
	 * A command with another name, or with a null name, yields null; attributes other than the
	 * three known ones are not copied.
	 */
	public static LicenseCommand load(Command cmd) {
		if (!Commands.LICENSE_UPDATE.equals(cmd.getName()))
			return null;
		LicenseCommand lc = new LicenseCommand();
		lc.setAttribute("type", cmd.getAttribute("type"));
		lc.setAttribute("license", cmd.getAttribute("license"));
		lc.setAttribute("handler", cmd.getAttribute("handler"));
		return lc;
	}
	
}
