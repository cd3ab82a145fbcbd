/*
 * Creates web/lib/a.jar in a throwaway project and reads it back through NodeFactory.getNode as a
 * tree of archive entries. The test checks that a folder is a non-leaf without content, that a
 * file is a leaf, that paths are relative to the project, and that content streams hold the file's
 * bytes.
 */
package org.zkoss.eclipse.tests.zks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zkoss.eclipse.tests.Fixtures;
import org.zkoss.eclipse.zks.archive.IArchiveEntry;
import org.zkoss.eclipse.zks.archive.browse.NodeFactory;

/** A workspace folder read as an archive tree through NodeFactory, as the storage reads its parcels. */
public class WorkspaceNodeTest {

	private IProject project;

	@Before
	public void createProject() throws Exception {
		project = Fixtures.createProject("nodeTest");
	}

	@After
	public void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void folderTreeWithPathsAndContent() throws Exception {
		IFolder web = project.getFolder("web");
		web.create(true, true, null);
		web.getFolder("lib").create(true, true, null);
		web.getFolder("lib").getFile("a.jar").create(new ByteArrayInputStream("jar".getBytes()), true, null);

		IArchiveEntry root = new NodeFactory().getNode(web, null);
		IArchiveEntry lib = root.getChild("lib");
		IArchiveEntry jar = lib.getChild("a.jar");
		assertFalse(lib.isLeaf());
		assertNull(lib.getContent());
		assertTrue(jar.isLeaf());
		// The path starts at the folder handed to the factory and leaves out the project name.
		assertEquals("web/lib/a.jar", jar.getPath());
		// Try-with-resources closes the content stream after reading.
		try (InputStream in = jar.getContent()) {
			assertEquals("jar", new String(in.readAllBytes()));
		}
	}
}
