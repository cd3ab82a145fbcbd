/*
 * Part of the stand-in for WTP's facet UI (bundle org.eclipse.wst.common.project.facet.ui, served by no registry):
 * a plain Project > Properties > Project Facets page. It lists the defined facets, checked where the project has
 * them, with the version of each; OK adds, removes or changes the version of facets through the served facet
 * framework (IFacetedProject.modify, which runs the facets' own delegates), after the wizard pages mapped to each
 * install action.
 */
package org.eclipse.wst.common.project.facet.ui.internal;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class ProjectFacetsPropertyPage extends PropertyPage {

	private IProject project;
	/** The checked facets and the version chosen for each. */
	private final Map<IProjectFacet, IProjectFacetVersion> chosen = new LinkedHashMap<>();
	private CheckboxTableViewer table;
	private Combo version;

	@Override
	protected Control createContents(Composite parent) {
		noDefaultAndApplyButton();
		project = getElement().getAdapter(IProject.class);
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout(2, false));
		table = CheckboxTableViewer.newCheckList(top, SWT.BORDER | SWT.FULL_SELECTION);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 2;
		table.getTable().setLayoutData(data);
		table.setContentProvider(ArrayContentProvider.getInstance());
		table.setLabelProvider(LabelProvider.createTextProvider(f -> ((IProjectFacet) f).getLabel()
				+ (chosen.containsKey(f) ? "  " + chosen.get(f).getVersionString() : "")));
		List<IProjectFacet> facets = new ArrayList<>(ProjectFacetsManager.getProjectFacets());
		facets.sort(Comparator.comparing(IProjectFacet::getLabel));
		table.setInput(facets);
		table.addCheckStateListener(e -> {
			IProjectFacet facet = (IProjectFacet) e.getElement();
			if (e.getChecked())
				chosen.put(facet, facet.getDefaultVersion());
			else
				chosen.remove(facet);
			table.setSelection(new StructuredSelection(facet));
			table.update(facet, null);
			showVersions();
		});
		table.addSelectionChangedListener(e -> showVersions());
		new Label(top, SWT.NONE).setText("Version:");
		version = new Combo(top, SWT.READ_ONLY);
		version.setLayoutData(new GridData(100, SWT.DEFAULT));
		version.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
			IProjectFacet facet = selected();
			chosen.put(facet, facet.getVersion(version.getText()));
			table.update(facet, null);
		}));
		load();
		return top;
	}

	private void load() {
		chosen.clear();
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject != null)
				for (IProjectFacetVersion fv : facetedProject.getProjectFacets())
					chosen.put(fv.getProjectFacet(), fv);
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
		table.setCheckedElements(chosen.keySet().toArray());
		table.refresh();
		showVersions();
	}

	private IProjectFacet selected() {
		return (IProjectFacet) ((IStructuredSelection) table.getSelection()).getFirstElement();
	}

	/** The versions of the selected facet, to choose from while it is checked. */
	private void showVersions() {
		IProjectFacet facet = selected();
		version.removeAll();
		if (facet != null)
			for (IProjectFacetVersion fv : new TreeSet<>(facet.getVersions()))
				version.add(fv.getVersionString());
		version.setEnabled(facet != null && chosen.containsKey(facet));
		if (version.isEnabled())
			version.setText(chosen.get(facet).getVersionString());
	}

	@Override
	public boolean performOk() {
		setErrorMessage(null);
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			Set<IProjectFacetVersion> base = facetedProject == null ? Set.of() : facetedProject.getProjectFacets();
			Set<Action> actions = new LinkedHashSet<>();
			for (IProjectFacetVersion fv : base) {
				IProjectFacetVersion wanted = chosen.get(fv.getProjectFacet());
				if (wanted == null)
					actions.add(action(Action.Type.UNINSTALL, fv, base));
				else if (wanted != fv)
					actions.add(action(Action.Type.VERSION_CHANGE, wanted, base));
			}
			for (IProjectFacetVersion fv : chosen.values())
				if (facetedProject == null || !facetedProject.hasProjectFacet(fv.getProjectFacet()))
					actions.add(action(Action.Type.INSTALL, fv, base));
			if (actions.isEmpty())
				return true;
			IStatus status = ProjectFacetsManager.check(base, actions);
			if (!status.isOK()) {
				setErrorMessage(status.isMultiStatus() ? status.getChildren()[0].getMessage() : status.getMessage());
				return false;
			}
			Wizard wizard = new Wizard() {
				@Override
				public boolean performFinish() {
					return true;
				}
			};
			wizard.setWindowTitle(getTitle());
			for (Action action : actions)
				if (action.getType() == Action.Type.INSTALL)
					for (IWizardPage page : FacetWizardPages.create(wizard, base, action))
						wizard.addPage(page);
			if (wizard.getPageCount() > 0 && new WizardDialog(getShell(), wizard).open() != Window.OK)
				return false;
			new ProgressMonitorDialog(getShell()).run(true, false, monitor -> {
				try {
					ProjectFacetsManager.create(project, true, monitor).modify(actions, monitor);
				} catch (CoreException e) {
					throw new InvocationTargetException(e);
				}
			});
			load();
			return true;
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			setErrorMessage(cause.getMessage());
			return false;
		}
	}

	/** The action with a new configuration object of its definition, if the facet version supports it. */
	private static Action action(Action.Type type, IProjectFacetVersion fv, Set<IProjectFacetVersion> base)
			throws CoreException {
		return new Action(type, fv, fv.supports(base, type) ? fv.getActionDefinition(base, type).createConfigObject() : null);
	}
}
