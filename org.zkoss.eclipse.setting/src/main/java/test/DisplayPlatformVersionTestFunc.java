/*
 * Test function that shows Platforms.getVersion() as its default field value and, when performed,
 * writes it to the inherited label, ignoring the entered value.
 */
package test;

import org.zkoss.eclipse.ui.test.InputFieldTestFuncLabel;
import org.zkoss.eclipse.util.Platforms;

public class DisplayPlatformVersionTestFunc extends InputFieldTestFuncLabel {

	@Override
	protected void doPerform(String newValue) {
		label.setText(Platforms.getVersion());
	}

	@Override
	protected String getTitle() {
		return "Current Platform Version";
	}

	@Override
	protected String getDefaultValue() {
		return Platforms.getVersion();
	}

}
