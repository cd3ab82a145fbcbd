/*
 * Checks that a Result survives a round trip through its text form. A Result carrying a status, a
 * message and one Command is serialized and then read into a fresh Result, and every field is
 * compared with what was sent.
 */
package org.zkoss.eclipse.commons.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The text form in which requirements and results cross the wire. */
public class SerializationTest {

	@Test
	public void resultWithCommandsRoundTrip() throws Exception {
		Result sent = new Result();
		sent.setStatus(Results.STATUS_SUCCESS);
		// The message mixes ':' and '=' with a non-ASCII character, so the text form must keep
		// both punctuation and Unicode intact.
		sent.setMessage("ok: a=b\u4e2d");
		Command upgrade = new Command();
		upgrade.setName("upgrade");
		upgrade.addParameter("New version");
		// A null parameter has to come back as null rather than as an empty string, as the
		// assertion on parameter 1 checks.
		upgrade.addParameter(null);
		upgrade.setAttribute("version.server", "1.1.0");
		sent.addCommand(upgrade);

		Result read = new Result();
		read.deserialize(sent.serialize());
		assertEquals(Results.STATUS_SUCCESS, read.getStatus());
		assertEquals("ok: a=b\u4e2d", read.getMessage());
		assertEquals(1, read.getCommands().size());
		Command cmd = read.getCommands().get(0);
		assertEquals("upgrade", cmd.getName());
		assertEquals("New version", cmd.getParameter(0));
		assertNull(cmd.getParameter(1));
		assertEquals("1.1.0", cmd.getAttribute("version.server"));
	}
}
