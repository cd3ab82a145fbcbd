/*
 * Test function that edits the resource service URL preference in a textbox. The textbox is
 * prefilled with the stored value, so performing without editing writes the same value back.
 */
package test.cases;

import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncTextbox;

public class SetResServiceURLTestFunc extends InputFieldTestFuncTextbox {

	@Override
	protected void doPerform(String newValue) {
		ServicesPreferences.CONF_RESOURCE_SERVICE_URL.setString(newValue);
	}

	protected String getTitle() {
		return "Set ResService URL";
	}

	@Override
	protected String getDefaultValue() {
		return ServicesPreferences.CONF_RESOURCE_SERVICE_URL.getString();
	}

}
