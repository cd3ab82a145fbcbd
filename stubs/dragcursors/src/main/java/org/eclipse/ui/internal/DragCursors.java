/*
 * Stand-in for org.eclipse.ui.internal.DragCursors, which GEF 3.2's flyout palette calls while its
 * title is dragged and the workbench 3.127 no longer has (fragment of org.eclipse.ui.workbench):
 * only the member GEF calls.
 */
package org.eclipse.ui.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public class DragCursors {

	/**
	 * The cursor for a drag state as GEF passes it: 0 the drop is refused, 1 the palette docks on
	 * the left, 2 on the right. System cursors, so nothing to dispose.
	 */
	public static Cursor getCursor(int drag) {
		int cursor = drag == 0 ? SWT.CURSOR_NO : drag == 1 ? SWT.CURSOR_SIZEW : drag == 2 ? SWT.CURSOR_SIZEE
				: SWT.CURSOR_ARROW;
		return Display.getCurrent().getSystemCursor(cursor);
	}
}
