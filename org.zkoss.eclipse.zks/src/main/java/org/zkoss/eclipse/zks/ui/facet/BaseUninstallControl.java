/*
 * Callbacks used while a project's ZK resource nodes are deleted. beforeDeleteResourceNode records
 * the node about to be removed so that handle can name it in an error dialog, and handle also
 * marks hasError. ignore keeps the project's WEB-INF/web.xml out of the deletion.
 */
package org.zkoss.eclipse.zks.ui.facet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.zkoss.eclipse.setting.WstUtils;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.project.history.ResourceNode;
import org.zkoss.eclipse.zks.project.module.IUninstallControl;

public class BaseUninstallControl implements IUninstallControl {

	final IResource webXml;
	boolean hasError;
	ResourceNode currentResourceNode;
	
	
	public BaseUninstallControl(IProject project){
		// findMember gives null when web.xml is absent; ignore then never matches, because no
		// resource equals null.
		this.webXml = WstUtils.getWebContent(project).findMember("WEB-INF/web.xml");
	}
	
	public void beforeDeleteResourceNode(ResourceNode node) {
		currentResourceNode = node;
	}
	
	/**
	 * Needs beforeDeleteResourceNode to have run first, because the message reads the current
	 * node's project-relative path.
	 */
	public void handle(final Exception e) {
		hasError = true;
		GUIs.syncExec(new Runnable(){
			public void run() {
				MessageBox msg = new MessageBox(Display.getCurrent().getActiveShell(),SWT.ICON_ERROR | SWT.OK);
				msg.setText(ZKsMsg.BaseUninstallControl_ErrorHappendWhileDelete);
				msg.setMessage(
						ZKsMsg.BaseUninstallControl_ThereIsErrorOccuredWhileDeletingFile + "\n"+
						currentResourceNode.getResource().getProjectRelativePath() + "\n"+
						e.getMessage() + "\n" + ZKsMsg.CommonLabel_PressOKToContinue);
				msg.open();
			}
		});
	}
	
	public boolean ignore(ResourceNode resource) {
		return resource.getResource().equals(webXml);
	}

}
