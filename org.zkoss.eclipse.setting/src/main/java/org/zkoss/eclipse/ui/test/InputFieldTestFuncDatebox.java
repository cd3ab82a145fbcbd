/*
 * Test function whose input is a drop-down date picker, initialised from getDefaultValue and read
 * back as a Date.
 */
package org.zkoss.eclipse.ui.test;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;

public abstract class InputFieldTestFuncDatebox extends
		InputFieldTestFunc<Date> {
	protected DateTime datebox;

	protected InputField<Date> getInputField() {
		return new InputField<Date>() {

			public Date getValue() {
				// Starting from the current instant, only year, month and day are replaced, so the
				// result keeps the time of day at which getValue runs: picking 2004-04-21 at 15:30
				// gives 2004-04-21 15:30.
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, datebox.getYear());
				cal.set(Calendar.MONTH, datebox.getMonth());
				cal.set(Calendar.DATE, datebox.getDay());
				return cal.getTime();
			}

			public Control prepareInputUI(Composite parent) {
				datebox = new DateTime(parent, SWT.DROP_DOWN);
				Date value = getDefaultValue();
				Calendar cal = Calendar.getInstance();
				cal.setTime(value);
				int year = cal.get(Calendar.YEAR);
				int month = cal.get(Calendar.MONTH);
				int day = cal.get(Calendar.DATE);
				datebox.setDate(year, month, day);
				return datebox;
			}

		};
	}
}
