/*
 * Tests the ZK storage without any UI. The ZKs project holds one folder per manager, and accept
 * imports release zips, demo wars and web folders. An unknown archive is refused with false, while
 * a failed copy throws. Other tests cover which release becomes the default, how sample-code
 * parcels replace each other by template version, that a bundle's shipped parcels go only into
 * empty managers, and how old-layout folders are moved into the release manager. Each test starts
 * from storage emptied by Archives.emptyStorage, with archives built under Archives.dir.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.zks.ElderPackagesResolver;
import org.zkoss.eclipse.zks.ParcelManagerHelper;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;

/** The ZKs storage: its project, the shipped and elder parcels, archive import and the parcel rules. */
public class StorageTest {

	private IZKStorage storage;
	private File dir;

	@Before
	public void emptyStorage() throws Exception {
		storage = Archives.emptyStorage();
		dir = Archives.dir();
	}

	private IZKParcel accept(File source) throws Exception {
		// The Ref overload of accept hands back the parcel it created, and the source path serves
		// as the message when the import is refused.
		Ref<IZKParcel> parcel = new Ref<>();
		assertTrue(source.toString(), storage.accept(parcel, source, new NullProgressMonitor()));
		return parcel.get();
	}

	private List<String> parcelIds(IZKParcelManager manager) {
		List<String> ids = new ArrayList<>();
		for (IZKParcel parcel : manager.getAll())
			ids.add(parcel.getParcelId());
		return ids;
	}

	@Test
	public void zksProjectHoldsOneFolderPerManager() {
		IProject zks = ResourcesPlugin.getWorkspace().getRoot().getProject(ZKsPlugin.ZKs);
		assertTrue(zks.isOpen());
		// Four managers, matched one to one by the four folders checked below.
		assertEquals(4, storage.getZKParcelManagers().size());
		for (String folder : new String[] { "ZKReleases", "ZKDemos", "WebResources", "SampleCodes" })
			assertTrue(folder, zks.getFolder(folder).exists());
	}

	@Test
	public void importsEachArchiveKindAndRejectsOthers() throws Exception {
		IZKParcel release = accept(Archives.binaryZip(dir, "5.0.9"));
		assertEquals(ParcelTypes.ZK_RELEASE, release.getType());
		// The id is built as "zk-bin-" plus the archive's version, and the version is also
		// recorded in the meta info as zk_version.
		assertEquals("zk-bin-5.0.9", release.getParcelId());
		assertEquals("5.0.9", release.getMetaInfo().get("zk_version"));
		IFolder root = release.getRoot();
		assertTrue(root.getFile("WebContent/WEB-INF/lib/zweb.jar").exists());
		assertTrue(root.getFile("WebContent/WEB-INF/zk.xml").exists());
		assertTrue(root.getFile("libsrc/zk-sources.jar").exists());

		IZKParcel demo = accept(Archives.demoWar(dir));
		assertEquals(ParcelTypes.ZK_DEMO, demo.getType());
		assertTrue(demo.getRoot().getFile("WebContent/index.zul").exists());
		assertTrue(demo.getRoot().getFile("WebContent/WEB-INF/lib/zk.jar").exists());

		IZKParcel web = accept(Archives.webFolder(dir));
		assertEquals(ParcelTypes.WEB_RESOURCE, web.getType());
		assertTrue(web.getRoot().getFile("src/foo/Bar.java").exists());
		assertTrue(web.getRoot().getFile("WebContent/hello.zul").exists());
		assertTrue(web.getRoot().getFile("meta.properties").exists());

		Map<String, byte[]> readme = new LinkedHashMap<>();
		readme.put("readme.txt", "hi".getBytes());
		assertFalse(storage.accept(Archives.zip(new File(dir, "other.zip"), readme), new NullProgressMonitor()));
		// Three parcels are left from the three accepted imports, so the refused readme zip added
		// nothing.
		assertEquals(3, storage.browseAll().size());

		// an import that fails (on disk a file stands where the parcel's folder goes) is an error, not a rejection
		IFolder releases = ResourcesPlugin.getWorkspace().getRoot().getProject(ZKsPlugin.ZKs).getFolder("ZKReleases");
		// A plain file with the folder name the 5.0.8 release would get stands in the way of its
		// import.
		File blocker = new File(releases.getLocation().toFile(), "zk-bin-5.0.8");
		Files.write(blocker.toPath(), "x".getBytes());
		boolean thrown = false;
		try {
			storage.accept(Archives.binaryZip(dir, "5.0.8"), new NullProgressMonitor());
		} catch (Exception e) {
			thrown = true;
		} finally {
			blocker.delete();
			// Deleting the blocker on disk and refreshing ZKReleases leaves the workspace matching
			// the disk for the tests that follow.
			releases.refreshLocal(IResource.DEPTH_ONE, null);
		}
		assertTrue(thrown);
	}

	@Test
	public void defaultReleaseFallsBackToTheNewestVersion() throws Exception {
		accept(Archives.binaryZip(dir, "5.0.9"));
		accept(Archives.binaryZip(dir, "5.0.10"));
		// With no default set, the newest release is chosen and written back to the preference.
		// 5.0.10 wins over 5.0.9 although "5.0.10" sorts first as plain text, so versions are
		// compared by number.
		SettingPreferences.WS_DEFAULT_ZKPACKAGE.setString("");
		assertEquals("zk-bin-5.0.10", ParcelManagerUtil.getDefaultZKReleaseParcel().getParcelId());
		assertEquals("zk-bin-5.0.10", SettingPreferences.WS_DEFAULT_ZKPACKAGE.getString());
	}

