/*
 * Converts RSA keys between encoded bytes and key objects. The load methods read a whole stream
 * into memory and decode it as PKCS#8 private or X.509 public key material through an RSA
 * KeyFactory, and the getData methods run the same factory the other way to get those encodings
 * back.
 */
package org.zkoss.eclipse.commons.security;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.zkoss.eclipse.commons.Streams;

/**
 * The center of access the keys.
 */
public class Keys
{
	public static final String FORMAT_PRIVATE_KEY_PKCS8 = "PKCS#8"; //$NON-NLS-1$
	public static final String FORMAT_PUBLIC_KEY_X509 = "X509"; //$NON-NLS-1$

	public static final String RSA = "RSA"; //$NON-NLS-1$

	/**
	 * Load exsting private key.
	 * 
	 * @return Loaded PrivateKey
	 */
	public static PrivateKey loadPrivateKey(InputStream is) throws Exception
	{
		// A new KeyFactory is requested on each call; getInstance throws NoSuchAlgorithmException
		// if no installed provider supports RSA.
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		PKCS8EncodedKeySpec privatekeySpec = new PKCS8EncodedKeySpec(
				loadBinary(is));
		return keyFactory.generatePrivate(privatekeySpec);
	}

	/**
	 * Load exsting publick key.
	 * 
	 * @return Loaded PublicKey
	 */
	public static PublicKey loadPublicKey(InputStream is) throws Exception
	{
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		X509EncodedKeySpec publickeySpec = new X509EncodedKeySpec(
				loadBinary(is));
		return keyFactory.generatePublic(publickeySpec);
	}

	/**
	 * Reads to the end of the stream in 4096-byte steps through Streams.flush; the stream is not
	 * closed here, so the caller keeps ownership of it.
	 */
	private static byte[] loadBinary(InputStream is) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Streams.flush(is, baos, 4096);

		return baos.toByteArray();
	}

	/**
	 * Get the private key data.
	 */
	public static byte[] getPrivateKeyData(PrivateKey key) throws Exception
	{
		KeyFactory fact = KeyFactory.getInstance(RSA);
		// getKeySpec throws InvalidKeySpecException if the key cannot be expressed as a PKCS#8
		// spec.
		PKCS8EncodedKeySpec pkcs8Spec = (PKCS8EncodedKeySpec) fact.getKeySpec(
				key, PKCS8EncodedKeySpec.class);
		return pkcs8Spec.getEncoded();
	}

	/**
	 * Get the public key data.
	 */
	public static byte[] getPublicKeyData(PublicKey key) throws Exception
	{
		KeyFactory fact = KeyFactory.getInstance(RSA);

		X509EncodedKeySpec x509Spec = (X509EncodedKeySpec) fact.getKeySpec(key,
				X509EncodedKeySpec.class);
		return x509Spec.getEncoded();
	}
}
