/*
 * Tests drive the New ZK Project wizard through the workbench UI. Each test starts from an empty
 * storage, opens the wizard through the new-wizard registry, types the name "zkweb", presses
 * Finish and polls until the dialog's shell is gone. After each test, any dialog left open is
 * closed on the UI thread and the project is deleted, so the next test starts with a bare
 * workspace. The last test installs a generated bundle that contributes wizard providers, then
 * checks the title of the wizard's starting page.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;
import org.zkoss.eclipse.zks.ui.wizards.ZKProjectWizard;
import org.zkoss.eclipse.zks.ui.wizards.ZKProjectWizardProvider;

/**
 * File &gt; New &gt; ZK Project: the web project made from the chosen release, the install warning when the storage
 * has none, and the wizard provider another plug-in contributes.
 */
public class ZKProjectWizardTest {

	static final String ZK_FACET = "org.zkoss.eclipse.project.zksupports";
	/**
	 * Assigned on the test thread and read inside lambdas that run on the UI thread, hence
	 * volatile.
	 */
	private static volatile WizardDialog dialog;
	private IZKStorage storage;
	/**
	 * Only a handle; its name must match the one open() is given, since the assertions and the
	 * cleanup both go through it.
	 */
	private final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("zkweb");

	@Before
	public void emptyStorage() throws Exception {
		storage = Archives.emptyStorage();
	}

	@After
	public void close() throws Exception {
		Fixtures.ui(() -> {
			if (dialog != null && dialog.getShell() != null)
				dialog.close();
		});
		if (project.exists())
			project.delete(true, null);
	}

	/** Opens the wizard as File &gt; New does and types the project's name. */
	private static void open(String name) throws Exception {
		dialog = Fixtures.openWizard(PlatformUI.getWorkbench().getNewWizardRegistry(),
				"org.zkoss.eclipse.zks.wizards.newZKProject", StructuredSelection.EMPTY, ZKsMsg.CommonLabel_ZKProject);
		assertNotNull("the wizard did not open", dialog);
		// The first Text control in the shell is taken to be the project name field.
		Fixtures.ui(() -> ((Text) Fixtures.controls(dialog.getShell(), Text.class).get(0)).setText(name));
	}

	/** Presses Finish, leaving the UI thread free for what the finish shows. */
	private static void finish() {
		// Uses asyncExec rather than a blocking UI call because Finish can open a modal message
		// box, which would block the UI thread; queuing the press lets the test thread go on and
		// close that box.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog.getShell(), "&Finish"));
	}

	private static void waitForClose() throws Exception {
		// A one-element array, so the lambda run on the UI thread can write the flag.
		boolean[] open = { true };
		// Up to 600 polls of 100 ms, about 60 seconds, stopping early once the shell is null
		// because the dialog was disposed.
		for (int i = 0; i < 600 && open[0]; i++) {
			Thread.sleep(100);
			Fixtures.ui(() -> open[0] = dialog.getShell() != null);
		}
		assertFalse("the wizard did not finish", open[0]);
	}

	private static String read(IFile file) throws Exception {
		// Decoded with the platform default charset, which is enough for the ASCII substrings
		// checked below.
		return new String(file.getContents(true).readAllBytes());
	}

