/*
 * Test action that asks the ZK distribution service for newer ZK releases and reports the result
 * in dialogs. doPerform builds a notifier and invokes it with the service URL path from
 * ServicesPlugin. The notifier's doNotify passes the latest version, archive names and installer
 * to drawDialogContent. Its doError builds a warning with the HTTP code and stack trace. Both
 * callbacks do their UI work through GUIs.syncExec. drawDialogContent either reports that no
 * archive exists or opens a browse dialog whose selection goes to the installer.
 */
package test.cases;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncLabel;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.NewerZKReleaseNotifier;
import org.zkoss.eclipse.zks.ui.update.ZKDistributionBrowseDialog;
import org.zkoss.eclipse.zks.util.ZVer;

public class NewZkReleaseInstallTestFunc extends InputFieldTestFuncLabel{
	protected void doPerform(String newValue) throws Exception {

		String path = ServicesPlugin.getDefault().getZKDistServiceUrlPath();

		NewerZKReleaseNotifier notifier = new NewerZKReleaseNotifier(){
			protected void doNotify(final ZVer latestParcelVer, final String[] zks, final Installer installer) {

				GUIs.syncExec(new Runnable() {
					public void run() {

						drawDialogContent(latestParcelVer, zks, installer);
					}
				});
			}

			@Override
			protected void doError(Result result) {
				final StringBuffer sb = new StringBuffer();
				// Only a positive response code is reported, so a result without one contributes
				// only stack trace lines.
				if(result.getResponseCode() > 0){
					sb.append("HTTP Response:").append(result.getResponseCode()).append("\n");
				}

				final Exception e = result.getException();
				if(e != null){
					// Each stack frame goes on its own line, and the exception message itself is
					// not added.
					for (StackTraceElement element : e.getStackTrace()) {
						sb.append(element).append("\n");
					}
				}


				GUIs.syncExec(new Runnable() {
					public void run() {
						MessageBox msgBox
							= new MessageBox(GUIs.getShellAsPossible(), SWT.ICON_WARNING | SWT.OK);
						msgBox.setMessage("Studio Service Connection Error: " + sb);
						msgBox.open();
					}
				});
			}
		};

		notifier.invoke(path);

	}

	private void drawDialogContent(final ZVer latestParcelVer, final String[] archiveNames, final NewerZKReleaseNotifier.Installer installer) {

		// An empty archive list ends here with a box naming the latest known version, and no
		// browse dialog opens.
		if(archiveNames.length == 0){
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK);
			msgBox.setMessage("there's no newest Archive at server-side!" +
					" current newest ZK Release in ZK Studio: " + latestParcelVer);
			msgBox.open();

			return;
		}

		ZKDistributionBrowseDialog dialog = new ZKDistributionBrowseDialog(
				GUIs.getShellAsPossible(), latestParcelVer, archiveNames){
			protected void handle(String selected, IProgressMonitor monitor) {


				// Install failures are printed rather than thrown, so they never propagate out of
				// handle.
				try {
					installer.start(selected, monitor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		dialog.open();
	}

	protected String getTitle() {
		return "Request New ZK Release";
	}

	protected String getDefaultValue() {
		return "NA";
	}
}
