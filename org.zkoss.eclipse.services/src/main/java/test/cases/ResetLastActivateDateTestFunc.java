/*
 * Test function that lets a date be picked and stores it as the last-activate preference, in epoch
 * milliseconds.
 */
package test.cases;

import java.util.Date;

import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncDatebox;

public class ResetLastActivateDateTestFunc extends InputFieldTestFuncDatebox {

	protected String getTitle() {
		return "Reset LAST_ACTIVATE";
	}

	@Override
	protected Date getDefaultValue() {
		// Fixed default timestamp in epoch milliseconds, shown as the initial date.
		return new Date(1225468800000L);
	}

	@Override
	protected void doPerform(Date newValue) {
		ServicesPreferences.CONF_LAST_ACTIVATE_DATE.setLong(newValue.getTime());
	}

}
