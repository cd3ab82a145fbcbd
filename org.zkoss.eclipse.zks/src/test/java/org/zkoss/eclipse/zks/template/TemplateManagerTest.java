/*
 * Two tests: the first restores the Hello World template from the parcel's definition.xml, runs it
 * with the parcel folder as resource provider and the temporary folder as output writer, then
 * reads back the generated zul and Java files; the second checks TemplateContext on its own,
 * covering parent fallback, key listing, removal and ${} resolution.
 */
package org.zkoss.eclipse.zks.template;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.zkoss.eclipse.util.XMLs;
import org.zkoss.eclipse.zks.template.config.TemplateDef;
import org.zkoss.eclipse.zks.template.core.TemplateContext;
import org.zkoss.eclipse.zks.template.core.internal.FileResourceHandler;
import org.zkoss.eclipse.zks.template.core.internal.TemplateManager;

/** The template engine over the shipped sample parcel's definition.xml, writing into a temp folder. */
public class TemplateManagerTest {
	/**
	 * A relative path, resolved against the working directory, so these tests must run from the
	 * org.zkoss.eclipse.zks module folder.
	 */
	static final File PARCEL = new File("src/main/resources/parcels/SampleCodes/zksamples");

	/**
	 * JUnit makes a new empty folder for each test and deletes it afterwards, so one test's output
	 * never shows in another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void helloSampleIsWrittenThroughBeanShellAndVelocity() throws Exception {
		Element elm = XMLs.queryElement(XMLs.toDocument(new File(PARCEL, "definition.xml")), "/definition/template[@name='Hello World']");
		TemplateDef def = new TemplateDef();
		def.restore(elm);
		TemplateManager manager = new TemplateManager(def);
		manager.setResourceProvider(new FileResourceHandler(PARCEL));
		manager.setOutputWriter(new FileResourceHandler(tmp.getRoot()));
		TemplateContext context = manager.newTemplateContext();
		// Only prjname is set before execute; the expected output paths below begin with demo/,
		// its value.
		context.set("prjname", "demo");
		manager.execute(context);

		// BeanShell made className and zulName from the title; Velocity filled the resources; ${} the paths
		String zul = Files.readString(new File(tmp.getRoot(), "demo/WebContent/helloworld.zul").toPath());
		assertTrue(zul, zul.contains("<window title=\"Hello World\"") && zul.contains("new org.zkoss.sample.HelloWorld().getGreeting()"));
		String java = Files.readString(new File(tmp.getRoot(), "demo/src/org/zkoss/sample/HelloWorld.java").toPath());
		assertTrue(java, java.startsWith("package org.zkoss.sample;") && java.contains("public class HelloWorld {")
				&& java.contains("project demo") && java.contains("return \"Hello from ZK!\";"));
		// each fileout worked in a child context: the parent keeps its own values
		assertEquals("", context.get("className"));
	}

	@Test
	public void contextFallsBackToParentAndResolvesVariables() {
		TemplateContext parent = new TemplateContext();
		parent.set("a", "1");
		parent.set("b", "2");
		TemplateContext child = new TemplateContext(parent);
		child.set("b", "3");
		child.set("c", "4");
		assertEquals("1", child.get("a"));
		assertEquals("3", child.get("b"));
		assertNull(parent.get("c"));
		assertArrayEquals(new String[] { "a", "b", "c" }, child.keys());
		// Removing b drops only the child's own entry, so the parent's 2 shows through again.
		child.remove("b");
		assertEquals("2", child.get("b"));
		// With b back to 2 from the parent, the known variables are replaced, while ${none}, set
		// nowhere, stays as written.
		assertEquals("src/1/2.java ${none}", child.resolve("src/${a}/${b}.java ${none}"));
	}
}
