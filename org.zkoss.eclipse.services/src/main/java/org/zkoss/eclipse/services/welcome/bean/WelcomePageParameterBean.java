package org.zkoss.eclipse.services.welcome.bean;

/**
 * What a welcome page link asks for: a category ("url" or "action") and its value.
 */
public class WelcomePageParameterBean {

	private String category;
	private String value;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
