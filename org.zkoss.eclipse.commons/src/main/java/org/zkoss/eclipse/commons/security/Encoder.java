package org.zkoss.eclipse.commons.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way encodings of secrets, such as a password sent to the services.
 */
public class Encoder {

	/**
	 * The MD5 digest of the UTF-8 text as 32 lower-case hex digits.
	 */
	public static String enCodeMD5(String text) throws NoSuchAlgorithmException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuffer sb = new StringBuffer();
		for (byte b : digest)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
}
