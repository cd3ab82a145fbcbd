package org.zkoss.eclipse.setting.ui.preferences;

import java.io.IOException;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;

/**
 * Base class of the field editor pages that keep their values in an {@link IZKPreferenceStore}.
 * Subclasses build their fields in initialContents, may change them once the page (buttons
 * included) exists in afterInitialContents, give the store in loadPreferenceStore and its
 * defaults in loadDefaultToStore. OK and Apply store the fields, then saveStore saves the store.
 */
public abstract class AbstractPreferencePage extends FieldEditorPreferencePage {
	private static final Logger logger = Logger.getLogger(AbstractPreferencePage.class);

	public AbstractPreferencePage() {
		super(GRID);
	}

	public AbstractPreferencePage(int style) {
		super(style);
	}

	protected abstract void initialContents();

	protected abstract void afterInitialContents();

	protected abstract IZKPreferenceStore loadPreferenceStore();

	protected abstract void loadDefaultToStore(IZKPreferenceStore store);

	/**
	 * Saves the store; false when that fails.
	 */
	protected boolean saveStore(IZKPreferenceStore store) {
		try {
			store.save();
			return true;
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}

	protected void createFieldEditors() {
		initialContents();
	}

	public void createControl(Composite parent) {
		super.createControl(parent);
		afterInitialContents();
	}

	protected IPreferenceStore doGetPreferenceStore() {
		IZKPreferenceStore store = loadPreferenceStore();
		loadDefaultToStore(store);
		return store;
	}

	/**
	 * In FLAT style every call gives a new composite; it gets a grid layout so that plain
	 * controls put on it (not only field editors) show.
	 */
	protected Composite getFieldEditorParent() {
		Composite parent = super.getFieldEditorParent();
		if (parent.getLayout() == null)
			parent.setLayout(new GridLayout());
		return parent;
	}

	public boolean performOk() {
		return super.performOk() && saveStore((IZKPreferenceStore) getPreferenceStore());
	}

	/**
	 * Enables the Restore Defaults button, where the page has one.
	 */
	protected void enableDefault(boolean enable) {
		Button button = getDefaultsButton();
		if (button != null)
			button.setEnabled(enable);
	}

	/**
	 * Enables the Apply button, where the page has one.
	 */
	protected void enableApply(boolean enable) {
		Button button = getApplyButton();
		if (button != null)
			button.setEnabled(enable);
	}

	/**
	 * A titled group of the given columns that spans hspan columns of the parent.
	 */
	protected Composite createSubsection(Composite parent, String title, int columns, int hspan) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(title);
		group.setLayout(new GridLayout(columns, false));
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = hspan;
		group.setLayoutData(data);
		return group;
	}
}
