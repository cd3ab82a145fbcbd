/*
 * Preference page that lays out a test form. createContents builds a three-column grid holding a
 * heading label, a checkbox table with three fixed-width columns, and five buttons that each open
 * a directory chooser. Further helpers build a second table backed by a CheckboxTableViewer that
 * unchecks the other rows when the user checks one, plus a heading label and a directory row with
 * a text box and browse button. Each helper takes the target container and adds its widgets in
 * grid order, so the order of calls sets where they are placed.
 */
package test;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class DemoPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	/**
	 * Builds and returns the page body. In the three-column grid the label spans row 1, and the
	 * table takes columns 1–2 across rows 2–7. GridLayout then puts the five buttons in the free
	 * third column, one per row in rows 2–6, which leaves row 7's third cell empty.
	 */
	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Button btn = null;
		Label label = new Label(container, SWT.NONE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.verticalSpan = 1;
		label.setLayoutData(data);
		label.setText("This page is used to test layout.");

		Table table = new Table(container, SWT.CHECK | SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.BORDER);
		data = new GridData(GridData.FILL_BOTH);
		data.verticalSpan = 6;
		data.horizontalSpan = 2;
		table.setLayoutData(data);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		declareColumn(table, 100, "Version");
		declareColumn(table, 200, "Description");
		declareColumn(table, 100, "Return Type");

		for (int i = 0; i < 5; i++) {
			btn = new Button(container, SWT.PUSH);
			btn.setText("btn" + i);
			data = new GridData(GridData.FILL_HORIZONTAL);
			data.horizontalSpan = 1;
			data.verticalSpan = 1;
			btn.setLayoutData(data);
			// Every button opens the same directory chooser parented to the page's shell, and the
			// path returned by openDirectoryDialog is not kept.
			btn.addListener(SWT.Selection, new Listener() {

				public void handleEvent(Event event) {
					openDirectoryDialog(getShell());
				}

			});

		}

		return container;

	}

	/**
	 * Shows a modal directory chooser and blocks until it closes. It returns the selected path, or
	 * null when the user cancels.
	 */
	private String openDirectoryDialog(Shell parent) {
		DirectoryDialog dialog = new DirectoryDialog(parent);
		dialog.setMessage("This is a message");
		return dialog.open();
	}

	/**
	 * Builds a checkbox table with the same three columns and binds a viewer to it. setInput
	 * passes the String "Hello " to the content provider, so the table shows five rows such as
	 * "Hello test 1".
	 */
	private void createTable(Composite container) {
		Table table = new Table(container, SWT.CHECK | SWT.SINGLE
				| SWT.FULL_SELECTION | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 4;
		gd.verticalSpan = 5;
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		declareColumn(table, 100, "Version");
		declareColumn(table, 200, "Description");
		declareColumn(table, 100, "Return Type");

		CheckboxTableViewer viewer = initViewer(table);
		viewer.setInput("Hello ");

	}

	private void createMainLabel(Composite container) {
		Label label = new Label(container, SWT.NONE);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 4;
		gd.verticalSpan = 1;
		label.setLayoutData(gd);
		label.setText("Select default Library you want to use while creating"
				+ " new ZK Web Application.");
	}

	/**
	 * Adds a row made of a caption, a path text box spanning two cells and a browse button, then a
	 * blank label spanning four columns and two rows as spacing. Text edits reach
	 * handleLocationTextChange, whose body is empty, and the button only prints a line to standard
	 * output.
	 */
	private void createDirectory(Composite container) {

		Label libDirDesc = new Label(container, SWT.NONE);
		GridData gd = new GridData(3);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		libDirDesc.setLayoutData(gd);
		libDirDesc.setText("Library Directory:");

		Text libDirBox = new Text(container, SWT.BORDER);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		gd.verticalSpan = 1;
		libDirBox.setLayoutData(gd);
		libDirBox.setText("");
		libDirBox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				handleLocationTextChange();
			}

			private void handleLocationTextChange() {
			}
		});

		Button browseButton = new Button(container, SWT.PUSH);
		gd = new GridData(3);
		gd.horizontalSpan = 1;
		gd.verticalSpan = 1;
		browseButton.setLayoutData(gd);
		browseButton.setText("Browse...");
		browseButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleDirectoryBrowse();
			}

			private void handleDirectoryBrowse() {
				System.out.println("browse OS directory");

			}
		});

		Label blank = new Label(container, SWT.NONE);
		gd = new GridData(4);
		gd.horizontalSpan = 4;
		gd.verticalSpan = 2;
		blank.setLayoutData(gd);
		blank.setText("");

	}

	/**
	 * Wraps the table in a CheckboxTableViewer with a content provider, a single-check listener
	 * and a plain label provider. The viewer input must be a String because getElements casts it,
	 * and any other input type throws ClassCastException once the viewer asks for elements.
	 */
	private CheckboxTableViewer initViewer(Table table) {
		CheckboxTableViewer viewer = new CheckboxTableViewer(table);

		viewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputModel) {
				String str = (String) inputModel;
				return new String[] { str + "test 1", str + "qwe 2",
						str + "Jane Roe", str + "sampleuser",
						str + "Tester is hunger" };
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}

		});
		viewer.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				System.out.println("SRC ::= "
						+ event.getSource().getClass().getSimpleName());

				if (event.getChecked()) {

					System.out.println("this element is checked:"
							+ event.getElement());
					// keep only the newly checked element checked
					Object targetEl = event.getElement();
					// Example: with "A" already checked, checking "B" makes getCheckedElements
					// return A and B, so A gets unchecked. Rows are matched with equals.
					for (Object element : viewer.getCheckedElements()) {
						if (!element.equals(targetEl)) {
							viewer.setChecked(element, false);
						}
					}
				} else {
					System.out.println("this element is unchecked:"
							+ event.getElement());
				}
			}

		});
		viewer.setLabelProvider(new LabelProvider() {

			public String getText(Object element) {
				// A null element renders as empty text, and getImage returns null so rows carry no
				// icon.
				return element == null ? "" : element.toString();
			}

			public Image getImage(Object element) {
				return null;
			}

		});

		return viewer;
	}

	/**
	 * Each call appends a column after the existing ones, so call order sets column order. The
	 * width is in pixels and the user cannot resize the column.
	 */
	private void declareColumn(Table table, int width, String colName) {
		TableColumn column = new TableColumn(table, SWT.NONE);
		column.setResizable(false);
		column.setWidth(width);
		column.setText(colName);
	}

	public void init(IWorkbench workbench) {
	}
}
