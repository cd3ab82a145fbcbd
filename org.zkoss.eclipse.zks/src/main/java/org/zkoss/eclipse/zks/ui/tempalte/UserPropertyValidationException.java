package org.zkoss.eclipse.zks.ui.tempalte;

/**
 * Thrown by an {@link IUserPropertyValidator} for a property the user gave that is not acceptable.
 */
public class UserPropertyValidationException extends Exception {
	public UserPropertyValidationException(String message) {
		super(message);
	}
}
