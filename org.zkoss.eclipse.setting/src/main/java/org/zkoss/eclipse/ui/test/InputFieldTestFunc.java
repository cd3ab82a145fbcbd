/*
 * Base for a test function whose single input widget feeds its value to an action. createContent
 * builds one row: a title label, an input widget supplied by the subclass, and a Perform button.
 * Pressing the button calls perform, which reads the widget through InputField and passes the
 * value to doPerform. createContent must run before perform, because it assigns input.
 */
package org.zkoss.eclipse.ui.test;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.util.GUIs;

/**
 * TestFunc for one input field
 * 
 * @param <T>
 *            the type of the input value
 */
public abstract class InputFieldTestFunc<T> implements TestFunc {

	protected Label label;
	protected Button performBtn;
	protected InputField<T> input;

	/**
	 * get shell as possible
	 * 
	 * @return
	 */
	protected Shell getShell() {
		return GUIs.getShellAsPossible();
	}

	public void createContent(Composite composite, Shell shell) {
		// Seven equal columns: the label spans 2, the input 4 and the button 1, so each test
		// function fills exactly one row.
		composite.setLayout(new GridLayout(7, true));
		// label, 2
		label = new Label(composite, SWT.NONE);
		label.setText(getTitle() + ": ");
		GridData lData = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 2, 1);
		label.setLayoutData(lData);

		// getInputField is asked once per createContent. prepareInputUI creates the widget that
		// getValue later reads, so it must run before any perform.
		input = getInputField();
		Control ctrl = input.prepareInputUI(composite);
		// ctrl, 4
		lData = new GridData(SWT.FILL, SWT.CENTER, true, true, 4, 1);
		ctrl.setLayoutData(lData);

		performBtn = new Button(composite, SWT.PUSH);
		performBtn.setText("Perform");
		// performBtn, 1
		lData = new GridData(SWT.RIGHT, SWT.CENTER, true, true, 1, 1);
		performBtn.setLayoutData(lData);
		performBtn.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			// Runs on the press, before the button is released; releases and double clicks do
			// nothing.
			public void mouseDown(MouseEvent e) {
				perform();

			}

			public void mouseUp(MouseEvent e) {
			}

		});
	}

	public void perform() {
		try {
			// Any exception from doPerform is printed and swallowed, so a caller looping over
			// several test functions goes on to the next one.
			doPerform(input.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void doPerform(T value) throws Exception;

	/**
	 * get the title generally be used as the label.<br>
	 * 
	 * @return
	 */
	protected abstract String getTitle();

	protected abstract T getDefaultValue();

	protected abstract InputField<T> getInputField();

	/**
	 * Input field
	 * 
	 * @param <T>
	 *            the type of the input value
	 */
	public interface InputField<T> {
		public T getValue();

		public Control prepareInputUI(Composite parent);
	}
}
