/*
 * Builds Java projects whose build path holds jars made in memory, each carrying ZK-style XML
 * under metainfo/zk. It checks what the project context repository derives from them and what the
 * ZK property page shows. coreJar and otherJar supply the XML, jar packs it, and context, version
 * and rows read the results back. Every test assigns the project field, which the @After method
 * deletes. The page tests close their dialog in a finally block.
 */
package org.zkoss.eclipse.tests.setting;

import org.zkoss.eclipse.tests.Fixtures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.After;
import org.junit.Test;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.project.IConfigContext;
import org.zkoss.eclipse.setting.project.IDefExt;
import org.zkoss.eclipse.setting.project.ILanguageAddonDef;
import org.zkoss.eclipse.setting.project.ILanguageContext;
import org.zkoss.eclipse.setting.project.ProjectContextRepository;
import org.zkoss.eclipse.setting.ui.properties.ZKPropertyRootPage;

/**
 * Project > Properties > ZK: the version and the languages that the jars on a Java project's
 * build path declare in metainfo/zk (config.xml, lang.xml, lang-addon.xml), as the project context
 * gives them and as the page shows them; Refresh reads a replaced jar again.
 */
public class ZKPropertyPageTest {

	private static final String NS = "http://example.org/demo";

	private IProject project;

	@After
	public void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void configContextOfTheJarsOnTheBuildPath() throws Exception {
		IConfigContext config = context(withJars("zkContext"));
		// The version comes from config.xml in core.jar, which coreJar fills with 1.0.1; the
		// location is the jar's workspace path, starting with the project name.
		assertEquals("1.0.1", config.getZKDef().getVersion());
		assertEquals("/zkContext/lib/core.jar", ((IDefExt) config.getZKDef()).getLocation());
		// There are two names only, since base.jar and extra.jar hold lang-addon.xml files that
		// extend demo/html instead of declaring languages.
		assertEquals(List.of("demo/html", "demo/mobile"), Arrays.asList(config.getLanguageNames()));

		// extra depends on base, so base comes first whatever the build path order
		ILanguageContext html = config.getLanguage("DEMO/HTML");
		List<String> addons = new ArrayList<>();
		for (ILanguageAddonDef addon : html.getAddonDefinitions())
			addons.add(addon.getAddonName());
		assertEquals(List.of("base", "extra"), addons);
		assertEquals("demo/html", html.getDefinition().getLanguageName());

		assertEquals("demo/html", config.getLanguageNameByNamespace(NS.toUpperCase()));
		// DEMX matches demx, the second extension that lang.xml declares for demo/html.
		assertEquals("demo/html", config.getLanguageNameByExtension("DEMX"));
		assertEquals("demo/mobile", config.getLanguageNameByExtension("mob"));
		assertTrue(config.containsLanguage("demo/mobile"));
		assertNull(config.getLanguage("demo/none"));
		assertNull(config.getLanguageNameByNamespace("http://example.org/none"));

		// an add-on's component that extends the language's one takes its class
		assertEquals("org.example.Button", config.getComponentDescriptor("fancybutton", NS).getComponentClass());
		// fancybutton is declared only by an add-on of demo/html, so under the namespace of
		// demo/mobile there is no descriptor.
		assertNull(config.getComponentDescriptor("fancybutton", "http://example.org/mobile"));
	}

	@Test
	public void projectWithoutTheJars() throws Exception {
		project = Fixtures.createJavaProject("zkNone");
		IConfigContext config = context(project);
		// With no jars on the build path the context still returns a definition, with the version
		// unknow, an empty location and no language names.
		assertEquals("unknow", config.getZKDef().getVersion());
		assertEquals("", ((IDefExt) config.getZKDef()).getLocation());
		assertEquals(0, config.getLanguageNames().length);
	}