	private static File sampleParcel(File dir, String version) throws Exception {
		// Each version gets its own folder, while package name and template id stay the same, so
		// the parcels compete only on pack_template_version.
		File parcel = new File(dir, "sample" + version);
		parcel.mkdirs();
		Files.write(new File(parcel, "meta.properties").toPath(), ("package_type=SAMPLE_CODE\n"
				+ "package_name=sample\npack_template_id=hello\npack_template_version=" + version + "\n").getBytes());
		Files.write(new File(parcel, "definition.xml").toPath(), "<definition/>".getBytes());
		return parcel;
	}

	@Test
	public void sampleCodeIsReplacedOnlyByANewerTemplateVersion() throws Exception {
		IZKParcelManager samples = storage.getZKParcelManager(ParcelTypes.SAMPLE_CODE);
		accept(sampleParcel(dir, "1.9"));
		accept(sampleParcel(dir, "1.10"));
		// Importing 1.9 and then 1.10 leaves one parcel at 1.10, which again shows a numeric
		// comparison (10 > 9). Importing the older 1.9 again is refused.
		assertEquals(1, samples.getAll().size());
		assertEquals("1.10", samples.getAll().iterator().next().getMetaInfo().get("pack_template_version"));
		assertFalse(storage.accept(sampleParcel(dir, "1.9"), new NullProgressMonitor()));
	}

	@Test
	public void shippedParcelsAreUnpackedIntoEmptyManagersOnly() throws Exception {
		accept(Archives.binaryZip(dir, "5.0.9"));
		Map<String, byte[]> entries = new LinkedHashMap<>();
		// Keys ending in '/' are directory entries and carry no bytes.
		entries.put("META-INF/", null);
		entries.put("META-INF/MANIFEST.MF",
				"Manifest-Version: 1.0\nBundle-ManifestVersion: 2\nBundle-SymbolicName: zks.shipped\n\n".getBytes());
		for (String parcel : new String[] { "parcels/", "parcels/SampleCodes/", "parcels/SampleCodes/hello/",
				"parcels/ZKReleases/", "parcels/ZKReleases/shipped/" })
			entries.put(parcel, null);
		entries.put("parcels/SampleCodes/hello/meta.properties", "package_type=SAMPLE_CODE\npackage_name=hello\n".getBytes());
		entries.put("parcels/SampleCodes/hello/definition.xml", "<definition/>".getBytes());
		entries.put("parcels/ZKReleases/shipped/meta.properties", "package_type=ZK_RELEASE\n".getBytes());
		File jar = Archives.zip(new File(dir, "shipped.jar"), entries);
		// Installed from the jar's bytes and uninstalled in the finally block whatever unpacking
		// does.
		Bundle bundle = FrameworkUtil.getBundle(ZKsPlugin.class).getBundleContext().installBundle(jar.toURI().toString(),
				new ByteArrayInputStream(Files.readAllBytes(jar.toPath())));
		try {
			ParcelManagerHelper.unpackIfManagerIsEmpty(bundle);
		} finally {
			bundle.uninstall();
		}
		// Read again from the plugin, so the assertions see the storage as the unpack left it.
		storage = ZKsPlugin.getDefault().getZKStorage();
		assertEquals("[hello]", parcelIds(storage.getZKParcelManager(ParcelTypes.SAMPLE_CODE)).toString());
		// ZKReleases already held zk-bin-5.0.9, so the shipped release was skipped. SampleCodes
		// was empty, so it received hello.
		assertEquals("[zk-bin-5.0.9]", parcelIds(storage.getZKParcelManager(ParcelTypes.ZK_RELEASE)).toString());
	}

	@Test
	public void elderPackagesMoveIntoTheirManagers() throws Exception {
		IProject zks = ResourcesPlugin.getWorkspace().getRoot().getProject(ZKsPlugin.ZKs);
		// An old-layout release sits directly in the ZKs project, with its meta.properties and
		// WebContent/WEB-INF/zk.xml.
		IFolder old = zks.getFolder("zk-3.6.0");
		old.create(true, true, null);
		old.getFile("meta.properties").create(new ByteArrayInputStream("package_name=zk-3.6.0\n".getBytes()), true, null);
		old.getFolder("WebContent").create(true, true, null);
		old.getFolder("WebContent/WEB-INF").create(true, true, null);
		old.getFile("WebContent/WEB-INF/zk.xml").create(new ByteArrayInputStream("<zk/>".getBytes()), true, null);
		// A folder without those files, which the resolver must leave in place.
		zks.getFolder("other").create(true, true, null);

		new ElderPackagesResolver().resolve0_9_4();
		assertFalse(old.exists());
		assertTrue(zks.getFolder("other").exists());
		assertNotNull(ZKsPlugin.getDefault().getZKStorage().getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-3.6.0"));
		// Removed by hand so it does not stay behind in the ZKs project.
		zks.getFolder("other").delete(true, null);
	}
}
