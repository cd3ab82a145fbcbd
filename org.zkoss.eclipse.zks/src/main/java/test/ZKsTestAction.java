/*
 * Workbench action holding console routines that exercise ZK project modules and stored release
 * parcels on the workspace project named "abc". Each routine wraps its work in an
 * IRunnableWithProgress handed to GUIs.syncRunPMDProgress. The IProgressMonitor that the runnable
 * receives is passed on to the module manager or parcel calls. Results go to standard output, and
 * caught exceptions are printed as stack traces. The visiting routine shares the pre, handler and
 * visitor fields, and reassigns pre before each visit so visitor labels every printed resource
 * with the group being walked.
 */
package test;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.util.GUIs;
import org.zkoss.eclipse.zks.ZKsPlugin;
import org.zkoss.eclipse.zks.project.IProjectModuleManager;
import org.zkoss.eclipse.zks.project.ProjectModuleManager;
import org.zkoss.eclipse.zks.project.module.IUninstallable;
import org.zkoss.eclipse.zks.project.module.IZKProjectModule;
import org.zkoss.eclipse.zks.storage.IParcelResourceVisitor;
import org.zkoss.eclipse.zks.storage.IWebResourceParcel;
import org.zkoss.eclipse.zks.storage.IZKParcelManager;
import org.zkoss.eclipse.zks.storage.IZKStorage;
import org.zkoss.eclipse.zks.storage.mgmt.ZKReleaseParcelManager;
import org.zkoss.eclipse.zks.ui.facet.BaseUninstallControl;

public class ZKsTestAction implements IWorkbenchWindowActionDelegate{

	private IWorkbenchWindow window;
	
	public ZKsTestAction() {
	}

	public void run(IAction action) {
	}
	
	private void TEST_Prpoject_Module_Uninstall(){
		GUIs.syncRunPMDProgress(new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("abc");
				IProjectModuleManager prjModuleManager = new ProjectModuleManager(project , monitor);
				// The base module is cast to IUninstallable below, so it must implement that
				// interface. Otherwise the cast throws inside the try, and the exception is only
				// printed.
				IZKProjectModule base = prjModuleManager.getBase();
				BaseUninstallControl a = new BaseUninstallControl(project);
				
				try {
					((IUninstallable)base).uninstall(true,a,monitor);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				System.out.println("BASE Module: " + base);
			}
			
		});
	}
	
	private void TEST_Prpoject_Module_manager(){
		GUIs.syncRunPMDProgress(new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("abc");
				IProjectModuleManager prjModuleManager = new ProjectModuleManager(project , monitor);
				
				// Reads the facet install history stored in the project's settings; it is printed
				// as raw text after the module count.
				String s = SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.getString(project);
				
				System.out.println("installed Modules: " + prjModuleManager.getAll().size());
				System.out.println("HISTORY:\n" + s);
			}
			
		});
	}
	
	
	private void TEST_Parcel_Install(){
		GUIs.syncRunPMDProgress(new IRunnableWithProgress(){
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("abc");
				IProjectModuleManager prjModuleManager = new ProjectModuleManager(project , monitor);
				
				if (prjModuleManager != null){
					IZKStorage st = ZKsPlugin.getDefault().getZKStorage();
					IZKParcelManager manager = st.getZKParcelManager(ZKReleaseParcelManager.PARCEL_TYPE);
					// Takes the first parcel the release parcel manager returns. With no stored
					// parcels, toArray()[0] throws ArrayIndexOutOfBoundsException.
					IWebResourceParcel parcel = (IWebResourceParcel)manager.getAll().toArray()[0];
					
					// Installs that parcel into the project under the given module name, then
					// prints the module that results.
					IZKProjectModule module = prjModuleManager.install("abc tast base",parcel, monitor);
					
					System.out.println("ZKsTestAction::" + module);
				}else{
					MessageBox box = new MessageBox(Display.getCurrent().getActiveShell());
					box.setMessage("not a ZK Web Project");
					box.setText("not a ZK Web Project");
					box.open();
				}
			}
			
		});
	}
	private void TEST_Parcel_Visit(){
		IZKStorage st = ZKsPlugin.getDefault().getZKStorage();
		try {
			IZKParcelManager manager = st.getZKParcelManager(ZKReleaseParcelManager.PARCEL_TYPE);
			// Declared final so the anonymous runnable below can capture it.
			final IWebResourceParcel parcel = (IWebResourceParcel)manager.getAll().toArray()[0];
			
			GUIs.syncRunPMDProgress(new IRunnableWithProgress(){

				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// Walks general web resources first, then Java libraries, then their sources. Each
				// assignment to pre must come before its visit so the visitor output carries the
				// right label.
				pre = "GeneralWebResources";
				parcel.visitGeneralWebResources(visitor, handler, monitor);
				pre = "JavaLibrarys";
				parcel.visitJavaLibrarys(visitor, handler, monitor);
				pre = "JavaLibrarySources";
				parcel.visitJavaLibrarySources(visitor, handler, monitor);
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Passed to every parcel visit in TEST_Parcel_Visit; it prints the stack trace of each
	 * exception it is given.
	 */
	ExceptionHandler handler = new ExceptionHandler(){
		public void handle(Exception e) {
			e.printStackTrace();
		}
	};
	String pre = "";
	/**
	 * Prints each resource after the current pre label and returns true for every one.
	 */
	IParcelResourceVisitor visitor = new IParcelResourceVisitor(){
		public boolean visit(IResource resource, IProgressMonitor monitor) throws Exception {
			System.out.println(pre + "::" + resource);
			return true;
		}
	};
	
	
	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

}
