/*
 * Drives two developer UI entries through the workbench. An action opens a dialog whose labels
 * must show the setting bundle's version and the value of Platforms.getVersion(). A preference
 * page opened by its id must be selected with the expected class.
 */
package org.zkoss.eclipse.tests.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;
import org.zkoss.eclipse.util.Platforms;
import org.zkoss.eclipse.tests.Fixtures;

/** The developer pieces: the setting test-function dialog and the layout demo preference page. */
public class DeveloperTest {

	@Test
	public void testFunctionDialogShowsTheVersions() throws Exception {
		Fixtures.runAction("test.OpenSettingTestFuncsDialogAction");
		// The shell is found by its title, with 10 as the limit passed to waitForShell; null means
		// no such shell appeared.
		Shell dialog = Fixtures.waitForShell(10, s -> "Setting Test Dialog".equals(s.getText()));
		assertNotNull("the test-function dialog did not open", dialog);
		Fixtures.ui(() -> {
			List<String> labels = new ArrayList<>();
			for (Control c : Fixtures.controls(dialog, Label.class))
				labels.add(((Label) c).getText());
			// The dialog is closed before the asserts, so a failing check still leaves no dialog
			// open for the next test.
			dialog.close();
			assertTrue(labels.toString(), labels.contains(
					Platform.getBundle("org.zkoss.eclipse.setting").getVersion().toString()));
			assertTrue(labels.toString(), labels.contains(Platforms.getVersion()));
		});
	}

	@Test
	public void demoPreferencePageShows() {
		Fixtures.ui(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					"org.zkoss.eclipse.setting.test.DemoPreferencePage", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			// The page id and the class name differ: the dialog is opened by the registered id,
			// while the check is on the class the selected page actually has.
			assertEquals("test.DemoPreferencePage", dialog.getSelectedPage().getClass().getName());
			dialog.close();
		});
	}
}
