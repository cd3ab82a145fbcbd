/*
 * Test function that reports the studio version from the SettingPlugin singleton. The version is
 * the default field value and, on perform, is written to the inherited label whatever text was
 * entered.
 */
package test;

import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncLabel;
import org.zkoss.eclipse.util.Platforms;

public class DisplayStudioVersionTestFunc extends InputFieldTestFuncLabel {

	@Override
	protected void doPerform(String newValue) {
		Platforms.getVersion();
		label.setText(SettingPlugin.getDefault().getZKStudioVersion());
	}

	@Override
	protected String getTitle() {
		return "Current Studio Version";
	}

	@Override
	protected String getDefaultValue() {
		return SettingPlugin.getDefault().getZKStudioVersion();
	}

}
