package org.zkoss.eclipse.zks.ui.tempalte;

/**
 * Validates user supplied template properties.
 */
public interface IUserPropertyValidator {
	/**
	 * Returns normally when every property is acceptable and throws otherwise.
	 */
	public void validate() throws UserPropertyValidationException;
}
