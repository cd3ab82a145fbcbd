/*
 * Builds a preference page with a proxy subsection holding an enable checkbox and address and port
 * text fields, each keyed by a proxy preference name. initialContents creates and registers the
 * editors, and afterInitialContents then rebinds each one to the plugin's configuration preference
 * store and reloads it, so that hook must run after the editors exist. Saving writes the
 * configuration store first and stops with false if that fails, otherwise it defers to the
 * superclass save. Restoring defaults touches only two error-log preferences in the configuration
 * store.
 */
package org.zkoss.eclipse.services.ui.preference;

import java.io.IOException;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.zkoss.eclipse.services.ServicesPreferences;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;
import org.zkoss.eclipse.setting.preference.Preference;
import org.zkoss.eclipse.setting.ui.preferences.WorkspacePreferencePage;

public class ServicesPreferencesPage extends WorkspacePreferencePage {

	BooleanFieldEditor proxyEnable;
	StringFieldEditor proxyUrl;
	StringFieldEditor proxyPort;
	Text reporterId;
	Composite reporterIdComps;

	public ServicesPreferencesPage() {
		// GRID lays the field editors out in a shared grid of label and control columns.
		super(GRID);
	}

	protected void initialContents() {
		// Proxy Group
		Composite proxySection = createSubsection(getFieldEditorParent(),
				"Optional Proxy Setting", 1, 2);

		proxyEnable = new BooleanFieldEditor(
				ServicesPreferences.CONF_AGENT_PROXY_ENABLE.getName(),
				"Use the proxy", proxySection);
		addField(proxyEnable);

		proxyUrl = new StringFieldEditor(
				ServicesPreferences.CONF_AGENT_PROXY_ADDRESS.getName(),
				"Proxy Url", proxySection);
		addField(proxyUrl);
		proxyPort = new StringFieldEditor(
				ServicesPreferences.CONF_AGENT_PROXY_PORT.getName(), "port",
				proxySection);
		addField(proxyPort);

	}

	protected void afterInitialContents() {
		proxyEnable.setPreferenceStore(SettingPlugin.getDefault()
				.getZKPreferenceProvider()
				.getConfigurationPreferenceStore());
		// load reads the value from the store just set, so the checkbox shows the configuration
		// store's value rather than nothing.
		proxyEnable.load();
		proxyUrl.setPreferenceStore(SettingPlugin.getDefault()
				.getZKPreferenceProvider()
				.getConfigurationPreferenceStore());
		proxyUrl.load();
		proxyPort.setPreferenceStore(SettingPlugin.getDefault()
				.getZKPreferenceProvider()
				.getConfigurationPreferenceStore());
		proxyPort.load();
	}

  /**
   * Entendiendo que esta página puede tener el elemento initialContents
   * sobre el cual deben colgarse otros componentes, el proceso de almacenamiento
   * resulta en persistir los valores de otros preference store.
   *    
   * @see org.zkoss.eclipse.setting.ui.preferences.WorkspacePreferencePage#saveStore(org.zkoss.eclipse.setting.preference.IZKPreferenceStore)
   */
	protected boolean saveStore(IZKPreferenceStore store) {
		try {
			SettingPlugin.getDefault().getZKPreferenceProvider()
					.getConfigurationPreferenceStore().save();
		} catch (IOException e) {
			// The stack trace is printed and false is returned, so the superclass save below is
			// skipped when the configuration store cannot be written.
			e.printStackTrace();
			return false;
		}

		return super.saveStore(store);
	}

	protected void loadDefaultToStore(IZKPreferenceStore store) {
		// The store argument is not used: defaults go to the configuration store, and only for the
		// two error-log preferences, so the three proxy fields keep their values here.
		Preference.applyDefault(SettingPlugin.getDefault()
				.getZKPreferenceProvider().getConfigurationPreferenceStore(),
				new Preference[] { ServicesPreferences.CONF_ERROR_LOG_REPORT,
						ServicesPreferences.CONF_LAST_ERRLOG_REPORT_DATE });
	}


}
