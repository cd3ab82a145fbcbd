/*
 * Adds one check box below a MessageDialog's message. The box starts in the state given to the
 * constructor. Every change is copied into the checked field, so isChecked still answers after
 * close has disposed the widgets.
 */
package org.zkoss.eclipse.services.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class CheckboxDialog extends MessageDialog {

	Button checkButton;
	String checkboxLabel;
	/**
	 * This holds the box state instead of reading checkButton, because the button is disposed once
	 * the dialog closes.
	 */
	boolean checked;

	public CheckboxDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage,
			String checkboxLabel, boolean checked, int dialogImageType, String[] dialogButtonLabels,
			int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
		this.checkboxLabel = checkboxLabel;
		this.checked = checked;
	}

	public boolean isChecked() {
		return this.checked;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		Composite compo = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		compo.setLayout(layout);

		checkButton = new Button(compo, SWT.CHECK);
		checkButton.setText(this.checkboxLabel);
		checkButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection, for example Enter on the box, is handled the same way as a
				// click.
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// The field is refreshed on every toggle, so it always matches what the user last
				// saw.
				checked = checkButton.getSelection();
			}
		});
		GridData gridData1 = new GridData(GridData.FILL_HORIZONTAL);
		checkButton.setLayoutData(gridData1);
		((GridData) checkButton.getLayoutData()).grabExcessHorizontalSpace = true;
		// SWT fires no selection event for setSelection, so checked keeps its constructor value
		// until the user toggles the box.
		checkButton.setSelection(this.checked);

		compo.pack();
		return compo;
	}
}