	@Test
	public void pageShowsTheVersionAndLanguagesAndRefreshReadsAReplacedJar() throws Exception {
		withJars("zkPage");
		Fixtures.ui(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project,
					"org.zkoss.eclipse.setting.properties.zk", null, null);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				assertTrue(page instanceof ZKPropertyRootPage);
				// The label joins the version from config.xml with the jar's workspace path.
				assertEquals("Version: 1.0.1 (at /zkPage/lib/core.jar)", version(page));
				Table table = (Table) Fixtures.controls(page.getControl(), Table.class).get(0);
				// Each row is language, add-on (a dash for the language itself), version,
				// namespace and location. Add-on rows have an empty namespace cell, and base
				// precedes extra as it does in the context.
				assertEquals(List.of(
						"demo/html|-|1.0.1|" + NS + "|/zkPage/lib/core.jar",
						"demo/html|base|1.1||/zkPage/lib/base.jar",
						"demo/html|extra|1.2||/zkPage/lib/extra.jar",
						"demo/mobile|-|0.9|http://example.org/mobile|/zkPage/lib/mobile.jar"), rows(table));

				// replaced on disk, as a user copies a jar over, then Refresh
				try (FileOutputStream out = new FileOutputStream(project.getFile("lib/core.jar").getLocation().toFile())) {
					// coreJar writes the new version into both config.xml and lang.xml, so both
					// the version label and the demo/html row change.
					out.write(coreJar("2.0.0"));
				}
				// The file was written through java.io rather than the workspace API; the button
				// must read the jar again for the new version to appear.
				Fixtures.press(page.getControl(), "Refresh ZK Library");
				assertEquals("Version: 2.0.0 (at /zkPage/lib/core.jar)", version(page));
				assertEquals("2.0.0", table.getItem(0).getText(2));
			} catch (Exception e) {
				// Checked exceptions from writing the jar are rethrown unchecked; the finally
				// block still closes the dialog.
				throw new RuntimeException(e);
			} finally {
				dialog.close();
			}
		});
	}

	/** The page given a project without the Java nature shows the message; Refresh and OK do nothing more. */
	@Test
	public void pageOfANonJavaProjectShowsTheMessage() throws Exception {
		project = Fixtures.createProject("zkPlain");
		Fixtures.ui(() -> {
			// The page is built and given the plain project directly, with its own
			// PreferenceManager and dialog, instead of being opened by id through the workbench's
			// property dialog.
			ZKPropertyRootPage page = new ZKPropertyRootPage();
			page.setTitle("ZK");
			page.setElement(project);
			PreferenceManager manager = new PreferenceManager();
			manager.addToRoot(new PreferenceNode("zk", page));
			PreferenceDialog dialog = new PreferenceDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), manager);
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				List<String> labels = new ArrayList<>();
				for (Control c : Fixtures.controls(page.getControl(), Label.class))
					labels.add(((Label) c).getText());
				assertTrue(labels.toString(), labels.contains(SettingMsg.ProjectPropertyPage_NotJavaProject));
				// what the button's listener throws, rethrown here (the workbench would only log it)
				Display display = dialog.getShell().getDisplay();
				Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
				// A handler that rethrows makes any exception from the Refresh listener surface
				// through press and fail the test.
				display.setRuntimeExceptionHandler(e -> { throw e; });
				try {
					Fixtures.press(page.getControl(), "Refresh ZK Library");
				} finally {
					// The previous handler is restored even on failure, so later tests run with
					// the display's earlier handling.
					display.setRuntimeExceptionHandler(handler);
				}
				assertTrue(page.performOk());
			} finally {
				dialog.close();
			}
		});
	}

	private static IConfigContext context(IProject project) {
		return ProjectContextRepository.getInstance().getProjectContext(project).getConfigContext();
	}

	private static String version(PreferencePage page) {
		for (Control c : Fixtures.controls(page.getControl(), Label.class))
			if (((Label) c).getText().startsWith("Version"))
				return ((Label) c).getText();
		return null;
	}

	private static List<String> rows(Table table) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			List<String> cells = new ArrayList<>();
			for (int i = 0; i < table.getColumnCount(); i++)
				cells.add(item.getText(i));
			// Cells are joined with a bar, so the base row reads
			// demo/html|base|1.1||/zkPage/lib/base.jar, where the empty namespace cell leaves two
			// bars together.
			rows.add(String.join("|", cells));
		}
		return rows;
	}

	/** A Java project with lib/{extra,core,mobile,base}.jar on its build path, in that order. */
	private IProject withJars(String name) throws Exception {
		// This is assigned to the field first, so the @After method deletes the project even when
		// a later step fails.
		project = Fixtures.createJavaProject(name);
		project.getFolder("lib").create(true, true, null);
		List<IClasspathEntry> entries = new ArrayList<>();
		// The add-on extra comes before base, which it depends on, so the base-then-extra order
		// seen by the tests does not come from the build path.
		for (String jar : new String[] { "extra", "core", "mobile", "base" }) {
			byte[] bytes = "core".equals(jar) ? coreJar("1.0.1") : otherJar(jar);
			project.getFile("lib/" + jar + ".jar").create(new ByteArrayInputStream(bytes), true, null);
			entries.add(JavaCore.newLibraryEntry(project.getFullPath().append("lib/" + jar + ".jar"), null, null));
		}
		JavaCore.create(project).setRawClasspath(entries.toArray(new IClasspathEntry[0]),
				project.getFullPath().append("bin"), null);
		return project;
	}

	private static byte[] coreJar(String version) throws Exception {
		// config.xml and lang.xml take the same version, so one argument sets both the framework
		// version and the version of demo/html.
		return jar("config.xml", "<config><version><version-uid>" + version + "</version-uid></version></config>",
				"lang.xml", "<language><language-name>demo/html</language-name><device-type>ajax</device-type>"
						+ "<namespace>" + NS + "</namespace><extension>dem</extension><extension>demx</extension>"
						+ "<version><version-uid>" + version + "</version-uid></version>"
						+ "<component><component-name>button</component-name>"
						+ "<component-class>org.example.Button</component-class></component></language>");
	}

	private static byte[] otherJar(String name) throws Exception {
		switch (name) {
		case "mobile":
			return jar("lang.xml", "<language><language-name>demo/mobile</language-name>"
					+ "<namespace>http://example.org/mobile</namespace><extension>mob</extension>"
					+ "<version><version-uid>0.9</version-uid></version></language>");
		case "extra":
			return jar("lang-addon.xml", "<language-addon><addon-name>extra</addon-name>"
					+ "<language-name>demo/html</language-name><depends>base</depends>"
					+ "<version><version-uid>1.2</version-uid></version><component>"
					+ "<component-name>fancybutton</component-name><extends>button</extends></component></language-addon>");
		default:
			return jar("lang-addon.xml", "<language-addon><addon-name>base</addon-name>"
					+ "<language-name>demo/html</language-name><version><version-uid>1.1</version-uid></version></language-addon>");
		}
	}

	/** A jar holding each named text under metainfo/zk/. */
	private static byte[] jar(String... namesAndTexts) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(bytes)) {
			// Arguments are read in pairs, entry name then text, so an odd count runs past the
			// array's end.
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				out.putNextEntry(new ZipEntry("metainfo/zk/" + namesAndTexts[i]));
				out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
			}
		}
		// The jar stream is closed before the bytes are taken, so the archive is complete when it
		// is returned.
		return bytes.toByteArray();
	}
}
