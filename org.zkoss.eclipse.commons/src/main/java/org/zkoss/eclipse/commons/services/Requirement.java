/*
 * A serializable request description holding a name, user id, activator, studio version and
 * Eclipse platform version and name, plus the inherited version, parameters and attributes.
 * serialize and deserialize each handle the base fields first and then every field under a fixed
 * short key with the same prefix, so the two key lists must stay identical for a round trip to
 * work.
 */
package org.zkoss.eclipse.commons.services;

import java.io.IOException;
import java.util.Properties;

public class Requirement extends StringSerialization {
	String activator;
	String studioVersion;
	String name;
	String userId;
	String eclipsePlatformVersion;
	String eclipsePlatformName;
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getActivator() {
		return activator;
	}
	public void setActivator(String activator) {
		this.activator = activator;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStudioVersion() {
		return studioVersion;
	}
	public void setStudioVersion(String sversion) {
		this.studioVersion = sversion;
	}
	public String getEclipsePlatformVersion() {
		return eclipsePlatformVersion;
	}
	public void setEclipsePlatformVersion(String platformVersion) {
		this.eclipsePlatformVersion = platformVersion;
	}
	public String getEclipsePlatformName() {
		return eclipsePlatformName;
	}
	public void setEclipsePlatformName(String eclipsePlatformName) {
		this.eclipsePlatformName = eclipsePlatformName;
	}
	protected void deserialize(String prefix, Properties data)
			throws IOException {
		super.deserialize(prefix, data);
		// A missing "ver" key makes getPropString return null, so deserializing such data sets the
		// version to null instead of keeping the "0.0.1" default.
		this.setVersion(this.getPropString(data, prefix, "ver"));
		this.setName(super.getPropString(data, prefix, "name"));
		this.setUserId(super.getPropString(data, prefix, "userId"));
		this.setActivator(super.getPropString(data, prefix, "act"));
		this.setStudioVersion(super.getPropString(data, prefix, "studio-ver"));
		this.setEclipsePlatformVersion(super.getPropString(data, prefix, "ec_ver"));
		this.setEclipsePlatformName(super.getPropString(data, prefix, "ec_nm"));
	}
	protected void serialize(String prefix, Properties data)
			throws IOException {
		super.serialize(prefix, data);
		// A null field is written as the "[NULL]" marker and reads back as null; with prefix ""
		// the studio version, for example, lands under the key "studio-ver".
		super.setPropString(data, prefix, "ver", this.getVersion());
		super.setPropString(data, prefix, "name", this.getName());
		super.setPropString(data, prefix, "userId", this.getUserId());
		super.setPropString(data, prefix, "act", this.getActivator());
		super.setPropString(data, prefix, "studio-ver", this.getStudioVersion());
		super.setPropString(data, prefix, "ec_ver", this.getEclipsePlatformVersion());
		super.setPropString(data, prefix, "ec_nm", this.getEclipsePlatformName());
	}
	

}
