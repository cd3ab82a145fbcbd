/*
 * Shows a web page under a MessageDialog's message in an embedded Browser. setUrl must be called
 * before the dialog opens, since the custom area is built only while it opens. A null or blank url
 * gives a plain message dialog.
 */
package org.zkoss.eclipse.services.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class InformationDialog extends MessageDialog {

	String url = null;
	Button updateToggle;
	
	public InformationDialog(Shell parentShell, String dialogTitle,
			Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage,
				dialogImageType, dialogButtonLabels, defaultIndex);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		// Returning null means MessageDialog adds no custom area, so no Browser is created.
		if (url == null || "".equals(url.trim())) {
			return null;
		}
		// The trimmed url is stored back, so the Browser loads it without surrounding spaces.
		url = url.trim();
		Composite compo = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		compo.setLayout(layout);

		Browser browser = new Browser(compo, SWT.NONE);
		browser.setUrl(url);
		
		GridData gridData2 = new GridData();
		gridData2.horizontalAlignment = GridData.FILL;
		gridData2.grabExcessHorizontalSpace = true;
		// These hints ask for a 400 by 250 pixel Browser, while FILL lets it widen with the
		// dialog.
		gridData2.widthHint = 400;
		gridData2.heightHint = 250;
		browser.setLayoutData(gridData2);

		compo.pack();
		return compo;
	}

}
