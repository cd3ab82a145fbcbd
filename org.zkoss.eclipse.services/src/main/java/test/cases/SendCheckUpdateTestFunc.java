/*
 * Takes a check-update requirement built by the plugin, sends it synchronously to the plugin's
 * service URL and writes the reply to standard output. A success prints the message, attributes,
 * parameters and each command with its parameters; any other status prints only the status and
 * message. The typed value is never read.
 */
package test.cases;

import java.util.Map;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncLabel;

/**
 * Sends a check-update requirement to the configured service URL and prints the whole result.
 */
public class SendCheckUpdateTestFunc extends InputFieldTestFuncLabel {

	@Override
	protected void doPerform(String newValue) {
		// The requirement is sent exactly as the plugin builds it; nothing is added here.
		Requirement requirement = ServicesPlugin.getDefault().createRequirement(Requirements.CHECK_UPDATE);
		System.out.println(">>>>>" + SendCheckUpdateTestFunc.class.getSimpleName() + "::doPerform() ");
		try {
			System.out.println("StudioSeviceURLPath(): " + ServicesPlugin.getDefault().getStudioSeviceURLPath());
			ServiceAgent agent = new DefaultAgent(ServicesPlugin.getDefault().getStudioSeviceURLPath());
			// Blocking call: the dialog waits here until the reply arrives.
			Result r = agent.sendRequirement(requirement);
			// 1 = success status
			if (r.getStatus() == Results.STATUS_SUCCESS) {
				System.out.println(">>>>>>>>>> SendCheckUpdateTestFunc:: Results.STATUS_SUCCESS!!!  mesg="
						+ r.getMessage());
				// Attributes print in the map's iteration order, which need not match the order
				// they were sent.
				for (Map.Entry<String, String> ent : r.getAttributes().entrySet())
					System.out.println("\tattr: " + ent.getKey() + " = " + ent.getValue());
				for (String param : r.getParameters())
					System.out.println("\tparam: " + param);
				for (Command c : r.getCommands()) {
					System.out.println("\tCommand: " + c.getName());
					// Each command's parameters are nested one tab deeper than the command name.
					for (String p : c.getParameters()) {
						System.out.println("\t\tcmd.param: " + p);
					}
				}
			} else {
				System.out.println("fail to send requirement:" + r.getStatus() + "," + r.getMessage());
			}
		} catch (Exception e) {
			// Any failure only prints a stack trace, so the caller sees no error.
			e.printStackTrace();
		}

	}

	protected String getTitle() {
		return "Sysout CheckUpdate REQ";
	}

	@Override
	protected String getDefaultValue() {
		// doPerform does not read the input value.
		return "N/A";
	}

}
