/*
 * Uses the Project Facets property page to add the ZK facet to a web project and picks a
 * non-default release on its package page. It then changes the facet version and finally removes
 * the facet, checking the files, install history, srczk build-path entry and nature after each
 * step. Setup imports two releases, zk-bin-5.0.9 from a binary zip and zk-5.0.10 from a release
 * parcel, makes 5.0.9 the default and creates a project with the jst.web facet. Dialogs are opened
 * and pressed asynchronously and found with waitForShell, and facet changes are awaited by
 * polling.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.javawiki.swt.common.ImageCombo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelTypes;
import org.zkoss.eclipse.zks.storage.mgmt.ParcelManagerUtil;

/**
 * Project &gt; Properties &gt; Project Facets on a web project: the ZK facet added (its package page chooses the
 * release), its version changed, and removed.
 */
public class ZKFacetTest {

	private static final String PAGE = "org.eclipse.wst.common.project.facet.ui.FacetsPropertyPage";
	private IProject project;

	@Before
	public void webProject() throws Exception {
		IZKStorage storage = Archives.emptyStorage();
		File dir = Archives.dir();
		assertTrue(storage.accept(Archives.binaryZip(dir, "5.0.9"), new NullProgressMonitor()));
		assertTrue(storage.accept(Archives.releaseParcel(dir, "5.0.10"), new NullProgressMonitor()));
		ParcelManagerUtil.setDefaultZKReleaseParcel(
				(IWebResourceParcel) storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.0.9"));
		project = Fixtures.createProject("webapp");
		ProjectFacetsManager.create(project, true, null)
				.installProjectFacet(ProjectFacetsManager.getProjectFacet("jst.web").getDefaultVersion(), null, null);
	}

	@After
	public void deleteProject() throws Exception {
		project.delete(true, null);
	}

	private static void press(Shell shell, String label) {
		// Pressed asynchronously so the caller is not held while the press runs and can go on to
		// wait for the next shell.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(shell, label));
	}

	/** Opens the project's Project Facets page, lets edit change its table and presses Apply and Close. */
	private void facets(Consumer<Table> edit) throws Exception {
		// open() blocks until the dialog closes, so it runs through asyncExec while this thread
		// waits for the shell.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PreferencesUtil.createPropertyDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project, PAGE, null, null).open());
		Shell dialog = Fixtures.waitForShell(10, s -> "Properties for webapp".equals(s.getText()));
		assertNotNull("no properties dialog", dialog);
		// The facets table is taken to be the first Table in the dialog.
		Fixtures.ui(() -> edit.accept((Table) Fixtures.controls(dialog, Table.class).get(0)));
		press(dialog, "Apply and Close");
	}

	/** Checks (or unchecks) the facet's row and selects it, as a click on its box does. */
	private static TableItem check(Table table, String facet, boolean checked) {
		for (TableItem item : table.getItems())
			if (item.getText().startsWith(facet + " ") || item.getText().equals(facet)) {
				item.setChecked(checked);
				Event event = new Event();
				event.item = item;
				// setChecked fires no event, so a Selection event with detail CHECK is sent, which
				// is how a checkbox click is reported.
				event.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, event);
				return item;
			}
		throw new AssertionError(facet);
	}

	private void waitUntil(String zkVersion) throws Exception {
		IProjectFacet zk = ProjectFacetsManager.getProjectFacet(ZKProjectWizardTest.ZK_FACET);
		// Polls up to 300 × 100 ms, or 30 s. String.valueOf turns a missing facet into "null",
		// which waitUntil("null") uses to wait for removal.
		for (int i = 0; i < 300; i++) {
			IProjectFacetVersion installed = ProjectFacetsManager.create(project).getInstalledVersion(zk);
			if (String.valueOf(installed == null ? null : installed.getVersionString()).equals(zkVersion))
				return;
			Thread.sleep(100);
		}
		throw new AssertionError("the ZK facet is not at " + zkVersion);
	}

	/** Whether srczk, the release's Java sources, is a source folder of the build path. */
	private boolean srczkOnBuildPath() throws Exception {
		for (IClasspathEntry entry : JavaCore.create(project).getRawClasspath())
			if (entry.getPath().equals(project.getFolder("srczk").getFullPath()))
				return true;
		return false;
	}

	@Test
	public void addChangeVersionAndRemoveTheZKFacet() throws Exception {
		facets(table -> check(table, "ZK", true));
		Shell wizard = Fixtures.waitForShell(10, s -> "Project Facets".equals(s.getText()));
		assertNotNull("the ZK package page did not open", wizard);
		Fixtures.ui(() -> {
			ImageCombo combo = (ImageCombo) Fixtures.controls(wizard, ImageCombo.class).get(0);
			CLabel shown = (CLabel) Fixtures.controls(combo, CLabel.class).get(0);
			assertEquals("the default release is preselected", "zk-bin-5.0.9", shown.getText());
			// Selects entries from index 0 upward until the combo's label shows zk-5.0.10. The
			// Selection event afterwards tells the page which release was chosen.
			for (int i = 0; !"zk-5.0.10".equals(shown.getText()); i++)
				combo.select(i);
			combo.notifyListeners(SWT.Selection, new Event());
		});
		press(wizard, "&Finish");
		// Adding the ZK facet installs facet version 2.0, and the release's files, including the
		// name Q&A.zul, are copied into WebContent.
		waitUntil("2.0");
		assertTrue(project.getFile("WebContent/WEB-INF/lib/zk.jar").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/tld/zk.tld").exists());
		assertTrue(project.getFile("WebContent/Q&A.zul").exists());
		// The install history records the chosen release's id.
		assertTrue(SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.getString(project).contains("pid=\"zk-5.0.10\""));
		assertTrue(srczkOnBuildPath());

		// a version change is left to the facet's delegate, which changes nothing
		facets(table -> {
			// Selecting the ZK row makes the version combo below the table refer to that facet.
			table.setSelection(check(table, "ZK", true));
			Combo version = (Combo) Fixtures.controls(table.getParent(), Combo.class).get(0);
			version.select(version.indexOf("1.0"));
			version.notifyListeners(SWT.Selection, new Event());
		});
		waitUntil("1.0");
		assertTrue(project.getFile("WebContent/WEB-INF/lib/zk.jar").exists());

		// removing takes away the installed files (their history read back, Q&A.zul's name and all) but a changed
		// one and web.xml, and srczk leaves the build path
		project.getFile("WebContent/WEB-INF/zk.xml").setContents(new ByteArrayInputStream("<zk>mine</zk>".getBytes()),
				true, false, null);
		facets(table -> check(table, "ZK", false));
		// Waits for the facet to be gone before checking the nature and files.
		waitUntil("null");
		assertFalse(project.hasNature("org.zkoss.eclipse.zknature"));
		assertFalse(project.getFile("WebContent/WEB-INF/lib/zk.jar").exists());
		assertFalse(project.getFile("WebContent/WEB-INF/tld/zk.tld").exists());
		assertFalse(project.getFile("WebContent/Q&A.zul").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/zk.xml").exists());
		assertTrue(project.getFile("WebContent/WEB-INF/web.xml").exists());
		assertFalse(project.getFolder("srczk").exists());
		assertFalse(srczkOnBuildPath());
	}
}
