/*
 * Serializable event that carries a name fixed at construction and an optional Serializable
 * payload. The name-only constructor leaves data null until setData supplies it.
 */
package org.zkoss.eclipse.setting.ve.test;

import java.io.Serializable;

public class VeViewerEvent implements Serializable {

	private static final long serialVersionUID = 5724145405225077010L;
	protected Serializable data;
	protected String eventName;

	public VeViewerEvent(Serializable data, String eventName) {
		this.data = data;
		this.eventName = eventName;
	}

	public VeViewerEvent(String eventName) {

		this.eventName = eventName;
	}

	public Serializable getData() {
		return data;
	}

	public void setData(Serializable data) {
		this.data = data;
	}

	public String getEventName() {
		return eventName;
	}
}
