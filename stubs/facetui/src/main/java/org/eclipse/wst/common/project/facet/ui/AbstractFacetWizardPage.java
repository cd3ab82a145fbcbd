/*
 * Stand-in for WTP's AbstractFacetWizardPage (bundle org.eclipse.wst.common.project.facet.ui, served by no
 * registry), written from the plug-ins' calls: a wizard page of a facet action, mapped to the action through the
 * wizardPages extension point. It is given its wizard, then the action's configuration, before its control is made.
 */
package org.eclipse.wst.common.project.facet.ui;

import org.eclipse.jface.wizard.WizardPage;

public abstract class AbstractFacetWizardPage extends WizardPage {

	protected AbstractFacetWizardPage(String pageName) {
		super(pageName);
	}

	/** The configuration object of the facet action this page is shown for. */
	public abstract void setConfig(Object config);
}
