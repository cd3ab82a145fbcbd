package org.zkoss.eclipse.tests;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.wizards.IWizardRegistry;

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

	public static List<Control> controls(Control root, Class<?> type) {
		List<Control> found = new ArrayList<>();
		if (type.isInstance(root))
			found.add(root);
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(controls(child, type));
		return found;
	}

	public static Button button(Control root, String text) {
		for (Control c : controls(root, Button.class))
			if (text.equals(((Button) c).getText()))
				return (Button) c;
		throw new AssertionError("no button " + text);
	}

	/** Presses the button of this text below root, as a click does. */
	public static void press(Control root, String text) {
		button(root, text).notifyListeners(SWT.Selection, new Event());
	}

	/** Runs the action of an action set as its menu item does: init, then run left to the UI thread. */
	public static void runAction(String id) throws CoreException {
		IWorkbenchWindowActionDelegate action = null;
		for (IConfigurationElement set : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.actionSets"))
			for (IConfigurationElement a : set.getChildren("action"))
				if (id.equals(a.getAttribute("id")))
					action = (IWorkbenchWindowActionDelegate) a.createExecutableExtension("class");
		IWorkbenchWindowActionDelegate delegate = action;
		ui(() -> delegate.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow()));
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> delegate.run(null));
	}

	/** Waits up to the given seconds for an open shell that matches; null if none opens. */
	public static Shell waitForShell(int seconds, Predicate<Shell> which) throws InterruptedException {
		Display display = PlatformUI.getWorkbench().getDisplay();
		Shell[] found = new Shell[1];
		for (int i = 0; i < seconds * 10 && found[0] == null; i++) {
			Thread.sleep(100);
			display.syncExec(() -> {
				for (Shell s : display.getShells())
					if (s.isVisible() && which.test(s))
						found[0] = s;
			});
		}
		return found[0];
	}

	/**
	 * Opens the registry's wizard of this id in a dialog, as the workbench's menus do, leaving the UI thread free; the
	 * dialog once a shell of this title shows, null if none does within ten seconds.
	 */
	public static WizardDialog openWizard(IWizardRegistry registry, String id, IStructuredSelection selection,
			String title) throws InterruptedException {
		WizardDialog[] dialog = new WizardDialog[1];
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			try {
				IWorkbenchWizard wizard = registry.findWizard(id).createWizard();
				wizard.init(PlatformUI.getWorkbench(), selection);
				dialog[0] = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			} catch (CoreException e) {
				throw new RuntimeException(e);
			}
			dialog[0].open();
		});
		return waitForShell(10, s -> title.equals(s.getText())) == null ? null : dialog[0];
	}

	/**
	 * Waits up to the given seconds for a native message box (an SWT MessageBox, which is no Shell and keeps the
	 * UI thread in GTK's own loop, where only asyncExec still runs), closes it and returns its title; null if none
	 * opens.
	 */
	public static String closeMessageBox(int seconds) throws Exception {
		Display display = PlatformUI.getWorkbench().getDisplay();
		Field modal = Display.class.getDeclaredField("modalDialog");
		Field handle = MessageBox.class.getDeclaredField("handle");
		modal.setAccessible(true);
		handle.setAccessible(true);
		Method hide = MessageBox.class.getClassLoader().loadClass("org.eclipse.swt.internal.gtk.GTK")
				.getMethod("gtk_widget_hide", long.class);
		AtomicReference<String> title = new AtomicReference<>();
		for (int i = 0; i < seconds * 10 && title.get() == null; i++) {
			Thread.sleep(100);
			display.asyncExec(() -> {
				try {
					if (title.get() == null && modal.get(display) instanceof MessageBox box) {
						hide.invoke(null, handle.get(box));
						title.set(box.getText());
					}
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			});
		}
		return title.get();
	}

	/** Runs the command on the UI thread, as a menu or key would. */
	public static void executeCommand(String id) {
		ui(() -> {
			try {
				PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(id, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
