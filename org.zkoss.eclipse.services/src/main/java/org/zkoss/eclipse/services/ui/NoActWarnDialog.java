/*
 * Warns about a missing activation in a dialog with a title, a grouped link text and two buttons.
 * SURE is 0 and GOBACK is 1. Both buttons only close the dialog; neither does anything else here.
 */
package org.zkoss.eclipse.services.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.services.ServicesMsg;

/**
 * Dialog for no activation warning
 */
public class NoActWarnDialog extends Dialog {

	public static final int SURE = 0;
	public static final int GOBACK = 1;
	public final static String SURE_LABEL = ServicesMsg.NoActWarn_Sure;
	public final static String GOBACK_LABEL = ServicesMsg.NoActWarn_Back;

	public NoActWarnDialog(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(ServicesMsg.NoActWarn_Title);
	}


	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 20;
		layout.marginWidth = 20;
		layout.verticalSpacing = 20;
		layout.horizontalSpacing = 20;

		Group group = new Group(composite, SWT.NONE);
		group.setLayout(layout);

		GridData groupGridData = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(groupGridData);

		// A Link shows anchor tags in the message text as links, though no listener is attached to
		// them.
		Link message = new Link(group, SWT.NONE);
		
		message.setText(ServicesMsg.NoActWarn_Message);

		return composite;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// SURE is created first and is not the default button.
		createButton(parent, SURE , SURE_LABEL, false);
		// Passing true makes GOBACK the default button, so pressing Enter picks going back.
		createButton(parent, GOBACK , GOBACK_LABEL, true);
	}
	protected void buttonPressed(int buttonId) {
		// Both branches only close the dialog; any other id is ignored.
		if (GOBACK == buttonId) {
			close();
		} else if (buttonId == SURE) {
			close();
		}
	}

}
