package org.zkoss.eclipse.setting.editor;

/**
 * Listens to the changes of a ZUL document.
 */
public interface IZDocumentListener {

	void documentAboutToBeChanged(ZDocumentEvent event);

	void documentChanged(ZDocumentEvent event);
}
