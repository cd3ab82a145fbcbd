/*
 * Test function whose input is a bordered single-line text box prefilled with getDefaultValue;
 * getValue returns whatever text the box holds when perform runs.
 */
package org.zkoss.eclipse.ui.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class InputFieldTestFuncTextbox extends
		InputFieldTestFunc<String> {
	protected Text text;

	protected InputField<String> getInputField() {
		return new InputField<String>() {

			public String getValue() {
				return text.getText();
			}

			public Control prepareInputUI(Composite parent) {
				text = new Text(parent, SWT.BORDER | SWT.SINGLE);
				text.setText(getDefaultValue());
				return text;
			}

		};
	}
}
