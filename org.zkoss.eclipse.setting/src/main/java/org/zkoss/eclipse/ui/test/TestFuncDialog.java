/*
 * Dialog that lists test functions one per row and runs them. The constructor has the subclass
 * fill testFuncs through initTestFuncs. createDialogArea then gives each function its own
 * container, and Perform All calls perform on every function in list order. Caption and title text
 * are read only in createContents, so their setters matter only before the dialog opens.
 */
package org.zkoss.eclipse.ui.test;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.util.ZKStrings;

/**
 * A simple Test Dialog of some test functions.
 */
public abstract class TestFuncDialog extends TitleAreaDialog {

	private ArrayList<TestFunc> testFuncs = new ArrayList<TestFunc>(10);
	private String caption = "ZK STUDIO STD TEST Dialog";
	private String titleText = "ZK STUDIO STD TEST Dialog";

	public TestFuncDialog(Shell parentShell) {
		super(parentShell);
		setHelpAvailable(false);
		// Runs during construction: testFuncs already exists because field initializers run before
		// this body, but fields declared in the subclass are not yet assigned.
		initTestFuncs(testFuncs);
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	/**
	 * create the TestFuncs to test(extends me to add),e.g. testFuncs.add(xxx)
	 * 
	 * @param funcs
	 */
	protected abstract void initTestFuncs(List<TestFunc> funcs);

	private static final int BTN_PERFORM_ALL = 1;
	private static final int BTN_CLOSE = 0;

	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, BTN_PERFORM_ALL, "Perform All", true);
		createButton(parent, BTN_CLOSE, "Close", true);
	}

	protected void buttonPressed(int buttonId) {
		switch (buttonId) {
		// Falls through to BTN_CLOSE, so Perform All closes the dialog after the last function
		// returns; Close alone skips the loop.
		case BTN_PERFORM_ALL:
			for (TestFunc testFunc : testFuncs) {
				testFunc.perform();
			}
			// no break;
		case BTN_CLOSE:
			close();
			break;
		}
	}

	protected Control createContents(Composite parent) {
		// The superclass builds the title area, dialog area and button bar, so createDialogArea
		// has already run when the caption and title are applied.
		super.createContents(parent);
		getShell().setText(caption);
		setTitle(titleText);
		String message = getMessage();
		// A message set earlier is kept; the default hint appears only when none exists.
		if (ZKStrings.isEmpty(message))
			setMessage("click button here to perform the test, and please add your test cases here.");
		return parent;
	}

	protected Control createDialogArea(Composite parent) {
		Composite ctrl = new Composite(parent, SWT.NONE);
		GridLayout layoutC = new GridLayout(1, true);
		layoutC.marginHeight = 6;
		layoutC.marginWidth = 10;
		layoutC.verticalSpacing = 5;
		layoutC.horizontalSpacing = 5;
		layoutC.marginLeft = 10;
		layoutC.marginRight = 10;

		ctrl.setLayout(layoutC);
		for (TestFunc testFunc : testFuncs) {
			// Each function gets its own container filling both directions and sets that
			// container's layout itself, for example InputFieldTestFunc's seven-column grid.
			Composite container = new Composite(ctrl, SWT.NONE);
			container.setLayoutData(new GridData(GridData.FILL_BOTH));
			testFunc.createContent(container, getShell());
		}
		return ctrl;
	}
}
