/*
 * Typed view of a requirement for license updates, keeping a password and a helper class name as
 * attributes.
 */
package org.zkoss.eclipse.commons.req;

import java.io.IOException;

import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;

public class LicenseRequirement extends Requirement {

	public LicenseRequirement() {
		super();
		this.setName(Requirements.LICENSE_UPDATE);
	}

	public String getPassword() {
		return this.getAttribute("password");
	}

	public void setPassword(String password) {
		this.setAttribute("password", password);
	}

	public String getHelperClass() {
		return this.getAttribute("helperClass");
	}

	public void setHelperClass(String helperClasss) {
		this.setAttribute("helperClass", helperClasss);
	}

	/**
	 * Copies every serialized field of the given requirement by a serialize then deserialize round
	 * trip, then forces the name, and rethrows the round trip's IOException unchecked.
	 */
	public static LicenseRequirement load(Requirement req) {
		LicenseRequirement pr = new LicenseRequirement();
		try {
			pr.deserialize(req.serialize());
			pr.setName(Requirements.LICENSE_UPDATE);
			return pr;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
