package org.zkoss.eclipse.zks.ui.tempalte;

import org.zkoss.eclipse.zks.storage.parcel.TemplateParcel;
import org.zkoss.eclipse.zks.template.config.TemplateDef;

/**
 * A template together with the parcel it comes from (where its resources are read).
 */
public class TemplateEntry {
	TemplateParcel parcel;
	TemplateDef template;

	public TemplateEntry(TemplateParcel parcel, TemplateDef template) {
		this.parcel = parcel;
		this.template = template;
	}

	public TemplateParcel getParcel() {
		return parcel;
	}

	public TemplateDef getTemplate() {
		return template;
	}
}
