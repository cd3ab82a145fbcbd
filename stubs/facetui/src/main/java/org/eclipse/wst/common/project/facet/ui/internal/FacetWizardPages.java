/*
 * Part of the stand-in for WTP's facet UI (bundle org.eclipse.wst.common.project.facet.ui): the pages the
 * wizardPages extension point maps to a facet action.
 */
package org.eclipse.wst.common.project.facet.ui.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.ui.AbstractFacetWizardPage;

public class FacetWizardPages {

	public static final String EXTENSION_POINT = "org.eclipse.wst.common.project.facet.ui.wizardPages";

	/**
	 * New pages for the action on a project with the base facets, each given the wizard and then the action's
	 * configuration.
	 */
	public static List<AbstractFacetWizardPage> create(IWizard wizard, Set<IProjectFacetVersion> base, Action action)
			throws CoreException {
		List<AbstractFacetWizardPage> pages = new ArrayList<>();
		IProjectFacetVersion fv = action.getProjectFacetVersion();
		if (!fv.supports(base, action.getType()))
			return pages;
		String id = fv.getActionDefinition(base, action.getType()).getId();
		for (IConfigurationElement mapping : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
			if (id.equals(mapping.getAttribute("action")))
				for (IConfigurationElement element : mapping.getChildren("page")) {
					AbstractFacetWizardPage page = (AbstractFacetWizardPage) element.createExecutableExtension("class");
					page.setWizard(wizard);
					page.setConfig(action.getConfig());
					pages.add(page);
				}
		return pages;
	}
}
