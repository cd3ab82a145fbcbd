/*
 * Drives the ZK Storage view through SWT events. Setup imports two releases into emptied storage,
 * clears the default package, reopens the view and finds its tree by the storage label on the
 * first item. Tests expand every node to read the labels and fire selection, menu and
 * default-selection events. They also run toolbar actions and change the storage or the ZKs
 * project directly to see the tree follow. Storage changes reach the view asynchronously, so
 * several tests wait 500 ms before reading.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

/** The ZK Storage view: its tree with counts and the actions as a user triggers them. */
public class StorageViewTest {
	static final String VIEW = "org.zkoss.eclipse.zks.views.storage_view";

	private IZKStorage storage;
	private IViewPart view;
	private Tree tree;

	/** Opens the view anew (it reads the service URL when it is made). */
	static IViewPart openView() {
		IViewPart[] view = new IViewPart[1];
		Fixtures.ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			// A view that is already open is hidden first, because showView would otherwise return
			// the existing instance.
			IViewPart old = page.findView(VIEW);
			if (old != null)
				page.hideView(old);
			try {
				view[0] = page.showView(VIEW);
			} catch (Exception e) {
				// The checked exception from showView is wrapped because the lambda cannot throw
				// it.
				throw new RuntimeException(e);
			}
		});
		return view[0];
	}

	/** The action of the view's toolbar with this text. */
	static IAction toolbarAction(IViewPart view, String text) {
		// Only action items are compared, by their text, and the first match wins. Returns null
		// when no toolbar action has that text.
		for (IContributionItem item : view.getViewSite().getActionBars().getToolBarManager().getItems())
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText()))
				return ((ActionContributionItem) item).getAction();
		return null;
	}

	@Before
	public void openWithParcels() throws Exception {
		storage = Archives.emptyStorage();
		File dir = Archives.dir();
		storage.accept(Archives.binaryZip(dir, "5.0.9"), new NullProgressMonitor());
		storage.accept(Archives.binaryZip(dir, "5.0.10"), new NullProgressMonitor());
		// With no default set, no parcel label carries the "(Default)" suffix at the start of a
		// test.
		SettingPreferences.WS_DEFAULT_ZKPACKAGE.setString("");
		view = openView();
		Fixtures.ui(() -> {
			// The workbench shell can hold several trees, so the one whose first item is the
			// storage node is taken.
			for (Object c : Fixtures.controls(view.getViewSite().getShell(), Tree.class))
				if (((Tree) c).getItemCount() > 0 && ZKsMsg.CommonLabel_ZKStorage.equals(((Tree) c).getItem(0).getText()))
					tree = (Tree) c;
		});
		assertNotNull("no storage tree", tree);
	}

	@After
	public void closeView() {
		Fixtures.ui(() -> view.getViewSite().getPage().hideView(view));
	}

	private static void expand(TreeItem item) {
		Event e = new Event();
		// The Expand event is sent before setExpanded, which fires no event itself, so listeners
		// that fill children lazily run first.
		e.item = item;
		item.getParent().notifyListeners(SWT.Expand, e);
		item.setExpanded(true);
	}

	/** The labels below the storage node, each manager followed by its parcels. */
	private List<String> labels() {
		List<String> labels = new ArrayList<>();
		Fixtures.ui(() -> {
			TreeItem root = tree.getItem(0);
			expand(root);
			for (TreeItem manager : root.getItems()) {
				expand(manager);
				labels.add(manager.getText());
				for (TreeItem parcel : manager.getItems())
					labels.add(" " + parcel.getText().trim());
			}
		});
		return labels;
	}

	private TreeItem parcelItem(String label) {
		for (TreeItem manager : tree.getItem(0).getItems())
			for (TreeItem parcel : manager.getItems())
				if (parcel.getText().startsWith(label))
					return parcel;
		return null;
	}

	private void select(TreeItem item) {
		tree.setSelection(item);
		Event e = new Event();
		e.item = item;
		// setSelection fires no event, so a Selection event is sent for the view's listeners.
		tree.notifyListeners(SWT.Selection, e);
	}

	@Test
	public void showsManagersWithCountsAndSetsTheDefault() throws Exception {
		// Managers show their parcel counts, and releases are listed with 5.0.10 ahead of 5.0.9.
		assertEquals("[Sample Codes (0), Web Resource (0), ZK Demos (0), ZK Releases (2), "
				+ " zk-bin-5.0.10,  zk-bin-5.0.9]", labels().toString());

		// the context menu of a release offers "Set Default ZK Package"
		Fixtures.ui(() -> {
			select(parcelItem("zk-bin-5.0.9"));
			// The Show event lets the menu's listeners fill in its items before they are searched.
			tree.getMenu().notifyListeners(SWT.Show, new Event());
			for (MenuItem item : tree.getMenu().getItems())
				if ("Set Default ZK Package".equals(item.getText()))
					item.notifyListeners(SWT.Selection, new Event());
		});
		assertEquals("zk-bin-5.0.9", SettingPreferences.WS_DEFAULT_ZKPACKAGE.getString());
		assertTrue(labels().toString(), labels().contains(" zk-bin-5.0.9  (Default)"));

		// a double-click makes another release the default
		Fixtures.ui(() -> {
			TreeItem item = parcelItem("zk-bin-5.0.10");
			select(item);
			Event e = new Event();
			e.item = item;
			// DefaultSelection is what a double-click sends.
			tree.notifyListeners(SWT.DefaultSelection, e);
		});
		assertEquals("zk-bin-5.0.10", SettingPreferences.WS_DEFAULT_ZKPACKAGE.getString());
	}

	@Test
	public void refreshShowsWhatChangedInTheZKsProject() throws Exception {
		// Removes the parcel's folder in the workspace, and the refresh action recounts ZK
		// Releases from 2 to 1.
		storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.0.9").getRoot().delete(true, null);
		Fixtures.ui(() -> toolbarAction(view, ZKsMsg.ZKStorageView_RefreshZKsView).run());
		assertTrue(labels().toString(), labels().contains("ZK Releases (1)"));
	}

	@Test
	public void parcelCopiedIntoTheZKsProjectShowsOnItsRefresh() throws Exception {
		labels(); // the tree open down to the parcels
		// a release folder with its meta.properties copied into ZKs/ZKReleases by hand
		IZKParcelManager releases = storage.getZKParcelManager(ParcelTypes.ZK_RELEASE);
		Path from = releases.get("zk-bin-5.0.9").getRoot().getLocation().toFile().toPath();
		Path to = from.resolveSibling("zk-copy");
		// Files.walk yields each folder before its contents, so directories are copied, and
		// thereby created, before the files inside them.
		for (Path p : Files.walk(from).toArray(Path[]::new))
			Files.copy(p, to.resolve(from.relativize(p)));
		// Appending package_name gives the copy its own name. The leading newline keeps the new
		// line separate if the file lacks a final newline.
		Files.write(to.resolve("meta.properties"), "\npackage_name=zk-copy\n".getBytes(), StandardOpenOption.APPEND);
		// then F5 on it, which the workspace runs off the UI thread; the tree shows it and nothing is logged
		List<IStatus> logged = new ArrayList<>();
		// Every status logged during the refresh is collected, and the list must stay empty.
		ILogListener log = (status, plugin) -> logged.add(status);
		Platform.addLogListener(log);
		// Runs on the test thread, which is not the UI thread, like the F5 refresh described
		// above.
		releases.getResource().refreshLocal(IResource.DEPTH_INFINITE, null);
		Thread.sleep(500); // the view hears of it asynchronously
		Platform.removeLogListener(log);
		assertTrue(labels().toString(), labels().contains(" zk-copy"));
		assertEquals("[]", logged.toString());
	}

	@Test
	public void deletedParcelLeavesTheTree() throws Exception {
		// what the delete action does once its confirmation is answered Yes
		IZKParcel parcel = storage.getZKParcelManager(ParcelTypes.ZK_RELEASE).get("zk-bin-5.0.9");
		// Calls the manager directly, skipping the confirmation dialog.
		parcel.getManager().delete(parcel, new NullProgressMonitor());
		Thread.sleep(500); // the view hears of it asynchronously
		assertEquals("[Sample Codes (0), Web Resource (0), ZK Demos (0), ZK Releases (1),  zk-bin-5.0.10]",
				labels().toString());
	}

	@Test
	public void importActionAddsTheParcelToTheTree() throws Exception {
		File war = Archives.demoWar(Archives.dir());
		// Run asynchronously because the action opens the import wizard as a dialog and would hold
		// this thread until it closed.
		PlatformUI.getWorkbench().getDisplay().asyncExec(
				() -> toolbarAction(view, ZKsMsg.CommonLabel_ImportZKArchive).run());
		Shell wizard = Fixtures.waitForShell(10, s -> ZKsMsg.ZKArchiveImportWizard_FileImportWizard.equals(s.getText()));
		assertNotNull("the import wizard did not open", wizard);
		ImportWizardTest.finish(wizard, war);
		Thread.sleep(500); // the view hears of the new parcel asynchronously
		// The demo war's parcel appears under its file name.
		assertTrue(labels().toString(), labels().contains(" zkdemo.war"));
	}
}
