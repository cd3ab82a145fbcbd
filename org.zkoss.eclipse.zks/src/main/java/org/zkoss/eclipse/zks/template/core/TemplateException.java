package org.zkoss.eclipse.zks.template.core;

/**
 * A failure while reading or running a template; unchecked, as the template code throws it
 * without declaring it.
 */
public class TemplateException extends RuntimeException {

	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(String message, Throwable cause) {
		super(message, cause);
	}
}
