/*
 * Factory methods that build SWT controls for GridLayout-based wizard pages and forms. Each one
 * creates the widget in the given parent, sets its initial text or state, and attaches GridData
 * whose horizontalSpan lets it cross several columns; the shorter overloads pass a span of 1.
 * newHelp picks an image tool button or a text link depending on whether JFace has a help image
 * registered.
 */
package org.zkoss.eclipse.util;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WizardPageUtils {
	public static Label newTitle(Composite parent,String label){
		Label l = new Label(parent,SWT.NONE);
		// Appends " : " and aligns the label to the end of its column, so titles line up on their
		// colon.
		l.setText(label+ " : ");
		l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		return l;
	}
	
	public static Label newLabel(Composite parent,String label){
		return newLabel(parent,label,1);
	}
	public static Label newLabel(Composite parent,String label,int span){
		//Lable for I18N
		Label l =new Label(parent,SWT.NONE);
		GridData gd = new GridData();
		// Spanning lets a label or heading cross several columns of the parent grid.
		gd.horizontalSpan=span;
		l.setLayoutData(gd);
		l.setText(label);
		return l;
	}
	public static Text newText(Composite parent,String val,int width){
		return newText(parent,val,width,1);
	}
	
	public static Text newText(Composite parent,String val,int width,int span){
		// The default style is a bordered single-line text.
		return newText(parent,val,width,span,SWT.BORDER);
	}
	
	public static Text newText(Composite parent,String val,int width,int span,int style){
		Text text = new Text(parent,style);
		text.setText(val);
		// width is a width hint in pixels; SWT.DEFAULT leaves the height to the widget's preferred
		// size.
		GridData gd = new GridData(width,SWT.DEFAULT);
		gd.horizontalSpan=span;
		text.setLayoutData(gd);
		return text;
	}
	
	public static Text newMultiText(Composite parent,String val,int width,int height){
		return newMultiText(parent,val,width,height,1);
	}
	public static Text newMultiText(Composite parent,String val,int width,int height,int span){
		// MULTI allows line breaks; width and height are both given as size hints.
		Text text = new Text(parent,SWT.MULTI|SWT.BORDER);
		text.setText(val);
		GridData gd = new GridData(width,height);
		gd.horizontalSpan=span;
		text.setLayoutData(gd);
		return text;
	}
	
	public static CCombo newCCombo(Composite parent,String val,int style,int width){
		return newCCombo(parent,val,style,width,1);
	}
	public static CCombo newCCombo(Composite parent,String val,int style,int width,int span){
		CCombo ccombo = new CCombo(parent,style);
		ccombo.setText(val);
		GridData gd = new GridData(width,SWT.DEFAULT);
		gd.horizontalSpan=span;
		ccombo.setLayoutData(gd);
		return ccombo;
	}
	
	public static Combo newCombo(Composite parent,String val,int width){
		return newCombo(parent,val,width,1);
	}
	public static Combo newCombo(Composite parent,String val,int width,int span){
		// Unlike newCCombo, the style is fixed to SWT.FLAT here.
		Combo combo = new Combo(parent,SWT.FLAT);
		combo.setText(val);
		GridData gd = new GridData(width,SWT.DEFAULT);
		gd.horizontalSpan=span;
		combo.setLayoutData(gd);
		return combo;
	}
	public static Label newSeparator(Composite parent){
		return newSeparator(parent,1);
	}
	public static Label newSeparator(Composite parent,int span){
		Label l = new Label(parent,SWT.SEPARATOR | SWT.HORIZONTAL);
		// FILL_HORIZONTAL stretches the line across the full width of the spanned cells.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = span;
		l.setLayoutData(gd);
		return l;
	}
	public static Label newSeparatorTitle(Composite parent,String label){
		Label l = new Label(parent,SWT.NONE);
		l.setText(label);
		l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		// The blue color is what sets this apart from newTitle, which has the same alignment.
		l.setForeground(GUIs.getSystemColor(SWT.COLOR_BLUE));
		return l;
	}
	/**
	 * gd is passed as GridData style bits, not a GridData object; columns are laid out with
	 * unequal widths.
	 */
	public static Composite newComposite(Composite parent,int column,int gd){
		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayoutData(new GridData(gd));
		composite.setLayout(new GridLayout(column,false));
		return composite;
	}
	
	public static Button newCheck(Composite parent,boolean val){
		return newCheck(parent,val,1);
	}
	public static Button newCheck(Composite parent,boolean val,int span){
		Button btn = new Button(parent, SWT.CHECK);
		GridData gd = new GridData();
		gd.horizontalSpan=span;
		btn.setLayoutData(gd);
		// val sets whether the box starts checked.
		btn.setSelection(val);
		return btn;
	}
	public static Button newButton(Composite parent,String label,SelectionListener listener){
		return newButton(parent,label,listener,1);
	}
	public static Button newButton(Composite parent,String label,SelectionListener listener,int span){
		Button btn = new Button(parent,SWT.PUSH);
		GridData gd = new GridData();
		gd.horizontalSpan=span;
		btn.setLayoutData(gd);
		btn.addSelectionListener(listener);
		btn.setText(label);
		return btn;
	}

	
	public static Control newHelp(Composite parent,SelectionListener listener){
		return newHelp(parent,listener,1);
	}	
	
	public static Control newHelp(Composite parent,SelectionListener listener,int span){
		// create help control if needed
		Image helpImage =JFaceResources.getImage(Dialog.DLG_IMG_HELP);
		// JFace may have no help image registered, so the link is the fallback.
		if (helpImage != null) {
			return createHelpImageButton(parent, helpImage,listener,span);
		} else {
			return createHelpLink(parent,listener,span);
		}
	}
	
	
	private static ToolBar createHelpImageButton(Composite parent, Image image,SelectionListener listener,int span) {
		ToolBar toolBar = new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan=span;
		toolBar.setLayoutData(gd);

		// The toolbar does not free a cursor set on it, so the dispose listener below frees it
		// together with the toolbar.
		Cursor cursor = new Cursor(parent.getDisplay(), SWT.CURSOR_HELP);
		toolBar.setCursor(cursor);
		
		toolBar.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				cursor.dispose();
			}
		});
		ToolItem item = new ToolItem(toolBar, SWT.NONE);
		item.setImage(image);
		// The tooltip text comes from JFace's resource bundle under the helpToolTip key.
		item.setToolTipText(JFaceResources.getString("helpToolTip"));//$NON-NLS-1$
		
		// The listener goes on the ToolItem, not the ToolBar, so it fires only on clicks of the
		// help image.
		item.addSelectionListener(listener);
		return toolBar;
	}

	private static Link createHelpLink(Composite parent,SelectionListener listener,int span) {
		Link link = new Link(parent, SWT.WRAP | SWT.NO_FOCUS);
		
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		gd.horizontalSpan=span;
		link.setLayoutData(gd);

		// The <a> tags make the whole label a hyperlink; clicking it fires the selection listener.
		link.setText("<a>" + IDialogConstants.HELP_LABEL + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		link.setToolTipText(IDialogConstants.HELP_LABEL);
		link.addSelectionListener(listener);
		return link;
	}
}
