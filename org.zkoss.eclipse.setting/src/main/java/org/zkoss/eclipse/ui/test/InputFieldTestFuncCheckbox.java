/*
 * Test function whose input is a checkbox, initially set from getDefaultValue; getValue reports
 * whether it is checked at the moment it is read.
 */
package org.zkoss.eclipse.ui.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class InputFieldTestFuncCheckbox extends
		InputFieldTestFunc<Boolean> {
	protected Button checkbox;

	protected InputField<Boolean> getInputField() {
		return new InputField<Boolean>() {

			public Boolean getValue() {
				return checkbox.getSelection();
			}

			public Control prepareInputUI(Composite parent) {
				checkbox = new Button(parent, SWT.CHECK);
				// A null default throws NullPointerException when it is unboxed here.
				checkbox.setSelection(getDefaultValue());
				return checkbox;
			}

		};
	}
}
