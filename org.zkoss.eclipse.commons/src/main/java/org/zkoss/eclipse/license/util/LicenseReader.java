/*
 * Reads an encrypted license file back into a License. The RSA public key comes either as a
 * PublicKey or as encoded bytes; loadKey finds those bytes on the classpath, under the current
 * folder, or at the path as given. read then builds the shared RSACryptor once, drains the whole
 * stream, decrypts it in one call and hands the UTF-8 text to LicenseXML.parseToLicense. main
 * takes its account, key path and folder from a properties file, opens the license under the name
 * LicenseWriter gives it, and prints the account and expiry date.
 */
package org.zkoss.eclipse.license.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.Properties;

import org.zkoss.eclipse.commons.security.Keys;
import org.zkoss.eclipse.commons.security.RSACryptor;
import org.zkoss.eclipse.license.model.License;

public class LicenseReader {
	byte[] rsaPubKeyData; //encoded RSA public key

	PublicKey rasPubKey;

	/**
	 * Built on first use by init and reused by every later read on this instance.
	 */
	RSACryptor cryptor = null; //Cipher for Decrypt License;

	public LicenseReader(byte[] rsaPubKeyData) {
		this.rsaPubKeyData = rsaPubKeyData;
	}

	public LicenseReader(PublicKey rsaPubKey) {
		this.rasPubKey = rsaPubKey;
	}

	/**
	 * Synchronized so two first calls cannot both build a cryptor; a PublicKey from the
	 * constructor is used as is, otherwise rsaPubKeyData is decoded here.
	 */
	private synchronized void init() throws Exception {
		if (cryptor == null) {
			cryptor = new RSACryptor(this.rasPubKey != null ? this.rasPubKey
					: Keys.loadPublicKey(new ByteArrayInputStream(
							rsaPubKeyData)));
		}
	}

	public License read(InputStream decrypt_is) throws Exception {

		init();
		//read encrypt data from stream
		ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
		// The stream is drained in 1024-byte chunks because decrypt needs the full ciphertext at
		// once; the stream is not closed here, so the caller keeps owning it.
		byte[] tempBuffer = new byte[1024];
		int index = -1;
		while ((index = decrypt_is.read(tempBuffer)) != -1) {
			tempOut.write(tempBuffer, 0, index);
		}
		byte[] encryptData = tempOut.toByteArray();

		//Decrypt data
		byte[] xmlData = cryptor.decrypt(encryptData);

		// parseToLicense prints and swallows its own errors and returns null, so read can return
		// null without throwing.
		return LicenseXML.parseToLicense(new String(xmlData, "UTF-8"));
	}

	static public void main(String[] args) {
		InputStream in = null;
		try {
			if (args != null && args.length > 0) {
				in = new FileInputStream(args[0]);
			} else {
				in = new FileInputStream("config.properties");
			}

			Properties config = new Properties();
			config.load(in);

			in.close();
			in = null;

			String account = config.getProperty("account");
			String pubkeyPath = config.getProperty("pubkey_path");
			if (account == null)
				throw new Exception("account not found");
			if (pubkeyPath == null)
				throw new Exception("pubkey_path not found");

			String folder = config.getProperty("store_folder");
			if (folder == null)
				folder = ".";

			// The name LicenseWriter gives the licence when the config holds its expiry date.
			String expiredDate = config.getProperty("expired_date");
			// For account "acme" and expired_date "2010/12/31" this gives "acme_2010_12_31";
			// without expired_date it is just "acme".
			String name = expiredDate == null ? account : account + "_" + expiredDate.replaceAll("/", "_");
			File file = new File(folder, name + ".zsl").getCanonicalFile();
			System.out.println("Start Load License for [" + account + "],"
					+ file.getAbsolutePath());

			in = new FileInputStream(file);
			try {
				License la = read(in, pubkeyPath);
				System.out.println("License Information:");
				System.out.println("\t Account:" + la.getUsername());
				System.out.println("\t Expired Date:"
						+ LicenseXML.getLicenseDateFormat().format(
								la.getExpireDate()));
			} catch (Exception ex) {
				// Passed on to the outer handler, which prints the trace while finally closes the
				// license stream.
				throw ex;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception unknow) {
				}
			}
		}
	}

	public static License read(InputStream in, String pubkeyPath)
			throws Exception {
		// Each call builds a new reader and reloads the key bytes, so no cryptor is shared between
		// calls.
		return new LicenseReader(loadKey(pubkeyPath)).read(in);
	}

	/**
	 * Tries three places in order: a class resource, relative to this class's package unless the
	 * path starts with "/", then the path under ".", then the path as given; errors are swallowed
	 * so the next place is tried.
	 */
	private static byte[] loadKey(String pubkeyPath) throws Exception {
		InputStream in = null;
		// try to load key from resource
		try {
			in = LicenseReader.class.getResourceAsStream(pubkeyPath);
		} catch (Exception ex) {
		}
		// try to load from current folder
		if (in == null) {
			try {
				in = new FileInputStream(new File(".", pubkeyPath));
			} catch (Exception ex) {
			}
		}
		//try to load from full path
		if (in == null) {
			try {
				in = new FileInputStream(new File(pubkeyPath));
			} catch (Exception ex) {
			}
		}

		if (in == null) {
			// Reached only when all three lookups failed.
			throw new IOException("key not found in path :" + pubkeyPath);
		}

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads the key in 512-byte chunks; a failing close is printed but the bytes already
			// read are still returned.
			byte[] buffer = new byte[512];
			int index = -1;
			while ((index = in.read(buffer)) != -1) {
				out.write(buffer, 0, index);
			}
			return out.toByteArray();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
