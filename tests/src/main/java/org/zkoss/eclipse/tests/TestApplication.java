package org.zkoss.eclipse.tests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.osgi.framework.Bundle;

/**
 * Runs the IDE workbench (application org.eclipse.ui.ide.workbench) and, once it is up, every
 * *Test class of this bundle (or those named by -Dtests=A,B) with JUnit on a thread of its own; then
 * prints "N passed, N failed", closes the workbench and exits with 0 only when all passed; a run that
 * takes over 20 minutes is ended as failed.
 */
public class TestApplication implements IApplication {

	private volatile int failed = -1;

	public Object start(IApplicationContext context) throws Exception {
		IApplication ide = (IApplication) Platform.getExtensionRegistry()
				.getExtension("org.eclipse.core.runtime.applications", "org.eclipse.ui.ide.workbench")
				.getConfigurationElements()[0].getChildren("run")[0].createExecutableExtension("class");
		Thread runner = new Thread(this::runTests, "tests");
		runner.setDaemon(true);
		runner.start();
		Thread watchdog = new Thread(() -> {
			try {
				runner.join(20 * 60 * 1000);
			} catch (InterruptedException e) {
			}
			if (runner.isAlive()) { // a test that waits for ever (say, on a dialog left open) ends the run
				System.out.println("tests timed out\n0 passed, 1 failed");
				Runtime.getRuntime().halt(1);
			}
		}, "tests watchdog");
		watchdog.setDaemon(true);
		watchdog.start();
		ide.start(context);
		runner.join(10000);
		return failed == 0 ? EXIT_OK : Integer.valueOf(1);
	}

	private void runTests() {
		try {
			while (!PlatformUI.isWorkbenchRunning() || PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0
					|| PlatformUI.getWorkbench().isStarting())
				Thread.sleep(200);
			Result result = new JUnitCore().run(testClasses());
			for (Failure f : result.getFailures())
				System.out.println("FAILED " + f.getTestHeader() + "\n" + f.getTrace());
			failed = result.getFailureCount();
			System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		} catch (Throwable e) {
			e.printStackTrace();
			System.out.println("0 passed, 1 failed");
			failed = 1;
		} finally {
			PlatformUI.getWorkbench().getDisplay().asyncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	private Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle bundle = Platform.getBundle("org.zkoss.eclipse.tests");
		List<Class<?>> classes = new ArrayList<>();
		String only = System.getProperty("tests");
		Enumeration<?> entries = bundle.findEntries("/", "*Test.class", true);
		for (Object e : entries == null ? Collections.emptyList() : Collections.list(entries)) {
			String path = ((java.net.URL) e).getPath();
			String name = path.substring(1, path.length() - ".class".length()).replace('/', '.');
			if (only == null || ("," + only + ",").contains("," + name.substring(name.lastIndexOf('.') + 1) + ","))
				classes.add(bundle.loadClass(name));
		}
		return classes.toArray(new Class<?>[0]);
	}

	public void stop() {
	}
}
