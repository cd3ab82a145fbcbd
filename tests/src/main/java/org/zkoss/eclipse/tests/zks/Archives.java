package org.zkoss.eclipse.tests.zks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;

/**
 * Inputs made by the tests: small jars named as the web framework's (never the framework itself),
 * a binary distribution zip, a demo war and a web-resource folder; and an emptied storage.
 */
class Archives {

	static File dir() throws Exception {
		return Files.createTempDirectory("zks").toFile();
	}

	/** A zip of the entries; a name ending with "/" is a folder. */
	static File zip(File file, Map<String, byte[]> entries) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				out.putNextEntry(new ZipEntry(e.getKey()));
				if (e.getValue() != null)
					out.write(e.getValue());
			}
		}
		return file;
	}

	/** A jar with one class-like entry; specVersion (if any) goes into its manifest. */
	static byte[] jar(String specVersion) throws Exception {
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		if (specVersion != null)
			manifest.getMainAttributes().put(Attributes.Name.SPECIFICATION_VERSION, specVersion);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(bytes, manifest)) {
			out.putNextEntry(new ZipEntry("A.class"));
			out.write(new byte[] { 1, 2, 3 });
		}
		return bytes.toByteArray();
	}

	/** WEB-INF with web.xml and the three jars, below prefix. */
	static Map<String, byte[]> webInf(String prefix, String version) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.put(prefix + "WEB-INF/", null);
		entries.put(prefix + "WEB-INF/web.xml", "<web-app/>".getBytes());
		entries.put(prefix + "WEB-INF/lib/", null);
		entries.put(prefix + "WEB-INF/lib/zk.jar", jar(null));
		entries.put(prefix + "WEB-INF/lib/zcommon.jar", jar(null));
		entries.put(prefix + "WEB-INF/lib/zweb.jar", jar(version));
		return entries;
	}

	/** zk-bin-&lt;version&gt;.zip: dist/lib/{zk,zcommon,zweb}.jar and dist/src/zk-sources.jar. */
	static File binaryZip(File dir, String version) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.put("dist/", null);
		entries.put("dist/lib/", null);
		entries.put("dist/lib/zk.jar", jar(null));
		entries.put("dist/lib/zcommon.jar", jar(null));
		entries.put("dist/lib/zweb.jar", jar(version));
		entries.put("dist/src/", null);
		entries.put("dist/src/zk-sources.jar", jar(null));
		return zip(new File(dir, "zk-bin-" + version + ".zip"), entries);
	}

	/**
	 * zk-&lt;version&gt;.zip, a release parcel: meta.properties, WebContent (the page Q&amp;A.zul; WEB-INF: the jars,
	 * web.xml, zk.xml, tld/zk.tld), libsrc/zk-sources.jar and the Java source src/my/Util.java.
	 */
	static File releaseParcel(File dir, String version) throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		entries.put("meta.properties", ("package_type=ZK_RELEASE\npackage_name=zk-" + version + "\nzk_version=" + version
				+ "\n").getBytes());
		entries.put("WebContent/", null);
		entries.put("WebContent/Q&A.zul", "<zk/>".getBytes());
		entries.putAll(webInf("WebContent/", version));
		entries.put("WebContent/WEB-INF/zk.xml", "<zk/>".getBytes());
		entries.put("WebContent/WEB-INF/tld/", null);
		entries.put("WebContent/WEB-INF/tld/zk.tld", "<taglib/>".getBytes());
		entries.put("libsrc/", null);
		entries.put("libsrc/zk-sources.jar", jar(null));
		entries.put("src/", null);
		entries.put("src/my/", null);
		entries.put("src/my/Util.java", "package my; public class Util {}".getBytes());
		return zip(new File(dir, "zk-" + version + ".zip"), entries);
	}

	static File demoWar(File dir) throws Exception {
		Map<String, byte[]> entries = webInf("", "5.0.9");
		entries.put("index.zul", "<zk/>".getBytes());
		return zip(new File(dir, "zkdemo.war"), entries);
	}

	/** myweb/: WebContent (WEB-INF, hello.zul) and src/foo/Bar.java. */
	static File webFolder(File dir) throws Exception {
		File web = new File(dir, "myweb");
		File lib = new File(web, "WebContent/WEB-INF/lib");
		lib.mkdirs();
		Files.write(new File(lib.getParentFile(), "web.xml").toPath(), "<web-app/>".getBytes());
		for (String jar : new String[] { "zk.jar", "zcommon.jar", "zweb.jar" })
			Files.write(new File(lib, jar).toPath(), jar("zweb.jar".equals(jar) ? "5.0.9" : null));
		Files.write(new File(web, "WebContent/hello.zul").toPath(), "<zk/>".getBytes());
		new File(web, "src/foo").mkdirs();
		Files.write(new File(web, "src/foo/Bar.java").toPath(), "package foo; class Bar {}".getBytes());
		return web;
	}

	/** The storage with no parcel left. */
	static IZKStorage emptyStorage() throws Exception {
		IZKStorage storage = ZKsPlugin.getDefault().getZKStorage();
		for (IZKParcelManager manager : storage.getZKParcelManagers())
			for (IZKParcel parcel : manager.getAll().toArray(new IZKParcel[0]))
				manager.delete(parcel, new NullProgressMonitor());
		return storage;
	}
}
