/*
 * Runs an import wizard that takes an archive path from a SelectZKArchiveWizardPage and passes it
 * to the plugin's ZK storage. init must run before addPages, because init creates the page that
 * addPages registers. On finish, the path is read from the page, and importArchive runs the
 * storage's accept call under a progress monitor through GUIs.syncRunPMDProgress. When the storage
 * refuses the file, a message box names the path.
 */
package org.zkoss.eclipse.zks.ui.wizards;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.storage.IZKParcel;
import org.zkoss.eclipse.zks.storage.IZKStorage;

public class ZKArchiveImportWizard extends Wizard implements
		IImportWizard {

	SelectZKArchiveWizardPage selectArchivePage;
	
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(ZKsMsg.ZKArchiveImportWizard_FileImportWizard);
		setNeedsProgressMonitor(true);

		ImageDescriptor imgDesc = AbstractUIPlugin.imageDescriptorFromPlugin(ZKsPlugin.PLUGIN_ID, "icons/import_zk_wiz.png");
		
		selectArchivePage = new SelectZKArchiveWizardPage(ZKsMsg.CommonLabel_ImportZKArchive, ZKsMsg.CommonLabel_ImportZKArchive + "!", imgDesc);
	}

	/**
	 * An empty path returns false without importing anything. A non-empty path reports success as
	 * soon as importArchive returns, whether or not the storage accepted the archive.
	 */
	public boolean performFinish() {
		String path = selectArchivePage.getSelectedPath();
		if (path != null && path.length() > 0) {
			importArchive(path);
			return true;
		}
		return false;
	}

	private void importArchive(final String path) {
		final IZKStorage st = ZKsPlugin.getDefault().getZKStorage();
		GUIs.syncRunPMDProgress(new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException,
					InterruptedException {
				
				try {
					if (path != null) {
						final Ref<IZKParcel> zpRef = new Ref<IZKParcel>();
						// accept receives the monitor so that the storage can report progress, and
						// a Ref it may fill with the resulting parcel; a false result is treated
						// as an unacceptable archive.
						boolean accept = st.accept(zpRef, new File(path), monitor);
						if (!accept) {
							GUIs.showMessageBox(ZKsMsg.ZKArchiveImportWizard_ImportUnaceptableArchiveMessageTitle, ZKsMsg.ZKArchiveImportWizard_ImportUnaceptableArchiveMessageBody + path);
						}
					}
				} catch (Exception e) {
					// Any failure is wrapped in InvocationTargetException, the only checked
					// exception IRunnableWithProgress.run lets escape apart from
					// InterruptedException.
					throw new InvocationTargetException(e);
				}
					
			}});
	}
	
	
	public boolean canFinish() {
		return true;
	}

	public void addPages() {
		super.addPages();
		
		addPage(selectArchivePage);
	}
}
