package org.zkoss.eclipse.zks.ui.tempalte;

/**
 * Names of the template wizards' pages.
 */
public interface TemplateWizardConstants {
	public static final String PAGE_SAMPLE_CODE = "org.zkoss.eclipse.zks.ui.tempalte.sampleCodePage";
}
