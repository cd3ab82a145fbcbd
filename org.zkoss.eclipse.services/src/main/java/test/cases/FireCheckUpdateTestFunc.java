/*
 * Test function that builds a check-update requirement from the typed studio version and hands it
 * to the services plugin as a job. The textbox starts with the installed studio version, so
 * performing without editing checks the current install. Typing a different version sends that
 * version instead.
 */
package test.cases;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Requirements;
import org.zkoss.eclipse.services.ServicesMsg;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.services.core.job.ZKServicesJob;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncTextbox;
import org.zkoss.eclipse.util.Platforms;

public class FireCheckUpdateTestFunc extends InputFieldTestFuncTextbox {

	@Override
	protected void doPerform(String newValue) {
		Requirement requirment = new Requirement();
		requirment.setName(Requirements.CHECK_UPDATE);
		requirment.setActivator(ServicesPlugin.getActivateId());
		// The user id is fixed rather than taken from the plugin, unlike the name, activator and
		// platform fields.
		requirment.setUserId("anonymous");
		requirment.setStudioVersion(newValue);
		requirment.setEclipsePlatformName(Platforms.getName());
		requirment.setEclipsePlatformVersion(Platforms.getVersion());
		ZKServicesJob doZKService = new ZKServicesJob(ServicesMsg.ServicesPlugin_CheckNewVersion, requirment) {
			@Override
			protected IStatus runQueueTask(IProgressMonitor monitor) {
				// Runs the inherited task unchanged and returns its status as is.
				IStatus status = super.runQueueTask(monitor);
				return status;
			}
		};
		doZKService.setSystem(true);
		ServicesPlugin.getDefault().handleZKServiceJob(doZKService, 100L);
	}

	protected String getTitle() {
		return "Invoke Check Update proc";
	}

	@Override
	protected String getDefaultValue() {
		return Platforms.getZKStudioVersion();
	}

}
