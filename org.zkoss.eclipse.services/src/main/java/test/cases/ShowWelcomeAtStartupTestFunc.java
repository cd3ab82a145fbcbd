/*
 * Test function bound to the show-welcome-at-startup preference. The checkbox starts from the
 * stored flag, and performing writes the chosen value back.
 */
package test.cases;

import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncCheckbox;

public class ShowWelcomeAtStartupTestFunc extends InputFieldTestFuncCheckbox {

	@Override
	protected void doPerform(Boolean newValue) throws Exception {
		// Unboxes the checkbox value and stores it as a primitive boolean.
		ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_STARTUP.setBoolean(newValue.booleanValue());
	}

	protected String getTitle() {
		return "show Welcome";
	}

	@Override
	protected Boolean getDefaultValue() {
		return ServicesPreferences.CONF_SHOW_WELCOMEPAGE_AT_STARTUP.getBoolean();
	}

}
