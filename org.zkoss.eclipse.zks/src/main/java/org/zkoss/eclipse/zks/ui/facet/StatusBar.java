/*
 * Pairs an icon label with a wrapping text label inside a grid-laid parent to show one message at
 * a time. Each status method swaps in the error, warning or info image from the default image
 * source and replaces the text. A later call therefore overwrites the earlier message.
 */
package org.zkoss.eclipse.zks.ui.facet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.zkoss.eclipse.util.GUIs;

/**
 * status bar
 *
 */
class StatusBar{
	protected Label statusBar;
	protected Label statusImage;
	
	public StatusBar(Composite parent){
		this(parent,2,2);
	}
	
	/**
	 * Both labels span three rows. The one-argument constructor gives each label two columns.
	 */
	public StatusBar(Composite parent, int imgHSpan,int textHSpan){
		GridData gdImg = new GridData(3);
		gdImg.horizontalSpan = imgHSpan;
		gdImg.verticalSpan = 3;
		statusImage = new Label(parent,SWT.NONE);
		statusImage.setLayoutData(gdImg);
		
		// The text label fills the remaining space in both directions and wraps long messages.
		GridData gdMsg = new GridData(GridData.FILL_BOTH);
		gdMsg.horizontalSpan = textHSpan;
		gdMsg.verticalSpan = 3;
		statusBar = new Label(parent,SWT.WRAP);
		statusBar.setLayoutData(gdMsg);
	}
	
	public void errorStatus(String text){
		statusImage.setImage(GUIs.getImageFromDefault("/icons/error_icon.png"));
		statusBar.setText(text);
	}
	
	public void warningStatus(String text){
		statusImage.setImage(GUIs.getImageFromDefault("/icons/warning_icon.png"));
		statusBar.setText(text);
	}
	
	public void infoStatus(String text){
		statusImage.setImage(GUIs.getImageFromDefault("/icons/info_icon.png"));
		statusBar.setText(text);
	}
}
