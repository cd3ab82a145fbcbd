/*
 * Builds the starting workbench page layout for a perspective: four view folders arranged around
 * the editor area, plus two fast views. createInitialLayout keeps the given IPageLayout in a field
 * that addViews and setLayout then read, so the field must be set before addViews runs.
 */
package org.zkoss.eclipse.setting.perspectives;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 *  
 * <code>RelEngPerspective</code> is an <code>IPerspectiveFactory</code> clones 
 * the Release Engineering view.
 */
public class RelEngPerspective implements IPerspectiveFactory {
	private IPageLayout	factory;
	
	public void createInitialLayout(IPageLayout factory) {
		this.factory = factory;
		addViews();
	}
	
	/**
	 * adds different views
	 */
	private void addViews() {
		List<String> topLeftList = new ArrayList<String>();
		topLeftList.add("org.eclipse.ui.views.ResourceNavigator");
		
		List<String> bottomLeftList = new ArrayList<String>();
		bottomLeftList.add("org.eclipse.ui.views.ProblemView");
		bottomLeftList.add("org.eclipse.ui.views.PropertySheet");
		bottomLeftList.add("org.zkoss.eclipse.ve.ui.views.ve_browser_view");
		bottomLeftList.add("org.eclipse.ui.console.ConsoleView");

		List<String> bottomRightList = new ArrayList<String>();
		bottomRightList.add("org.zkoss.eclipse.editor.views.palette_view");
	
		List<String> topRightList = new ArrayList<String>();
		topRightList.add("org.eclipse.ui.views.ContentOutline");
	
		// A LEFT ratio of 0.25 gives the new folder the left quarter of the editor area's space.
		// The BOTTOM 0.7 on the next line leaves the editor the upper 70%.
		setLayout("topLeft", IPageLayout.LEFT, (float)0.25, factory.getEditorArea(), topLeftList);
		setLayout("bottomLeft", IPageLayout.BOTTOM, (float)0.7, factory.getEditorArea(), bottomLeftList);
		// Its reference is the "bottomLeft" folder id, so this call must come after that folder is
		// created. RIGHT 0.75 leaves bottomLeft three quarters of its width.
		setLayout("bottomRight", IPageLayout.RIGHT, (float)0.75, "bottomLeft", bottomRightList);
		setLayout("topRight", IPageLayout.RIGHT, (float)0.75, factory.getEditorArea(), topRightList);
		
		// Fast views start minimized, and 0.50 is the width ratio they open at.
		factory.addFastView("org.eclipse.team.ccvs.ui.RepositoriesView", (float)0.50);
		factory.addFastView("org.eclipse.team.sync.views.SynchronizeView", (float)0.50);
	}
	
	/**
	 * set the folderLayout
	 * 
	 * @param folderId
	 * @param folderPosition
	 * @param folderSize
	 * @param folderParent
	 * @param viewList
	 */
	private void setLayout(String folderId, int folderPosition, float folderSize, String folderParent, List<String> viewList) {
		IFolderLayout folderLayout = factory.createFolder(folderId, folderPosition, folderSize, folderParent);
		for(String view : viewList) 
			folderLayout.addView(view);
	}
}
