/*
 * Sends one requirement to the plugin's service agent as a queued job, then runs each command the
 * server sends back. The constructor swaps a null context for NULL_CONTEXT and takes its progress
 * monitor, so runQueueTask can use both without null checks. runQueueTask sends through a
 * RandomUrlAgent and asks doAfterSend whether to go on. It then hands each command to an executor
 * from ServiceAgentFactory and finally calls doAfterExecuteCommands. Subclasses change the flow
 * only through these two hooks, and the finally block ends both the Eclipse monitor and the
 * context monitor on every path.
 */
package org.zkoss.eclipse.services.core.job;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.Results;
import org.zkoss.eclipse.commons.services.ServiceException;
import org.zkoss.eclipse.commons.services.client.CommandExecutor;
import org.zkoss.eclipse.commons.services.client.ExecutionContext;
import org.zkoss.eclipse.commons.services.client.IPMonitor;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgentFactory;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.JobQueueTask;

/**
 * The ZK services Job to send requirement to zkoss studio services
 */
public class ZKServicesJob extends JobQueueTask {

	private static final Logger logger = Logger.getLogger(ZKServicesJob.class);

	private Requirement requirement = new Requirement();
	private ExecutionContext context;
	private IPMonitor pMonitor;

	public ZKServicesJob(String name, Requirement requirement) {
		this(name, requirement, ExecutionContext.NULL_CONTEXT);
	}

	public ZKServicesJob(String name, Requirement requirement, ExecutionContext context) {
		super(name);
		this.requirement = requirement;
		this.context = context;
		if (context == null) {
			this.context = ExecutionContext.NULL_CONTEXT;
		}
		this.pMonitor = this.context.getProgressMonitor();
	}

	@Override
	protected IStatus runQueueTask(IProgressMonitor monitor) {

		try {
			logger.debug("start ZK Service Job");
			// The Eclipse monitor gets 40 units but is never advanced; steps are reported on the
			// context monitor with the values 30, 60, 3 for each executed command, then 90.
			monitor.beginTask(getName(), 40);
			pMonitor.begin();

			// Cancellation is checked only here, before the request goes out; returning still runs
			// the finally block.
			if (monitor.isCanceled()) {
				return Status.CANCEL_STATUS;
			}
			// The wrapper adds a time-based k parameter to the URL only when the plugin's agent is
			// exactly a DefaultAgent.
			ServiceAgent agent = new RandomUrlAgent(ServicesPlugin.getDefault().getServiceAgent());
			pMonitor.percentageWorked(30);
			Result r = agent.sendRequirement(requirement);
			pMonitor.percentageWorked(60);

			boolean shouldContinue = doAfterSend(r);

			// Commands run only when the hook returns true and the status is STATUS_SUCCESS; any
			// other case returns CANCEL_STATUS.
			if (shouldContinue && r.getStatus() == Results.STATUS_SUCCESS) {
				List<Command> commands = r.getCommands();
				for (Command com : commands) {
					// A command with no executor is logged and skipped, and the loop carries on
					// with the rest.
					CommandExecutor executor = ServiceAgentFactory.getInstance().createExecutor(com);
					if (executor != null) {// execute the command
						logger.debug("do command:" + executor.getName());
						executor.execute(com, context);
						pMonitor.addWorkedPercentage(3);
					} else {// not handled
						logger.debug("unknow command:" + com.getName());
					}
				}

				doAfterExecuteCommands(r, context);

				pMonitor.percentageWorked(90);
				return Status.OK_STATUS;
			} else {
				pMonitor.percentageWorked(90);
				logger.debug("fail to send requirement:" + r.getStatus() + "," + r.getMessage());
				return Status.CANCEL_STATUS;
			}

		} catch (ServiceException e) {
			// A ServiceException is logged at debug level and any other exception at error level;
			// both then fall through to CANCEL_STATUS.
			logger.debugError(e.getMessage(), e);
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (monitor != null) {
				monitor.done();
			}
			if (pMonitor != null) {
				pMonitor.end();
			}
		}
		return Status.CANCEL_STATUS;
	}

	/**
	 * This method will be called after sending Requirement. Returns <code>false</code> 
	 * if the next job will be canceled. Returns <code>true</code> if the next job will be continued.
	 * @param r
	 * @return whether the Job will be continued
	 */
	protected boolean doAfterSend(Result r) {
		// The default always continues, so commands run whenever the send succeeded.
		return true;
	}
	
	/**
	 * Empty by default; it is called only on the success path, after every command has been
	 * handled.
	 */
	protected void doAfterExecuteCommands(Result r,ExecutionContext context){		
	}

}
