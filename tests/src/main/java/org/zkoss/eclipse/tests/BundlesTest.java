/*
 * Fails unless each of the four plug-in bundles is installed and its state has reached resolved or
 * beyond.
 */
package org.zkoss.eclipse.tests;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** The four plug-ins are installed in the IDE and resolve against it. */
public class BundlesTest {

	@Test
	public void pluginsResolve() {
		for (String id : new String[] { "org.zkoss.eclipse.commons", "org.zkoss.eclipse.setting",
				"org.zkoss.eclipse.services", "org.zkoss.eclipse.zks" }) {
			Bundle bundle = Platform.getBundle(id);
			assertNotNull(id + " is not installed", bundle);
			System.out.println(id + " state " + bundle.getState());
			// The state is a single bit, so the mask accepts resolved, starting or active and
			// rejects installed alone.
			assertTrue(id + " did not resolve", (bundle.getState() & (Bundle.RESOLVED | Bundle.STARTING | Bundle.ACTIVE)) != 0);
		}
	}
}
