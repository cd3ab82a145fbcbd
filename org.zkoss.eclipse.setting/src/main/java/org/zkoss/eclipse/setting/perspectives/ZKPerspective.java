/*
 * Builds the starting workbench page layout for a perspective: five view folders around the editor
 * area, three fast views and a set of Show View shortcuts. createInitialLayout stores the given
 * IPageLayout in a field before addViews reads it through setLayout. Folders are split off the
 * editor area or off folders already made, so the order of the setLayout calls sets the final
 * arrangement.
 */
package org.zkoss.eclipse.setting.perspectives;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * <code>ZKPerspective</code> defines the layout of the ZulStudio.
 */
public class ZKPerspective implements IPerspectiveFactory {

	private IPageLayout factory;
	
	private static final String PRJ_EXPROLER_ID="org.eclipse.ui.navigator.ProjectExplorer";

	private static final String SWT_SERVER_ID="org.eclipse.wst.server.ui.ServersView";
	
	/**
	 * constructor
	 */
	public ZKPerspective() {
		super();
	}

	public void createInitialLayout(IPageLayout factory) {
		this.factory = factory;
		addViews();
	}
	
	/**
	 * adds different views
	 */
	private void addViews() {
		List<String> lefttop = new ArrayList<String>();
		lefttop.add(PRJ_EXPROLER_ID);
		
		List<String> leftbottom = new ArrayList<String>();
		leftbottom.add("org.eclipse.ui.views.PropertySheet");
		leftbottom.add(SWT_SERVER_ID);
	
		List<String> bottom = new ArrayList<String>();
		bottom.add("org.zkoss.eclipse.services.welcome.views.welcomePage");
		bottom.add("org.eclipse.ui.console.ConsoleView");
		bottom.add("org.zkoss.eclipse.zks.views.storage_view");
		
		List<String> righttop = new ArrayList<String>();
		righttop.add("org.zkoss.eclipse.editor.views.palette_view");
		
		List<String> rightbottom = new ArrayList<String>();
		rightbottom.add("org.eclipse.ui.views.ContentOutline");
		
		setLayout("lefttop", IPageLayout.LEFT, (float)0.2, factory.getEditorArea(), lefttop);
		// righttop is cut from the editor area before bottom is. So the bottom folder takes the
		// lower 40% of the middle column only, not of the full window width.
		setLayout("righttop", IPageLayout.RIGHT, (float)0.75, factory.getEditorArea(), righttop);
		setLayout("bottom", IPageLayout.BOTTOM, (float)0.6, factory.getEditorArea(), bottom);
		// leftbottom and rightbottom name earlier folders as their reference, so they must follow
		// lefttop and righttop. Each leaves 60% of its reference's height on top.
		setLayout("leftbottom", IPageLayout.BOTTOM, (float)0.6, "lefttop", leftbottom);
		setLayout("rightbottom", IPageLayout.BOTTOM, (float)0.6, "righttop", rightbottom);
		
		/*
		 * NOTE: look the id of views at their plugin.xml
		 */
		factory.addFastView("org.eclipse.ui.views.ResourceNavigator");
		factory.addFastView("org.eclipse.ui.console.ConsoleView");
		factory.addFastView("org.zkoss.eclipse.zks.views.storage_view");
		// Show View shortcuts list these view ids in the perspective's Show View menu. They do not
		// open the views.
		factory.addShowViewShortcut("org.zkoss.eclipse.editor.views.palette_view");
		factory.addShowViewShortcut("org.eclipse.ui.views.ContentOutline");
		factory.addShowViewShortcut("org.eclipse.ui.views.PropertySheet");
		factory.addShowViewShortcut("org.zkoss.eclipse.zks.views.storage_view");
		factory.addShowViewShortcut("org.zkoss.eclipse.services.welcome.views.welcomePage");
		factory.addShowViewShortcut(SWT_SERVER_ID);
	}
	
	/**
	 * sets the folderLayout
	 * 
	 * @param folderId
	 * @param folderPosition
	 * @param folderSize
	 * @param folderParent
	 * @param viewList
	 */
	private void setLayout(String folderId, int folderPosition, float folderSize, String folderParent, List<String> viewList) {
		// Each addView is wrapped on its own. A view that fails to be added only prints a stack
		// trace, and the remaining views in the list still reach the folder.
		IFolderLayout folderLayout = factory.createFolder(folderId, folderPosition, folderSize, folderParent);
		for(String view : viewList) {
			try {
				folderLayout.addView(view);		
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
