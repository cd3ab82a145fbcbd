package org.zkoss.eclipse.setting.editor;

/**
 * A change of a ZUL document, handed to {@link IZDocumentListener}s.
 */
public class ZDocumentEvent {
}
