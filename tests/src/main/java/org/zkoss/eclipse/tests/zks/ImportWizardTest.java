/*
 * Runs the registered ZK archive import wizard on a demo war made for the test and checks the
 * parcel that lands in the storage. finish types the archive path into the wizard's editable text
 * fields and presses Finish. The test then reads the single demo parcel back.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.ParcelMeta;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

/** File > Import > ZK > ZK Archive: the archive typed into the page becomes a parcel on Finish. */
public class ImportWizardTest {

	/** Types the path into the open import wizard and presses Finish. */
	static void finish(Shell wizard, File archive) {
		Fixtures.ui(() -> {
			// Every editable text field gets the path; read-only ones are skipped.
			for (Control c : Fixtures.controls(wizard, Text.class))
				if ((c.getStyle() & SWT.READ_ONLY) == 0)
					((Text) c).setText(archive.getPath());
			// The ampersand marks the mnemonic, so the button's label is matched with it as
			// written.
			Fixtures.press(wizard, "&Finish");
		});
	}

	@Test
	public void importsTheChosenArchive() throws Exception {
		// Emptying the storage first makes the demo parcel read below the one this import created.
		IZKStorage storage = Archives.emptyStorage();
		File demo = Archives.demoWar(Archives.dir());
		WizardDialog wizard = Fixtures.openWizard(PlatformUI.getWorkbench().getImportWizardRegistry(),
				"org.zkoss.eclipse.zks.wizards.importArchive", StructuredSelection.EMPTY, "ZK Archive Import");
		assertNotNull("the import wizard did not open", wizard);
		finish(wizard.getShell(), demo);
		IZKParcel parcel = storage.getZKParcelManager(ParcelTypes.ZK_DEMO).getAll().iterator().next();
		assertEquals("zkdemo.war", parcel.getParcelId());
		assertEquals("ZK Demo Distribution Official Release", parcel.getMetaInfo().get(ParcelMeta.PACKAGE_DESC_KEY));
	}
}
