/*
 * A serializable message that adds a name to the inherited parameters and attributes, written
 * under "name" after the base fields with the same prefix so it can nest inside another object's
 * properties.
 */
package org.zkoss.eclipse.commons.services;

import java.io.IOException;
import java.util.Properties;

public class Command extends StringSerialization {
	String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	protected void deserialize(String prefix, Properties data)
			throws IOException {
		super.deserialize(prefix, data);
		setName(super.getPropString(data, prefix, "name"));
	}
	protected void serialize(String prefix, Properties data)
			throws IOException {
		super.serialize(prefix, data);
		super.setPropString(data, prefix, "name", getName());
	}
}
