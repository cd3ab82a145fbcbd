package org.zkoss.eclipse.commons.security;

/**
 * Base64 text to bytes; line breaks in the text are skipped.
 */
public class Base64 {

	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
