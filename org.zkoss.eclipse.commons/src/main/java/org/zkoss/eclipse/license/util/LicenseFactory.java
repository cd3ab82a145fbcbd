package org.zkoss.eclipse.license.util;

import java.text.ParseException;
import java.util.Date;

import org.zkoss.eclipse.license.model.License;
import org.zkoss.eclipse.license.model.Permission;
import org.zkoss.eclipse.license.model.Rule;

/** Helper methods for generating licenses. */
public class LicenseFactory {
	public static final String DEFAULT = "default";
	public static final String OPEN_ALL = "open_all";
	public static final String DENY_ALL = "deny_all";

	public License genDummyLicense() {
		String dateString = "2009/6/01";
		Date expireDate = null;
		try {
			// If parsing fails, the license is still returned, with a null expiry date.
			expireDate = LicenseXML.getLicenseDateFormat().parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// DEFAULT for both sets gives each a single deny-all rule.
		return genLicense("sample-user", expireDate, DEFAULT, DEFAULT);
	}

	/** Generate legal and illegal rule set for license */
	public License genLicense(String username, Date expireDate,
			String legalRules, String illegalRules) {
		License license = new License();
		license.setUsername(username);
		license.setExpireDate(expireDate);

		Permission legalPermission = genPermission(legalRules);
		Permission illegalPermission = genPermission(illegalRules);
		license.setLegalPermission(legalPermission);
		license.setIllegalPermission(illegalPermission);
		return license;
	}

	/** Generate a license with the default legal and illegal rule sets */
	public License genDefaultLicense(String username, Date expireDate) {
		return genLicense(username, expireDate, DEFAULT, DEFAULT);
	}

	/** Generate a permission that grants everything for open_all and denies everything otherwise */
	public Permission genPermission(String state) {
		Permission permission = new Permission();
		Rule rule;
		// Only OPEN_ALL grants. DEFAULT, DENY_ALL and any other value deny, and a null state
		// throws NullPointerException.
		if (state.equals(OPEN_ALL)) {
			rule = new Rule("*", "grant");
		} else {
			rule = new Rule("*", "deny");
		}
		permission.addRule(rule);
		return permission;
	}

}
