/*
 * Switches the active page to each of two perspectives in turn. It checks that the page then
 * reports that perspective's id and holds a reference to every listed view.
 */
package org.zkoss.eclipse.tests.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.zkoss.eclipse.tests.Fixtures;

/** Window > Perspective > Open: the ZK and the release-engineering perspectives open with their views. */
public class PerspectivesTest {

	@Test
	public void bothPerspectivesOpenWithTheirViews() {
		Fixtures.ui(() -> {
			open("org.zkoss.eclipse.setting.perspectives.zk_perspective", "org.eclipse.ui.navigator.ProjectExplorer",
					"org.eclipse.ui.views.PropertySheet", "org.eclipse.ui.console.ConsoleView",
					"org.eclipse.ui.views.ContentOutline");
			open("org.zkoss.eclipse.setting.perspectives.releng_perspective", "org.eclipse.ui.views.ResourceNavigator",
					"org.eclipse.ui.views.ProblemView", "org.eclipse.ui.views.PropertySheet",
					"org.eclipse.ui.console.ConsoleView", "org.eclipse.ui.views.ContentOutline");
		});
	}

	private static void open(String perspective, String... views) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The perspective is looked up by id in the registry and made current; the id check right
		// after confirms the switch took.
		page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspective));
		assertEquals(perspective, page.getPerspective().getId());
		// Each view id must have a reference in the now-current perspective; a failure message
		// names both the view and the perspective.
		for (String view : views)
			assertNotNull(view + " is not in " + perspective, page.findViewReference(view));
	}
}