	@Test
	public void finishMakesAWebProjectOfTheChosenRelease() throws Exception {
		File dir = Archives.dir();
		// The two releases are accepted in different forms, a binary zip and a release parcel, so
		// both should appear in the version combo.
		assertTrue(storage.accept(Archives.binaryZip(dir, "5.0.9"), new NullProgressMonitor()));
		assertTrue(storage.accept(Archives.releaseParcel(dir, "5.0.10"), new NullProgressMonitor()));
		// The default is set to the older release to check that the wizard preselects it before
		// the test switches away from it.
		ParcelManagerUtil.setDefaultZKReleaseParcel(
				(IWebResourceParcel) storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.0.9"));
		open("zkweb");
		Fixtures.ui(() -> {
			Combo versions = (Combo) Fixtures.controls(dialog.getShell(), Combo.class).get(0);
			assertEquals("the default release is preselected", "zk-bin-5.0.9", versions.getText());
			versions.select(versions.indexOf("zk-5.0.10"));
			// In SWT, select() fires no Selection event, so listeners are notified by hand for the
			// wizard to see the change.
			versions.notifyListeners(SWT.Selection, new Event());
			assertEquals("zk-5.0.10", versions.getText());
		});
		finish();
		waitForClose();

		assertTrue(FacetedProjectFramework.hasProjectFacet(project, ZK_FACET));
		assertTrue(project.hasNature("org.zkoss.eclipse.zknature"));
		for (String file : new String[] { "WEB-INF/lib/zk.jar", "WEB-INF/lib/zcommon.jar", "WEB-INF/lib/zweb.jar",
				"WEB-INF/zk.xml", "WEB-INF/tld/zk.tld", "index.zul", "timeout.zul" })
			assertTrue(file, project.getFile("WebContent/" + file).exists());
		String webXml = read(project.getFile("WebContent/WEB-INF/web.xml"));
		assertTrue(webXml, webXml.contains("org.zkoss.zk.ui.http.DHtmlLayoutServlet") && webXml.contains("/zkau/*"));
		IJavaProject java = JavaCore.create(project);
		assertTrue(project.getFile("srczk/my/Util.java").exists());
		// The srczk folder must be a source entry on the raw classpath, not just a folder in the
		// project.
		assertTrue(Arrays.asList(java.getRawClasspath()).contains(JavaCore.newSourceEntry(project.getFullPath().append("srczk"))));
		// The install history records the id of the release chosen in the combo, not the default
		// one.
		assertTrue(SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.getString(project).contains("pid=\"zk-5.0.10\""));
		// the sources are attached by a job some seconds later
		IPackageFragmentRoot zk = java.getPackageFragmentRoot(project.getFile("WebContent/WEB-INF/lib/zk.jar"));
		// The attachment is polled up to 300 times at 100 ms, about 30 seconds.
		for (int i = 0; i < 300 && zk.getSourceAttachmentPath() == null; i++)
			Thread.sleep(100);
		assertEquals("/ZKs/ZKReleases/zk-5.0.10/libsrc/zk-sources.jar", String.valueOf(zk.getSourceAttachmentPath()));
	}

	@Test
	public void withoutAReleaseFinishEndsInTheInstallWarning() throws Exception {
		open("zkweb");
		finish();
		// The text of the message box must equal the message shown when the storage holds no
		// release.
		assertEquals(ZKsMsg.ZkSupportsFacetInstallDelegate_ThereIsNOZKPackageZKsRepository, Fixtures.closeMessageBox(60));
		waitForClose();
		assertTrue(FacetedProjectFramework.hasProjectFacet(project, ZK_FACET));
		assertTrue(project.hasNature("org.zkoss.eclipse.zknature"));
		// The facet and nature are still installed, but no libraries are copied.
		assertFalse(project.getFolder("WebContent/WEB-INF/lib").members().length > 0);
	}

	/** A provider that gives the first page another title. */
	public static class OtherProvider extends ZKProjectWizardProvider {
		@Override
		public IWizardPage createFirstPage(IDataModel model) {
			// The cast assumes the default first page is a WizardPage.
			WizardPage page = (WizardPage) super.createFirstPage(model);
			page.setTitle("Other");
			return page;
		}
	}

	/** The last contribution that can be created is used, so another plug-in's comes before the default one. */
	@Test
	public void anotherPluginsProviderIsUsed() throws Exception {
		Map<String, byte[]> entries = new LinkedHashMap<>();
		// A directory entry, given null content.
		entries.put("META-INF/", null);
		entries.put("META-INF/MANIFEST.MF", ("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n"
				+ "Bundle-SymbolicName: zks.provider;singleton:=true\n\n").getBytes());
		entries.put("plugin.xml", ("<plugin><extension point=\"org.zkoss.eclipse.zks.extension\">"
				+ "<zkProjectWizardProvider class=\"org.zkoss.eclipse.tests/" + OtherProvider.class.getName() + "\"/>"
				+ "<zkProjectWizardProvider class=\"zks.provider.Missing\"/></extension></plugin>").getBytes());
		File jar = Archives.zip(new File(Archives.dir(), "provider.jar"), entries);
		Bundle bundle = FrameworkUtil.getBundle(ZKsPlugin.class).getBundleContext().installBundle(jar.toURI().toString(),
				new FileInputStream(jar));
		try {
			bundle.start();
			Fixtures.ui(() -> {
				ZKProjectWizard wizard = new ZKProjectWizard();
				// addPages() must run before getStartingPage() has a page to return.
				wizard.addPages();
				assertEquals("Other", wizard.getStartingPage().getTitle());
				wizard.dispose();
			});
		} finally {
			// Uninstalled in finally so the contributed provider does not carry over into other
			// tests.
			bundle.uninstall();
		}
	}
}
