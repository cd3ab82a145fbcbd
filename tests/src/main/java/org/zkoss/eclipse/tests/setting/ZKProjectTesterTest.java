/*
 * Evaluates three properties of the org.zkoss.eclipse.setting tester, through a TestExpression
 * helper, against a Java project and a plain one that are made before each test and deleted after
 * it.
 */
package org.zkoss.eclipse.tests.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.TestExpression;
import org.eclipse.core.resources.IProject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.tests.Fixtures;

/** The registered tester (namespace org.zkoss.eclipse.setting) on a Java project and on a plain one. */
public class ZKProjectTesterTest {

	private IProject java, plain;

	@Before
	public void createProjects() throws Exception {
		java = Fixtures.createJavaProject("testerJava");
		plain = Fixtures.createProject("testerPlain");
	}

	@After
	public void deleteProjects() throws Exception {
		java.delete(true, null);
		plain.delete(true, null);
	}

	@Test
	public void javaProjectVersusPlainProject() throws Exception {
		assertTrue(test(java, "isIJavaProject"));
		assertFalse(test(plain, "isIJavaProject"));
		assertFalse(test(java, "isDynamicWebProject"));
		assertFalse(test(java, "hasZKFacet"));
	}

	private static boolean test(Object receiver, String property) throws Exception {
		// No arguments or expected value are passed. The final true forces the contributing
		// plug-in to load, so the result is TRUE or FALSE rather than NOT_LOADED. The project is
		// the context's default variable.
		return new TestExpression("org.zkoss.eclipse.setting", property, null, null, true)
				.evaluate(new EvaluationContext(null, receiver)) == EvaluationResult.TRUE;
	}
}
