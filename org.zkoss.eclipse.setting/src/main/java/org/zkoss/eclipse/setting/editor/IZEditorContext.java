package org.zkoss.eclipse.setting.editor;

/**
 * The context of a ZUL editor, which a visual edit context may be associated with.
 */
public interface IZEditorContext {
}
