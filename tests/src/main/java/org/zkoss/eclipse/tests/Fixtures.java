package org.zkoss.eclipse.tests;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/** Workspace projects, UI-thread runs and widget lookup for the tests. */
public class Fixtures {

	public static IProject createProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		return project;
	}

	public static IProject createJavaProject(String name) throws Exception {
		IProject project = createProject(name);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		return project;
	}

	/** Runs on the UI thread and rethrows there what failed (the workbench would only log it). */
	public static void ui(Runnable runnable) {
		Throwable[] failure = new Throwable[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				runnable.run();
			} catch (Throwable t) {
				failure[0] = t;
			}
		});
		if (failure[0] instanceof Error)
			throw (Error) failure[0];
		if (failure[0] != null)
			throw new RuntimeException(failure[0]);
	}

	/** The shell with this title once it is open (waits up to 10 s), or null. */
	public static Shell shell(String title) throws InterruptedException {
		Shell[] found = new Shell[1];
		for (int i = 0; i < 100 && found[0] == null; i++) {
			Thread.sleep(100);
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				for (Shell s : PlatformUI.getWorkbench().getDisplay().getShells())
					if (title.equals(s.getText()) && s.isVisible())
						found[0] = s;
			});
		}
		return found[0];
	}

	public static List<Control> controls(Control root, Class<?> type) {
		List<Control> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(controls(child, type));
		return found;
	}
}
