/*
 * Drives the ZK sample-code new-file wizard through its widgets. It checks which samples the
 * palette lists and how the find box narrows them. It also checks when Finish is enabled and which
 * files a finish writes into a Java project. Before each test, an extra sample parcel is written
 * to disk and imported into emptied storage, next to the unpacked shipped parcels, and a fresh
 * Java project is made. After each test, a dialog that is still open is closed and the project is
 * deleted. Widget access goes through Fixtures.ui, and the open dialog lives in one static field
 * that every helper reads.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.ParcelManagerHelper;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.ui.tempalte.SampleCodeSelectionPage;
import org.zkoss.eclipse.zks.ui.tempalte.SampleCodeSelectionWizard;

/**
 * File &gt; New &gt; ZK &gt; ZK Sample Code over the shipped sample parcel and one imported beside it: the palette,
 * its filter, the page's finish check, and the files written into the project.
 */
public class SampleCodeWizardTest {

	private IProject project;
	/**
	 * Static so the static helpers and lambdas can reach it, and volatile because the test thread
	 * polls dialog.getShell() while the UI thread closes the dialog.
	 */
	private static volatile WizardDialog dialog;

	/**
	 * A parcel of two samples in a category no definition names ("misc", so one drawer MISC), one without
	 * keywords, and a template of another type that the sample-code manager leaves out; Tree writes a file at the
	 * project's root.
	 */
	@Before
	public void importSecondParcel() throws Exception {
		// The storage is emptied first, and then unpackIfManagerIsEmpty refills the now empty
		// managers with the shipped parcels. That refill is where the palette's Basic and Forms
		// drawers with Hello World and Login Form come from.
		IZKStorage storage = Archives.emptyStorage();
		ParcelManagerHelper.unpackIfManagerIsEmpty();
		File parcel = new File(Archives.dir(), "more");
		parcel.mkdirs();
		Files.write(new File(parcel, "meta.properties").toPath(), "package_type=SAMPLE_CODE\npackage_name=more\n".getBytes());
		// Tree is the only template with a resource and a fileout, whose output
		// ${prjname}/tree.txt lands at the project root. Chart has no keywords, so only its name
		// can match a filter. Snippet's SNIPPET type keeps it out of the palette, which is why
		// MISC lists only Chart and Tree.
		Files.write(new File(parcel, "definition.xml").toPath(), ("<definition>"
				+ "<template name='Tree' type='SAMPLE_CODE' category='misc' keywords='hierarchy'><resource id='txt' path='tree.txt'/>"
				+ "<fileout resource='txt' output='${prjname}/tree.txt' processors=''/></template>"
				+ "<template name='Chart' type='SAMPLE_CODE' category='misc'/>"
				+ "<template name='Snippet' type='SNIPPET' category='misc'/></definition>").getBytes());
		Files.write(new File(parcel, "tree.txt").toPath(), "tree".getBytes());
		// Asserted here so a rejected import fails at setup rather than showing up later as a
		// puzzling palette mismatch.
		assertTrue(storage.accept(parcel, new NullProgressMonitor()));
		project = Fixtures.createJavaProject("sampleTarget");
	}

	@After
	public void close() throws Exception {
		Fixtures.ui(() -> {
			if (dialog != null && dialog.getShell() != null && !dialog.getShell().isDisposed())
				dialog.close();
		});
		project.delete(true, null);
	}

	private SampleCodeSelectionPage open() throws Exception {
		// The wizard is looked up by id in the new-wizard registry with the project as selection.
		// Clearing the find box right after makes every test start from the full palette.
		dialog = Fixtures.openWizard(PlatformUI.getWorkbench().getNewWizardRegistry(),
				"org.zkoss.eclipse.zks.wizards.sampleCode", new StructuredSelection(project), "Sample code wizard");
		assertNotNull("the wizard did not open", dialog);
		filter("");
		// A one-element array carries the page out of the lambda, which cannot assign a local
		// variable.
		SampleCodeSelectionPage[] page = new SampleCodeSelectionPage[1];
		Fixtures.ui(() -> page[0] = (SampleCodeSelectionPage) dialog.getCurrentPage());
		return page[0];
	}

	/** Types into the page's find box. */
	private static void filter(String text) {
		Fixtures.ui(() -> {
			for (Control c : Fixtures.controls(dialog.getShell(), Text.class)) {
				((Text) c).setText(text);
				// A KeyUp event follows setText, as a key release would after typing, and every
				// Text in the shell gets the same text.
				c.notifyListeners(SWT.KeyUp, new Event());
			}
		});
	}

	private static PaletteViewer viewer(SampleCodeSelectionPage page) throws Exception {
		// Reads the page's private pViewer field by reflection, so renaming that field breaks
		// every helper that needs the viewer.
		Field field = SampleCodeSelectionPage.class.getDeclaredField("pViewer");
		field.setAccessible(true);
		return (PaletteViewer) field.get(page);
	}

