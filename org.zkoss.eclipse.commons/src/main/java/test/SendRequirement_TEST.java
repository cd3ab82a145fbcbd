/*
 * Builds a service agent factory for one fixed service URL, adds a console executor to it and
 * installs it as the shared factory, then creates an agent and sends one check-update requirement
 * filled with fixed sample values. The returned result is printed. On success that covers its
 * message, attributes, parameters and commands with their parameters; otherwise it covers status,
 * message and response code.
 */
package test;

import java.io.IOException;
import java.util.Map;

import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.client.DefaultAgentFactory;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.commons.services.client.SystemOutExecutor;

public class SendRequirement_TEST {

	/**
	 * Sends one check-update requirement through the service agent and prints the result.
	 */
	public static void main(String[] args) {
		ServiceAgent sa;
		Result result;
		try {
			String url = "http://studio-update.example/studio/service?k=YOUR_KEY";
			DefaultAgentFactory saf = new DefaultAgentFactory(url);
			saf.addExecutor(new SystemOutExecutor());
			// Installed before getInstance() below, so the agent comes from this factory with its
			// SystemOutExecutor.
			ServiceAgentFactory.setInstance(saf);
			
			sa = ServiceAgentFactory.getInstance().createAgent();
			Requirement requirement = new Requirement();
			requirement.setName(Requirements.CHECK_UPDATE);
			requirement.setActivator("anonymous");
			requirement.setUserId("sample-user");
			requirement.setStudioVersion("1.0.1.v2011060311914");
			requirement.setEclipsePlatformVersion("3.6");
			requirement.setEclipsePlatformName("mock product");
			// The agent returns a Result that print inspects; an exception thrown here skips
			// printing and goes straight to the catch block.
			result = sa.sendRequirement(requirement);
			
			print(result);
			
		} catch (Exception e) {
			// Any failure, including one from print, is only reported, and main then returns
			// normally.
			e.printStackTrace();
		}

	}
	
	private static void print(Result result) throws IOException {
		// status 1 means success
		if (result.getStatus() == Results.STATUS_SUCCESS) {
			System.out.println(">>>>>>>>>> SendCheckUpdateTestFunc:: Results.STATUS_SUCCESS!!!  mesg="+result.getMessage());
			// Attributes print as key = value lines, in whatever order the returned map iterates.
			for (Map.Entry<String, String> entry : result.getAttributes().entrySet()) {
				System.out.println("\tattr: "+entry.getKey()+" = "+entry.getValue());
			}
			for (String p : result.getParameters()) {
				System.out.println("\tparam: "+p);
			}
			// Each command's parameters print one tab deeper than the command's name, so they read
			// as nested under it.
			for (Command c : result.getCommands()) {
				System.out.println("\tCommand: "+c.getName());
				for (String p : c.getParameters()) {
					System.out.println("\t\tcmd.param: "+p);
				}
			}
		} else {
			// Only this failure branch prints the response code.
			System.out.println("fail to send requirement:"+
					"status="+result.getStatus()+", "+
					"message="+result.getMessage()+", "+
					"responseCode="+result.getResponseCode());
		}
	}

}
