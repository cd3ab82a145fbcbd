package org.zkoss.eclipse.setting.ui.preferences;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

/**
 * A workbench preference page whose values are kept in the workspace store of the ZK
 * preferences.
 */
public abstract class WorkspacePreferencePage extends AbstractPreferencePage implements IWorkbenchPreferencePage {

	public WorkspacePreferencePage(int style) {
		super(style);
	}

	public void init(IWorkbench workbench) {
	}

	protected IZKPreferenceStore loadPreferenceStore() {
		return SettingPlugin.getDefault().getZKPreferenceProvider().getWorkspacePreferenceStore();
	}
}
