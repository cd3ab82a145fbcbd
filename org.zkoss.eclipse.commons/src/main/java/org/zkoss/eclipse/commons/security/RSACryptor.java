package org.zkoss.eclipse.commons.security;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

// Encrypts in 100 bytes chunks, each producing a 128 bytes encrypted block.
public class RSACryptor
{
	/**
	 * PKCS#1 v1.5 padding allows at most 117 plain bytes in a 128-byte block, so 100 fits.
	 * RSA_SIZE must equal the key's block size, which is 128 bytes for a 1024-bit key.
	 */
	private static final int decryptedChunckSize = 100;
	private static final int RSA_SIZE = 128;

	/** Use BouncyCastle provider. */
	private static final String BC_PROVIDER_KEY = "BC"; //$NON-NLS-1$

	private static boolean USE_BC_PROVIDER;

	private Key key;

	/**
	 * BouncyCastle is loaded by reflection so it stays optional. If it is missing, getCipher falls
	 * back to the default provider.
	 */
	static
	{
		try
		{
			Security.addProvider((Provider) Class.forName(
					"org.bouncycastle.jce.provider.BouncyCastleProvider") //$NON-NLS-1$
					.newInstance());
			USE_BC_PROVIDER = true;
		}
		catch (Exception e)
		{
			USE_BC_PROVIDER = false;
		}
	}

	/** Use the RSA. ECB is Electronic code book. PKCS#1 v1.5 padding. */
	private static final String RSA_KEY = "RSA/ECB/PKCS1Padding"; //$NON-NLS-1$

	public RSACryptor(Key key)
	{
		this.key = key;
	}

	/**
	 * Encrypt the plainBytes with the given key. Can encrypt the data of any
	 * length, encrypt each 100 bytes chunk data, and append to the end of the
	 * encrypted array.
	 * 
	 * @param plainBytes
	 *            The raw data to encrypt.
	 * @return The encrypted raw data.
	 */
	public byte[] encrypt(byte[] plainBytes) throws Exception
	{
		return encrypt(key, plainBytes);
	}

	/**
	 * Decrypt the bytes with the given key. Each chunk would be 128 bytes
	 * array, decrypt the chunk of the 128 bytes one again.
	 * 
	 * @param rawBytes
	 *            The raw data to decrypt.
	 * @return The decypted raw data.
	 */
	public byte[] decrypt(byte[] rawBytes) throws Exception
	{
		return decrypt(key, rawBytes);
	}

	private static Cipher getCipher() throws NoSuchAlgorithmException,
			NoSuchProviderException, NoSuchPaddingException
	{
		if (USE_BC_PROVIDER)
			return Cipher.getInstance(RSA_KEY, BC_PROVIDER_KEY);
		else
			return Cipher.getInstance(RSA_KEY);
	}

	public static byte[] encrypt(Key key, byte[] plainBytes)
	{
		try
		{
			Cipher cipher = getCipher();
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Rounds up to whole chunks. For example, 250 bytes gives 3 chunks and a 384-byte
			// result, and empty input gives an empty array.
			int inputCounts = plainBytes.length / decryptedChunckSize;
			if (inputCounts * decryptedChunckSize < plainBytes.length)
				inputCounts++;
			byte[] resultBaos = new byte[inputCounts * RSA_SIZE];
			int inputOffset = 0;
			int resultOffset = 0;

			for (int i = 0; i < inputCounts; i++)
			{
				if (i < inputCounts - 1)
				{
					int resultSize = cipher.doFinal(plainBytes, inputOffset,
							decryptedChunckSize, resultBaos, resultOffset);
					inputOffset += decryptedChunckSize;
					resultOffset += resultSize;
				}
				else
				{
					// The last chunk holds the remaining 1 to 100 bytes, but it still fills one
					// full 128-byte block.
					cipher.doFinal(plainBytes, inputOffset, plainBytes.length
							- inputOffset, resultBaos, resultOffset);
				}
			}

			return resultBaos;
		}
		catch (Exception ex)
		{
			// Any failure is printed and the method returns null, so callers must check for null.
			ex.printStackTrace();
		}
		return null;
	}

	public static byte[] decrypt(Key key, byte[] rawBytes)
	{
		try
		{
			Cipher cipher = getCipher();
			cipher.init(Cipher.DECRYPT_MODE, key);
			// Only whole 128-byte blocks are counted. For example, 384 bytes gives 3 blocks, and
			// empty input returns an empty array.
			int inputCounts = rawBytes.length / RSA_SIZE;
			byte[] resultBaos = new byte[inputCounts * decryptedChunckSize];

			int inputOffset = 0;
			int resultOffset = 0;

			for (int i = 0; i < inputCounts; i++)
			{
				if (i < inputCounts - 1)
				{
					int resultSize = cipher.doFinal(rawBytes, inputOffset,
							RSA_SIZE, resultBaos, resultOffset);
					inputOffset += RSA_SIZE;
					resultOffset += resultSize;
				}
				else
				{
					// The last block is decrypted into a scratch buffer so the result can be cut
					// to its real length, for example 200 + 50 = 250 bytes.
					byte[] calcBytes = new byte[RSA_SIZE];
					int resultSize = cipher.doFinal(rawBytes, inputOffset,
							rawBytes.length - inputOffset, calcBytes, 0);
					byte[] temp = new byte[resultOffset + resultSize];
					System.arraycopy(resultBaos, 0, temp, 0, resultOffset);
					System.arraycopy(calcBytes, 0, temp, resultOffset,
							resultSize);
					// trim the result to the actual decrypted size
					resultBaos = temp;
				}
			}
			return resultBaos;
		}
		catch (Exception ex)
		{
			// Any failure is printed and the method returns null.
			ex.printStackTrace();
		}
		return null;
	}
}
