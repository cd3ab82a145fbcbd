/*
 * Builds a wizard page that lets the user pick a ZK archive as a single file or as a directory and
 * exposes the chosen path. createControl makes a three-column panel and delegates to
 * renderLocalArchiveImportGroup, which builds a four-column group holding a text field, a spacer
 * and two push buttons. Each button opens its own native dialog, starting in the folder held by
 * the WS_LAST_FOLDER preference, and copies a non-empty result into the shared text field before
 * marking the page complete. The owning wizard reads the final value through getSelectedPath.
 */
package org.zkoss.eclipse.zks.ui.wizards;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.zks.ZKsMsg;

/**
 * ZK archive chooser
 */
public class SelectZKArchiveWizardPage extends WizardPage{

	private static final Logger logger = Logger
			.getLogger(SelectZKArchiveWizardPage.class);

	private Button fileImportBtn;
	private Button dirImportBtn;
	/**
	 * Shared by both button listeners, which write into it, and by getSelectedPath, which reads
	 * it; it is only assigned once createControl has run.
	 */
	private Text text;
	
	public SelectZKArchiveWizardPage(String pageName, String title, ImageDescriptor imgDesc) {
		super(pageName, title, imgDesc);
		setDescription(ZKsMsg.CommonLabel_ImportFileFromLocalFile);
	}

	// returns true when the string is not empty
	private static boolean checkEmpty(String str) {
		if (str != null && str.length() > 0)
			return true;
		return false;
	}

	/**
	 * Sets the panel as the page control before filling it, so the wizard owns the panel even
	 * though the widgets are added afterwards.
	 */
	public void createControl(final Composite parent) {
		Composite panel = new Composite(parent, SWT.NONE);
		setControl(panel);
		
		GridData fileSelectionData = new GridData(GridData.FILL_HORIZONTAL);
		panel.setLayoutData(fileSelectionData);

		GridLayout fileSelectionLayout = new GridLayout();
		fileSelectionLayout.numColumns = 3;
		fileSelectionLayout.makeColumnsEqualWidth = false;
		fileSelectionLayout.marginWidth = 0;
		fileSelectionLayout.marginHeight = 0;
		panel.setLayout(fileSelectionLayout);

		renderLocalArchiveImportGroup(panel);
	
		// Passing null to moveAbove places the panel above all of its siblings in the parent.
		panel.moveAbove(null);
	}


	private void renderLocalArchiveImportGroup(Composite panel) {
		// Layout arithmetic for the four-column group: the text field spans all 4 columns and
		// fills the first row; the spacer spans 4 - 2 = 2 columns; the two buttons take one column
		// each, so the second row is 2 + 1 + 1 = 4 columns.
		int columns = 4;
		
	
		Group group = fieldBlockGroup(panel, ZKsMsg.SelectZKArchiveWizardPage_SelectArchive, columns);
		text = getTextControl(group, columns);
		fillBlank(group, columns - 2);
		
		// The leading "&" makes the label's first character the button's keyboard mnemonic. A
		// cancelled dialog yields null, which checkEmpty rejects, so the text field and page state
		// stay as they were.
		fileImportBtn = declareButton(group, "&" + ZKsMsg.SelectZKArchiveWizardPage_FileImport, new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String src = openFileDialog(fileImportBtn.getShell());
				if (checkEmpty(src)) {
					text.setText(src);
					setPageComplete(true);
				}
			}
		});
		dirImportBtn = declareButton(group, "&" + ZKsMsg.SelectZKArchiveWizardPage_DirectoryImport, new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				String src = openDirectoryDialog(dirImportBtn.getShell());
				if (checkEmpty(src)) {
					text.setText(src);
					setPageComplete(true);
				}
			}
		});
	}

	
	/**
	 * Returns whatever the text field holds, so a path the user typed by hand counts the same as a
	 * chosen one, and an untouched field gives an empty string.
	 */
	public String getSelectedPath(){
		return text.getText();
	}
	
	private void fillBlank(Composite parent, int column) {
		Label blank = new Label(parent, SWT.SHADOW_IN);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = column;
		gd.verticalSpan = 1;
		blank.setLayoutData(gd);
		blank.setFont(parent.getFont());
	}
	
	private Text getTextControl(Composite parent, int columns) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = columns;
		gd.verticalSpan = 1;
		text.setLayoutData(gd);
		text.setFont(parent.getFont());
		return text;
	}
	
	private Group fieldBlockGroup(Composite parent, String label, int columns) {
		Group group = new Group(parent, SWT.SHADOW_IN);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL));
		group.setLayout(new GridLayout(columns, false));
		group.setText(label);
		return group;
	}

	private static Button declareButton(Composite parent,
			String text, SelectionListener listener) {
		Button btn = new Button(parent, SWT.PUSH);
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_CENTER);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		btn.setLayoutData(gd);
		btn.setText(text);
		btn.setFont(parent.getFont());
		btn.addSelectionListener(listener);
		return btn;
	}
	
	/**
	 * Starts browsing in the folder from the WS_LAST_FOLDER preference and returns the chosen
	 * directory, or null when the dialog is cancelled.
	 */
	private String openDirectoryDialog(Shell parent) {
		String parentDir = SettingPreferences.WS_LAST_FOLDER.getString(); 
		DirectoryDialog dialog = new DirectoryDialog(parent);
		dialog.setFilterPath(parentDir);
		dialog.setMessage(ZKsMsg.SelectZKArchiveWizardPage_SelectDestinationDirectory);
		return dialog.open();
	}
	
	/**
	 * Works like openDirectoryDialog but picks a single file; the title is set with setText,
	 * whereas the directory dialog uses setMessage.
	 */
	private String openFileDialog(Shell parent) {
		String parentDir = SettingPreferences.WS_LAST_FOLDER.getString();
		FileDialog dialog = new FileDialog(parent);
		dialog.setFilterPath(parentDir);
		dialog.setText(ZKsMsg.SelectZKArchiveWizardPage_SelectDestinationFile);
		return dialog.open();
	}
}
