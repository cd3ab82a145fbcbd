/*
 * Creates encrypted license files. export serializes the License to XML, encodes it as UTF-8 and
 * writes the RSA-encrypted bytes, building the cryptor from the private key on first use. The
 * static export overloads parse the expiry date, have LicenseFactory build a license whose legal
 * rules grant everything and whose illegal rules deny everything, and load the private key bytes
 * with the same three-place lookup as the reader. main reads a properties file, writes the result
 * to a file named from the account and expiry date, and removes that file if writing fails.
 */
package org.zkoss.eclipse.license.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Properties;

import org.zkoss.eclipse.commons.security.Keys;
import org.zkoss.eclipse.commons.security.RSACryptor;
import org.zkoss.eclipse.license.model.License;

public class LicenseWriter {
	License license;
	byte[] rsaPriKeyData; //encoded RSA private key

	PrivateKey rsaPriKey;

	/**
	 * Set once by init and reused by later export calls on this instance.
	 */
	RSACryptor cryptor = null; //Cipher for Encrypt License;

	public LicenseWriter(License license, byte[] rsaPriKeyData) {
		this.license = license;
		this.rsaPriKeyData = rsaPriKeyData;
	}

	public LicenseWriter(License license, PrivateKey rsaPriKey) {
		this.license = license;
		this.rsaPriKey = rsaPriKey;
	}

	/**
	 * Synchronized so concurrent first exports build one cryptor; a PrivateKey object takes
	 * precedence over rsaPriKeyData.
	 */
	private synchronized void init() throws Exception {
		if (cryptor == null) {
			cryptor = new RSACryptor(this.rsaPriKey != null ? this.rsaPriKey
					: Keys
							.loadPrivateKey(new ByteArrayInputStream(
									rsaPriKeyData)));
		}
	}

	public void export(OutputStream encrypt_os) throws Exception {

		init();
		String xml = license.serialize();
		// The whole XML is encrypted in a single call; the stream is neither flushed nor closed
		// here, which stays with the caller.
		encrypt_os.write(cryptor.encrypt(xml.getBytes("UTF-8")));
	}

	static public void main(String[] args) {
		InputStream in = null;
		FileOutputStream fos = null;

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
			String prikeyPath = config.getProperty("prikey_path");
			String expiredDate = config.getProperty("expired_date");

			if (account == null)
				throw new Exception("account not found");
			// Unlike the reader, the writer needs expired_date, since it goes into both the
			// license and the file name.
			if (expiredDate == null)
				throw new Exception("expired_date not found");
			if (prikeyPath == null)
				throw new Exception("prikey_path not found");

			String folder = config.getProperty("store_folder");
			if (folder == null)
				folder = ".";

			System.out.println("Start create License for [" + account
					+ "] expired date [" + expiredDate + "]");

			// For account "acme" and expired_date "2010/12/31" this gives "acme_2010_12_31.zsl" in
			// the store folder.
			File file = new File(folder, account + "_"
					+ expiredDate.replaceAll("/", "_") + ".zsl")
					.getCanonicalFile();

			// Opening the stream creates or truncates the file before export runs, hence the
			// cleanup below on failure.
			fos = new FileOutputStream(file);

			try {
				export(account, expiredDate, fos, prikeyPath);

			} catch (Exception ex) {
				// The stream is closed first so the file can be deleted; fos is set to null so
				// finally does not close it again.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception anyError) {
					}
					fos = null;
				}
				// If the delete fails now, deleteOnExit schedules it for JVM shutdown.
				if (!file.delete()) {
					file.deleteOnExit();
				}
				throw ex;
			}
			System.out.println("License file is stored at "
					+ file.getAbsolutePath());

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public static void export(String account, String expiredDate,
			OutputStream out, String prikeyPath) throws Exception {
		// The date must match yyyy/MM/dd, e.g. "2010/12/31"; a ParseException is thrown before any
		// key is loaded.
		export(account, LicenseXML.getLicenseDateFormat().parse(expiredDate),
				out, prikeyPath);
	}

	public static void export(String account, Date expiredDate,
			OutputStream out, String prikeyPath) throws Exception {
		LicenseFactory factory = new LicenseFactory();
		// genPermission gives a "*" grant rule for "open_all" and a "*" deny rule for any other
		// state, so "deny_all" denies everything in the illegal set.
		License license = factory.genLicense(account, expiredDate, "open_all",
				"deny_all");
		LicenseWriter lw = new LicenseWriter(license, loadKey(prikeyPath));
		lw.export(out);
	}

	/**
	 * Same lookup order and chunked read as LicenseReader.loadKey: class resource, then under ".",
	 * then the path as given.
	 */
	private static byte[] loadKey(String prikeyPath) throws Exception {
		InputStream in = null;
		// try to load key from resource
		try {
			in = LicenseWriter.class.getResourceAsStream(prikeyPath);
		} catch (Exception ex) {
		}
		// try to load from current folder
		if (in == null) {
			try {
				in = new FileInputStream(new File(".", prikeyPath));
			} catch (Exception ex) {
			}
		}
		//try to load from full path
		if (in == null) {
			try {
				in = new FileInputStream(new File(prikeyPath));
			} catch (Exception ex) {
			}
		}

		if (in == null) {
			throw new IOException("key not found in path :" + prikeyPath);
		}

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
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
