package org.zkoss.eclipse.services.ui;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.core.executor.UpdateHelperFactory;
import org.zkoss.eclipse.services.extension.IUpdateHelper;
import org.zkoss.eclipse.setting.Logger;

/**
 * The new version dialog: the message and release notes of {@link InformationDialog}, a check box
 * to be told no more of this version, and an Update button that runs the update helper of
 * {@link UpdateHelperFactory} once the dialog has closed.
 */
public class NotifyingUpdateDialog extends InformationDialog {
	private static final Logger logger = Logger.getLogger(NotifyingUpdateDialog.class);
	private static final int UPDATE_ID = IDialogConstants.CLIENT_ID;

	Button dontNotify;
	boolean notifying = true;

	public NotifyingUpdateDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
	}

	/**
	 * @return false when the user asked to be told no more of this version
	 */
	public boolean isNotifying() {
		return notifying;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		super.createCustomArea(parent);
		dontNotify = new Button(parent, SWT.CHECK);
		dontNotify.setText(ServicesMsg.InformationDialog_DontNotifyMe);
		dontNotify.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				notifying = !dontNotify.getSelection();
			}
		});
		return dontNotify;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, UPDATE_ID, ServicesMsg.CommonLabel_Update, false);
		super.createButtonsForButtonBar(parent);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		super.buttonPressed(buttonId);
		if (buttonId == UPDATE_ID) {
			IUpdateHelper helper = UpdateHelperFactory.getHelper();
			if (helper == null) {
				logger.error(ServicesMsg.UpdateHelper_UpdateError);
				return;
			}
			helper.setShell(getParentShell());
			helper.doUpdate();
		}
	}
}
