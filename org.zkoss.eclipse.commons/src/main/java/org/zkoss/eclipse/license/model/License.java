/*
 * License record holding a user name, an expiry date and two Permission sets, one licensed and one
 * not licensed. It serializes itself to XML through LicenseXML.
 */
package org.zkoss.eclipse.license.model;

import java.util.Date;

import org.zkoss.eclipse.license.util.LicenseXML;

public class License implements Cloneable {
	/**
	 * username
	 */
	String username;
	/**
	 * expire date
	 */
	Date expireDate;
	/**
	 * licensed permission
	 */
	Permission legalPermission;

	/**
	 * un-licensed permission
	 */
	Permission illegalPermission;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public Permission getLegalPermission() {
		return legalPermission;
	}

	public void setLegalPermission(Permission legalPermission) {
		this.legalPermission = legalPermission;
	}

	public Permission getIllegalPermission() {
		return illegalPermission;
	}

	public void setIllegalPermission(Permission illegalPermission) {
		this.illegalPermission = illegalPermission;
	}

	/**
	 * super.clone makes a shallow copy, so the clone shares its Date and Permission objects with
	 * the original, and changing one of them through a getter affects both.
	 */
	public License clone() throws CloneNotSupportedException {
		return (License) super.clone();
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public String serialize() {
		return LicenseXML.saveToXML(this);
	}

}
