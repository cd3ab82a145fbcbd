/*
 * Root project property page that shows the project's ZK version and location above a table of its
 * languages and add-ons, with a button that reloads the ZK configuration. initialJavaContents
 * builds the label and table and then fills them through refreshUI, which reads the configuration
 * from the ProjectContextRepository context. The reload button refreshes that context and then
 * calls refreshUI again. The page edits no preferences, so its default and apply controls are
 * removed or disabled.
 */
package org.zkoss.eclipse.setting.ui.properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.project.IConfigContext;
import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.IProjectContext;
import org.zkoss.eclipse.setting.project.IZKDef;
import org.zkoss.eclipse.setting.project.ProjectContextRepository;

public class ZKPropertyRootPage extends ProjectPropertyPage {

	ZKLanguageTableViewer tableviewer;
	/**
	 * versionLab is created only for Java projects, in initialJavaContents. reloadButton is
	 * created in contributeButtons.
	 */
	Label versionLab; Button reloadButton;
	public ZKPropertyRootPage(){
		super(FieldEditorPreferencePage.FLAT);
	}

	@Override
	protected void initialJavaContents() {
		versionLab = new Label(getFieldEditorParent(), SWT.NONE);
		Table table = new Table(getFieldEditorParent(), SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL
				| SWT.FULL_SELECTION);
		// FILL_BOTH lets the table take all remaining space in the page.
		GridData gd = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		tableviewer = new ZKLanguageTableViewer(table);
		// refreshUI needs versionLab and tableviewer to exist already, so it must come last.
		refreshUI();
	}
	
	@Override
    protected void contributeButtons(Composite buttonBar) {
		reloadButton = new Button(buttonBar, SWT.PUSH);
		reloadButton.setText(SettingMsg.ZKPropertyRootPage_RefreshZKLibrary);
        Dialog.applyDialogFont(reloadButton);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        reloadButton.setLayoutData(data);
        reloadButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A non-Java element shows only the message: nothing to reload.
				if(getJavaProject() == null)
					return;
				IProjectContext ipc = ProjectContextRepository.getInstance().getProjectContext(
						getJavaProject().getProject());
				// The context is refreshed before refreshUI, so the configuration that refreshUI
				// reads is the reloaded one.
				ipc.refreshConfigContext();
				ipc.getConfigContext();
				refreshUI();
			}
        });
        // Drops the Restore Defaults and Apply buttons. The reload button is the only one added,
        // and the button bar's column count is raised by one so it fits in the same row.
        noDefaultAndApplyButton();
        applyDialogFont(buttonBar);
        ((GridLayout)buttonBar.getLayout()).numColumns++;
	}
	
	/**
	 * Requires a Java project, because getJavaProject() is dereferenced. The label reads "Version:
	 * V (at L)", and L is blank when the ZK definition is not an IDefExt. Setting the table input
	 * makes the viewer rebuild its rows from the content provider.
	 */
	protected void refreshUI() {
		IProjectContext ipc = ProjectContextRepository.getInstance().getProjectContext(
				getJavaProject().getProject());
		IConfigContext config = ipc.getConfigContext();
		IZKDef df = config.getZKDef();
		String v = df.getVersion() + " (at "+ (df instanceof IDefExt ? ((IDefExt)df).getLocation() : "")+")";
		versionLab.setText( SettingMsg.CommonLabel_Version + ": " + v);
		tableviewer.setInput(config);
	}

	@Override
	protected void afterInitialContents() {
		// Disables the default and apply actions because nothing is stored. The single-column grid
		// stacks the version label above the table.
		enableDefault(false);
		enableApply(false);
		((GridLayout)getFieldEditorParent().getLayout()).numColumns = 1;
	}
	
	
	
}
