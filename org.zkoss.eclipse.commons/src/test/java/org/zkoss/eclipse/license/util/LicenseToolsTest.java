/*
 * Writes licences with a throw-away private key and reads them back with the matching public key.
 * One test drives the command-line entry points through a properties file that names the account,
 * the expiry date, the output folder and both key files. It checks the stored file and what
 * LicenseReader.main prints. The other test goes through LicenseWriter and LicenseReader directly
 * and checks that rule order and states are kept. It also checks that a public key from another
 * pair is refused.
 */
package org.zkoss.eclipse.license.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zkoss.eclipse.commons.security.Keys;
import org.zkoss.eclipse.license.model.License;
import org.zkoss.eclipse.license.model.Permission;
import org.zkoss.eclipse.license.model.Rule;

/** Licences written with a throw-away private key and read back with its public key. */
public class LicenseToolsTest {
	/**
	 * Each test gets a new folder, which is deleted afterwards, to hold the key, config and
	 * licence files.
	 */
	@org.junit.Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Every call makes a new pair, so the keys of two calls never belong together; the refusal
	 * test relies on this.
	 */
	private static KeyPair keyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024); // the block size RSACryptor works in
		return generator.generateKeyPair();
	}

	/**
	 * Renders the rules in order as feature=state joined by commas, for example
	 * "zk.pro=deny,zk.*=grant", so one string comparison checks both order and states.
	 */
	private static String rules(Permission permission) {
		return permission.getRules().stream().map(r -> r.getFeature() + "=" + r.getState())
				.collect(Collectors.joining(","));
	}

	@Test
	public void commandLinesWriteAndReadLicence() throws Exception {
		File dir = tmp.getRoot();
		KeyPair keys = keyPair();
		File pri = new File(dir, "pri.key");
		File pub = new File(dir, "pub.key");
		Files.write(pri.toPath(), Keys.getPrivateKeyData(keys.getPrivate()));
		Files.write(pub.toPath(), Keys.getPublicKeyData(keys.getPublic()));
		File config = new File(dir, "config.properties");
		Files.writeString(config.toPath(), "account=acme\nexpired_date=2031/12/31\nstore_folder=" + dir
				+ "\nprikey_path=" + pri + "\npubkey_path=" + pub + "\n");

		LicenseWriter.main(new String[] { config.getPath() });
		License licence;
		// The expected file name is the account followed by the date with '/' replaced by '_':
		// acme and 2031/12/31 give acme_2031_12_31.zsl.
		try (InputStream in = new FileInputStream(new File(dir, "acme_2031_12_31.zsl"))) {
			licence = LicenseReader.read(in, pub.getPath());
		}
		assertEquals("acme", licence.getUsername());
		assertEquals("2031/12/31", LicenseXML.getLicenseDateFormat().format(licence.getExpireDate()));
		// With no rules in the config, the written licence grants every feature as legal and
		// denies every feature as illegal.
		assertEquals("*=grant", rules(licence.getLegalPermission()));
		assertEquals("*=deny", rules(licence.getIllegalPermission()));

		// System.out is swapped to capture what main prints, and restored in finally so a failure
		// does not leave later output going into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			LicenseReader.main(new String[] { config.getPath() });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString(), printed.toString().contains("Account:acme"));
		assertTrue(printed.toString(), printed.toString().contains("Expired Date:2031/12/31"));
	}

	@Test
	public void rulesReadBackExactlyAndOtherKeyRefused() throws Exception {
		KeyPair keys = keyPair();
		License licence = new License();
		// The name holds '&', '<' and '>', which must be escaped and read back unchanged.
		licence.setUsername("R&D <lab>");
		licence.setExpireDate(LicenseXML.getLicenseDateFormat().parse("2030/01/15"));
		Permission legal = new Permission();
		legal.addRule(new Rule("zk.pro", "deny"));
		legal.addRule(new Rule("zk.*", "grant"));
		licence.setLegalPermission(legal);
		licence.setIllegalPermission(new LicenseFactory().genPermission(LicenseFactory.DENY_ALL));
		ByteArrayOutputStream zsl = new ByteArrayOutputStream();
		new LicenseWriter(licence, keys.getPrivate()).export(zsl);

		License read = new LicenseReader(keys.getPublic()).read(new ByteArrayInputStream(zsl.toByteArray()));
		assertEquals("R&D <lab>", read.getUsername());
		assertEquals(licence.getExpireDate(), read.getExpireDate());
		assertEquals("zk.pro=deny,zk.*=grant", rules(read.getLegalPermission()));
		assertEquals("*=deny", rules(read.getIllegalPermission()));
		// the first matching rule decides; no match grants nothing
		assertFalse(read.getLegalPermission().isGranted("ZK.Pro"));
		assertTrue(read.getLegalPermission().isGranted("zk.grid"));
		assertFalse(read.getLegalPermission().isGranted("other"));

		// A public key from a new pair does not match the signing key, so reading must throw.
		final LicenseReader otherKey = new LicenseReader(keyPair().getPublic());
		assertThrows(Exception.class, () -> otherKey.read(new ByteArrayInputStream(zsl.toByteArray())));
	}
}
