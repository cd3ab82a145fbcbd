/*
 * Example project property page that places a string, an integer and a boolean field editor, bound
 * to the EXAMPLE1 to EXAMPLE3 preference keys, under an explanatory label. loadDefaultToStore
 * resets exactly those three keys to their defaults.
 */
package org.zkoss.eclipse.setting.ui.properties;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;
import org.zkoss.eclipse.setting.preference.Preference;

/**
 * This is example page, which shows how to add FieldEditors to the Project Property Page
 */
public class ExampleProjectPropertyPage extends ProjectPropertyPage {

	StringFieldEditor example1;
	IntegerFieldEditor example2;
	BooleanFieldEditor example3;

	public ExampleProjectPropertyPage(){
		// FLAT passes the FieldEditorPreferencePage layout style to the base page, so all editors
		// share a single grid.
		super(FieldEditorPreferencePage.FLAT);
	}

	protected void initialContents() {
		// Overriding initialContents, rather than initialJavaContents, means these fields appear
		// whether or not the element is a Java project.
		new Label(getFieldEditorParent(), SWT.NONE).setText(SettingMsg.CommonLabel_ThisIsExamplePreferencePage);
		{
			example1 = new StringFieldEditor(SettingPreferences.EXAMPLE1.getName(), 
					"A String :", 10, getFieldEditorParent());
			// A blank value passes validation instead of marking the page invalid.
			example1.setEmptyStringAllowed(true);
		}
		{
			example2 = new IntegerFieldEditor(SettingPreferences.EXAMPLE2.getName(),
					"A Integer :", getFieldEditorParent(), 4);
			// The trailing 4 in the constructor is the text width limit. Values outside 30..1000
			// make the editor invalid, so 25 or 1001 is rejected.
			example2.setValidRange(30, 1000);
		}
		example3 = new BooleanFieldEditor(SettingPreferences.EXAMPLE3.getName(),
				": A Boolean",
				getFieldEditorParent());
		// addField registers each editor with the page so it loads from and stores to the
		// preference store. An editor that is only constructed would be shown but never saved.
		addField(example1);
		addField(example2);
		addField(example3);

	}

	protected void afterInitialContents() {
		//Not necessary for this page
	}

	@Override
	protected void loadDefaultToStore(IZKPreferenceStore store) {
		Preference.applyDefault(store, new Preference[]{ 
				SettingPreferences.EXAMPLE1,
				SettingPreferences.EXAMPLE2,
				SettingPreferences.EXAMPLE3			
		});
	}


}
