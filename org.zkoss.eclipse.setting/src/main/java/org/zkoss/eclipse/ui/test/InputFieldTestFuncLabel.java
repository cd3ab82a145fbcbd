/*
 * Test function whose input is a label showing getDefaultValue; the label cannot be edited, so
 * getValue returns that same text unless code changes it.
 */
package org.zkoss.eclipse.ui.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public abstract class InputFieldTestFuncLabel extends
		InputFieldTestFunc<String> {
	protected Label label;

	protected InputField<String> getInputField() {
		return new InputField<String>() {

			public String getValue() {
				return label.getText();
			}

			public Control prepareInputUI(Composite parent) {
				label = new Label(parent, SWT.HORIZONTAL | SWT.SHADOW_IN);
				label.setText(getDefaultValue());
				return label;
			}

		};
	}
}