	/** The drawers and their samples, e.g. "Basic[Hello World] Forms[Login Form]". */
	private static String palette(SampleCodeSelectionPage page) throws Exception {
		PaletteViewer viewer = viewer(page);
		StringBuilder sb = new StringBuilder();
		Fixtures.ui(() -> {
			for (Object drawer : viewer.getPaletteRoot().getChildren()) {
				// Drawers are separated by one space and entries by commas, with a comma only when
				// the last character is not '['. For MISC holding Chart and Tree this gives
				// "MISC[", then "Chart", then ",Tree", then "]". A drawer without entries prints
				// as "MISC[]".
				sb.append(sb.length() > 0 ? " " : "").append(((PaletteEntry) drawer).getLabel()).append('[');
				for (Object entry : ((PaletteContainer) drawer).getChildren())
					sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(((PaletteEntry) entry).getLabel());
				sb.append(']');
			}
		});
		return sb.toString();
	}

	/** Clicks the sample in the palette (null: clicks beside every sample). */
	private static void choose(SampleCodeSelectionPage page, String label) throws Exception {
		PaletteViewer viewer = viewer(page);
		Fixtures.ui(() -> {
			// Deselecting first means a null or unknown label leaves nothing selected, because
			// equals against null is false for every entry.
			viewer.deselectAll();
			for (Object drawer : viewer.getPaletteRoot().getChildren())
				for (Object entry : ((PaletteContainer) drawer).getChildren())
					if (((PaletteEntry) entry).getLabel().equals(label))
						viewer.select((EditPart) viewer.getEditPartRegistry().get(entry));
		});
	}

	private static boolean canFinish() {
		boolean[] can = new boolean[1];
		Fixtures.ui(() -> can[0] = dialog.getCurrentPage().getWizard().canFinish());
		return can[0];
	}

	private static String read(IFile file) throws Exception {
		return new String(file.getContents(true).readAllBytes());
	}

	@Test
	public void paletteShowsTheSamplesOfEveryParcelAndFilters() throws Exception {
		SampleCodeSelectionPage page = open();
		// Drawers are listed in palette order. The filter matches case-insensitively on names
		// ("LOGIN" finds Login Form), on keywords ("hierarchy" appears only in Tree's keywords)
		// and on name prefixes ("char" finds Chart). Drawers left without a match disappear.
		assertEquals("Basic[Hello World] Forms[Login Form] MISC[Chart,Tree]", palette(page));
		filter("LOGIN");
		assertEquals("Forms[Login Form]", palette(page));
		filter("hierarchy");
		assertEquals("MISC[Tree]", palette(page));
		filter("char");
		assertEquals("MISC[Chart]", palette(page));
	}

	@Test
	public void finishNeedsASampleAndAProject() throws Exception {
		SampleCodeSelectionPage page = open();
		assertFalse(canFinish());
		choose(page, "Hello World");
		assertTrue(canFinish());
		choose(page, null);
		assertFalse(canFinish());
		// With the project cleared, a selected sample is no longer enough for Finish.
		Fixtures.ui(() -> ((SampleCodeSelectionWizard) page.getWizard()).setSelectedJavaProject(null));
		choose(page, "Hello World");
		assertFalse(canFinish());
	}

	@Test
	public void finishWritesTheSampleAndAsksBeforeReplacing() throws Exception {
		choose(open(), "Hello World");
		Fixtures.ui(() -> Fixtures.press(dialog.getShell(), "&Finish"));
		IFile zul = project.getFile("WebContent/helloworld.zul");
		IFile java = project.getFile("src/org/zkoss/sample/HelloWorld.java");
		assertTrue(read(zul), read(zul).contains("<window title=\"Hello World\""));
		// The generated class contains the project's name, so the template's project variables
		// were substituted.
		assertTrue(read(java), read(java).contains("public class HelloWorld {") && read(java).contains("project sampleTarget"));

		// Both generated files now exist with other content, so the second finish has to ask about
		// each of them.
		zul.setContents(new ByteArrayInputStream("mine".getBytes()), true, false, null);
		java.setContents(new ByteArrayInputStream("mine".getBytes()), true, false, null);
		choose(open(), "Hello World");
		// Pressed asynchronously so this thread stays free to answer the Replace questions that
		// the press raises.
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog.getShell(), "&Finish"));
		// "No" goes to the first question and "Yes" to the second. Since the zul keeps "mine" and
		// the Java class is regenerated, the zul file is the one asked about first.
		for (String answer : new String[] { "No", "Yes" }) {
			Shell ask = Fixtures.waitForShell(10, s -> "Replace".equals(s.getText()));
			assertNotNull("no question before replacing", ask);
			Fixtures.ui(() -> Fixtures.press(ask, answer));
		}
		// Waits up to 100 × 100 ms, or 10 s, for the wizard's shell to go away before reading the
		// files.
		for (int i = 0; i < 100 && dialog.getShell() != null; i++)
			Thread.sleep(100);
		assertEquals("mine", read(zul));
		assertTrue(read(java), read(java).contains("public class HelloWorld {"));
	}

	@Test
	public void finishWritesAFileAtTheProjectRoot() throws Exception {
		choose(open(), "Tree");
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> Fixtures.press(dialog.getShell(), "&Finish"));
		for (int i = 0; i < 100 && dialog.getShell() != null; i++)
			Thread.sleep(100);
		// Tree's ${prjname}/tree.txt output resolves to the file tree.txt directly under the
		// project, holding the resource's text.
		assertEquals("tree", read(project.getFile("tree.txt")));
	}
}
