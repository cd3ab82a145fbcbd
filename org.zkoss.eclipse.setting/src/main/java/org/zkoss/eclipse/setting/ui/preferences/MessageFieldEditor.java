/*
 * Shows a fixed message as a single label that spans the whole row of the page; no preference is
 * read or written.
 */
package org.zkoss.eclipse.setting.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A field editor that only shows a message; it stores nothing.
 */
public class MessageFieldEditor extends FieldEditor {

	public MessageFieldEditor(String message, Composite parent) {
		super("", message, parent);
	}

	protected void adjustForNumColumns(int numColumns) {
		((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
	}

	/**
	 * The label is created here with the message as its text, and it spans every column so it sits
	 * on a row of its own.
	 */
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		GridData data = new GridData();
		data.horizontalSpan = numColumns;
		getLabelControl(parent).setLayoutData(data);
	}

	protected void doLoad() {
	}

	protected void doLoadDefault() {
	}

	protected void doStore() {
	}

	/**
	 * The label is the only control.
	 */
	public int getNumberOfControls() {
		return 1;
	}
}
