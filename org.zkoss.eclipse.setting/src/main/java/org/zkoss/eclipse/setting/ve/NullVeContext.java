/*
 * Placeholder IVisualEditContext with no editor behind it: getZEditorContext returns null and
 * dispose does nothing. Every other method throws UnsupportedOperationException, so no query,
 * selection or reset can be made through it.
 */
package org.zkoss.eclipse.setting.ve;

import org.zkoss.eclipse.setting.editor.IZEditorContext;

public class NullVeContext implements IVisualEditContext {

	public void dispose() {
	}

	/**
	 * Null signals that no editor context is attached. getDisplayContentText cannot serve as a
	 * fallback here, because it throws.
	 */
	public IZEditorContext getZEditorContext() {
		return null;
	}

	public VeTextSelection getCurrentSelection() {
		throw new UnsupportedOperationException();
	}

	public String getDisplayContentText() {
		throw new UnsupportedOperationException();
	}

	public boolean reset() {
		throw new UnsupportedOperationException();
	}


	public VeTextSelection querySelectionForVE(int offset, int length) {
		throw new UnsupportedOperationException();
	}

	public VeTextSelection querySelectionForVE(String metaInfo) {
		throw new UnsupportedOperationException();
	}
	
	public void setCurrentSelection(VeTextSelection selection){
		throw new UnsupportedOperationException();
	}
}
