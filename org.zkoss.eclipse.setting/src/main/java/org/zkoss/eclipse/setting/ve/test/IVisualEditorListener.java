/*
 * Callback through which a listener receives each VeViewerEvent passed to onEvent.
 */
package org.zkoss.eclipse.setting.ve.test;

public interface IVisualEditorListener {
	public void onEvent(VeViewerEvent event);
}
