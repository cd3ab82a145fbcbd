package org.zkoss.eclipse.services.core.executor;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Commands;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.ui.NotifyingUpdateDialog;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.GUIs;

/**
 * The executor to do update event, trigger by the command from server.
 * 
 *
 */
public class UpdateExecutor implements CommandExecutor {

	/** The class logger */
	private static final Logger logger = Logger.getLogger(UpdateExecutor.class);
	
	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#execute(org.zkoss.eclipse.commons.services.Command, org.zkoss.eclipse.commons.services.client.ExecutionContext)
	 */
	public void execute(Command command, final ExecutionContext context) {

		//Double check with server's version
		if (!ServicesPlugin.getDefault().shouldUpate()) {
			return;
		}
		
		Display display = Display.getDefault();
		try {
			display.asyncExec(new CommandRunnable(command));
		} catch (Exception e) {
			logger.error(e);
		}
		
	}
	
	/**
	 * @see org.zkoss.eclipse.commons.services.client.CommandExecutor#getName()
	 */
	public String getName() {
		return Commands.UPGRADE;
	}

	/**
	 * Inner class for wrapping execution of the command, as an
	 * Runnable.
	 *
	 */
	private class CommandRunnable implements Runnable {
		
		/** The target command */
		Command command;

		/**
		 * Constructs a CommandRunnable with the specific Command which
		 * contains all of the attributes to be executed. 
		 * 	
		 * @param command
		 */
		public CommandRunnable(Command command) {			
			this.command = command;
		}

		/**
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			String message = command.getParameter(0); //get the message
			String releasenoteurl = command.getParameter(1); //get the release note URL
			String serverVersion = command.getAttribute("version.server");
			if(serverVersion == null || serverVersion.trim().length() <= 0){
				serverVersion = "0.0.0";
			}
			logger.debug("new version info. from server: " + serverVersion);
			
			//Double check, should we notify again?
			//check if the new version update is notifyed 
			ServicesPlugin servicesPlugin = ServicesPlugin.getDefault();
			String lastCheckedVersion = servicesPlugin.getLastCheckedVersion();
			logger.debug("last checked version: " + (lastCheckedVersion != null ? lastCheckedVersion : "NULL"));
			if (serverVersion.equals(lastCheckedVersion))
				return;
			
			Shell shell = GUIs.getShellAsPossible();
				
			//Prepare a dialog for showing the updating information
			NotifyingUpdateDialog confirm = new NotifyingUpdateDialog(shell, //parent 
																	  ServicesMsg.CommonLabel_Information, //dialog title
																	  null, //image (use default)
																	  message, //information 
																	  MessageDialog.INFORMATION, //trigger a information dialog
																	  new String[] {ServicesMsg.CommonLabel_OK}, //that's all options, just OK.
																	  0); //indicate which button to use to set focus initially
				
			confirm.setUrl(releasenoteurl);
			confirm.open();
				
			//we do not notifying again, so mark this version has been notifyed
			//Otherwise we clear the last checked version, that makes the next update will be prompted.
			ServicesPlugin.getDefault().setLastCheckedVersion(confirm.isNotifying() ? null : serverVersion);

		}
		
	}
}
