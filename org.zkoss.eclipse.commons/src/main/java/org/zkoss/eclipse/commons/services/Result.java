/*
 * The reply to a request: a message, a numeric status and an ordered list of commands, serialized
 * after the inherited fields. Each command nests under "cmds.<index>." below the result's own
 * prefix, with the count under "cmdsize". The exception and response code are held in memory only;
 * neither serialize nor deserialize reads or writes them.
 */
package org.zkoss.eclipse.commons.services;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class Result extends StringSerialization {
	String message;
	int status;
	Exception exception;
	int responseCode;
	List<Command> commands = new ArrayList<Command>();

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Command> getCommands() {
		return commands;
	}

	public void setCommands(List<Command> commands) {
		this.commands = commands;
	}

	public void addCommand(Command cmd) {
		commands.add(cmd);
	}
	
	public Exception getException() {
		return exception;
	}
	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	
	protected void deserialize(String prefix, Properties data)
			throws IOException {
		super.deserialize(prefix, data);
		this.setMessage(super.getPropString(data, prefix, "msg"));
		// A missing status, or one stored as the null marker, leaves the current status unchanged,
		// which is 0 for a new Result.
		String stat = super.getPropString(data, prefix, "stat");
		if (stat != null)
			this.setStatus(Integer.parseInt(stat));

		// With no "cmdsize" key, parseInt receives null and throws NumberFormatException, which is
		// caught, so the result ends up with an empty command list; for example "cmdsize"=2 reads
		// commands from "cmds.0." and "cmds.1.".
		List cmds = new LinkedList();
		try {
			int cmdsize = Integer.parseInt(super.getPropString(data, prefix, "cmdsize"));
			for (int i = 0; i < cmdsize; i++) {
				Command cmd = new Command();
				String cmdpre = prefix + "cmds.";
				cmd.deserialize(cmdpre + i + ".", data);
				cmds.add(cmd);
			}
		} catch (NumberFormatException e) {
			// do nothing
		} catch (NullPointerException e) {
			//do nothing
		}
		this.setCommands(cmds);
	}

	protected void serialize(String prefix, Properties data)
			throws IOException {
		super.serialize(prefix, data);
		super.setPropString(data, prefix, "msg", this.getMessage());
		// The status is always written, even when it is 0.
		super.setPropString(data, prefix, "stat",
				Integer.toString(this.getStatus()));

		// A null command list writes no "cmdsize", which deserialize later reads back as an empty
		// list.
		List cmds = this.getCommands();
		if (cmds != null) {
			int size = cmds.size();
			super.setPropString(data, prefix, "cmdsize",
					Integer.toString(size));

			String cmdpre = prefix + "cmds.";
			for (int i = 0; i < size; i++) {
				((Command) cmds.get(i)).serialize(cmdpre + i + ".", data);
			}
		}

	}
}
