/*
 * Opens a Java project's example property page, fills in its two text fields and its checkbox, and
 * checks that OK writes them to the project-scope preference node and its .settings file. It then
 * reopens the page to see the values read back. A fresh project is made before each test and
 * deleted after it. The open, checkbox and texts helpers reach the dialog and its controls.
 */
package org.zkoss.eclipse.tests.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.setting.ui.properties.ExampleProjectPropertyPage;
import org.zkoss.eclipse.tests.Fixtures;

/**
 * Project > Properties > ZK Example on a Java project: OK stores the three values in the project's
 * preferences, and the page shows them again when opened anew.
 */
public class ExamplePropertyPageTest {

	private IProject project;

	@Before
	public void createProject() throws Exception {
		project = Fixtures.createJavaProject("examplePage");
	}

	@After
	public void deleteProject() throws Exception {
		// Deleting with force true tolerates a workspace that is out of sync with disk, so each
		// run starts from a new project of the same name.
		project.delete(true, null);
	}

	@Test
	public void valuesRoundTripThroughProjectPreferences() {
		Fixtures.ui(() -> {
			PreferenceDialog dialog = open();
			PreferencePage page = (PreferencePage) dialog.getSelectedPage();
			assertTrue(page instanceof ExampleProjectPropertyPage);
			assertTrue(texts(page.getControl(), Label.class).contains("This is an example preference page."));
			// The two fields are taken in the order controls returns them; the asserts below show
			// the first is stored as example1 and the second as example2.
			List<Control> fields = Fixtures.controls(page.getControl(), Text.class);
			((Text) fields.get(0)).setText("hello");
			((Text) fields.get(1)).setText("500");
			checkbox(page).setSelection(true);
			assertTrue(page.performOk());
			dialog.close();

			IEclipsePreferences node = new ProjectScope(project).getNode("org.zkoss.eclipse.setting");
			assertEquals("hello", node.get("example1", null));
			assertEquals("500", node.get("example2", null));
			assertEquals("true", node.get("example3", null));
			// The node alone could hold the values in memory; the prefs file under .settings shows
			// they were also written to disk.
			assertTrue(project.getFile(".settings/org.zkoss.eclipse.setting.prefs").exists());

			dialog = open();
			page = (PreferencePage) dialog.getSelectedPage();
			assertEquals(List.of("hello", "500"), texts(page.getControl(), Text.class));
			assertTrue(checkbox(page).getSelection());
			dialog.close();
		});
	}

	private PreferenceDialog open() {
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project,
				"org.zkoss.eclipse.setting.properties.example", null, null);
		// With blocking off, open returns at once instead of running the event loop until the
		// dialog closes, so the caller can go on to drive it.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static Button checkbox(PreferencePage page) {
		// Returns the first button with the CHECK style, or null when the page has none.
		for (Control c : Fixtures.controls(page.getControl(), Button.class))
			if ((c.getStyle() & SWT.CHECK) != 0)
				return (Button) c;
		return null;
	}

	private static List<String> texts(Control root, Class<?> type) {
		List<String> texts = new ArrayList<>();
		for (Control c : Fixtures.controls(root, type))
			texts.add(c instanceof Label ? ((Label) c).getText() : ((Text) c).getText());
		return texts;
	}
}
