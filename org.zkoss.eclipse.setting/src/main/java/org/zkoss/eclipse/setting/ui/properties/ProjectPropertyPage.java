package org.zkoss.eclipse.setting.ui.properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.SettingPlugin;
import org.zkoss.eclipse.setting.preference.IZKPreferenceStore;
import org.zkoss.eclipse.setting.ui.preferences.AbstractPreferencePage;
import org.zkoss.eclipse.setting.ui.preferences.MessageFieldEditor;
import org.zkoss.eclipse.util.Platforms;

/**
 * Base class for Project Property Pages.
 * Subclasses can override loadDefaultToStore, initialContents,
 * afterInitialContents and loadPreferenceStore (if the default store from SettingPlugin is not wanted).
 */
public class ProjectPropertyPage extends AbstractPreferencePage implements IWorkbenchPropertyPage {
	
	protected IZKPreferenceStore workspaceStore;
	protected IZKPreferenceStore projectStore;
	
	private IAdaptable element;
	private IJavaProject javaproject;
	private IProject project;
	
	public ProjectPropertyPage(){
	}
	
	public ProjectPropertyPage(int style){
		super(style);
	}

	public IAdaptable getElement() {
		return element;
	}

	/**
	 * If the element does not adapt to a Java project, javaproject becomes null and project keeps
	 * any earlier value.
	 */
	public void setElement(IAdaptable element) {
		this.element = element;
		this.javaproject = Platforms.getJavaProject(element);
		if( javaproject != null ) this.project = javaproject.getProject();
	}

	/**
	 * A non-Java element gets only a message, and initialJavaContents is never called, so
	 * overrides of it may assume javaproject is not null.
	 */
	protected void initialContents() {
		if( javaproject == null ){
			new MessageFieldEditor(SettingMsg.ProjectPropertyPage_NotJavaProject, getFieldEditorParent());
			return;
		}
		initialJavaContents();
	}
	
	/**
	 * Children can override this method
	 */
	protected void initialJavaContents(){
		// Default body used when a subclass does not override it; shows the project name after the
		// message text.
		new MessageFieldEditor(SettingMsg.ProjectPropertyPage_NeedsToBeImplemented+javaproject.getProject().getName(), getFieldEditorParent());		
	}

	protected void afterInitialContents() {
		//Not necessary for this page
	}
	
	@Override
	protected IZKPreferenceStore loadPreferenceStore() {
		// The per-project store of the Java project, or of the project the element adapts to when
		// it is not a Java project.
		return SettingPlugin.getDefault().getZKPreferenceProvider().getProjectPreferenceStore(
				javaproject != null ? javaproject.getProject() : element.getAdapter(IProject.class));
	}

	@Override
	protected void loadDefaultToStore(IZKPreferenceStore store) {
		//Not necessary for this page
	}
	
	public IJavaProject getJavaProject() {
		return javaproject;
	}
	
	public IProject getProject() {
		return project;
	}
	
	
	
}
