package org.zkoss.eclipse.util;

import java.io.InputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.setting.SettingMsg;

/**
 * A util to create files and folders in a project
 *
 */
public class ProjectFileHelper {
	IProgressMonitor monitor;
	IProject project;
	/**
	 * Flags are compared with ==, not as bits; a combined value such as 3 matches no branch and
	 * leaves an existing file unchanged.
	 */
	public final static int FLAG_NONE = 1;//ask before replacing an existing file
	public final static int FLAG_FORCE_REPLACE = 2;//force replace
	public final static int FLAG_DONT_REPLACE = 4;//force don't replace

	boolean cancelAwared = false;

	public ProjectFileHelper(IProject project,boolean cancelAwared){
		this(project, cancelAwared,new NullProgressMonitor());
	}
	public ProjectFileHelper(IProject project,boolean cancelAwared,IProgressMonitor monitor){
		this.monitor = monitor;
		this.project = project;
		this.cancelAwared = cancelAwared;
	}
	/**
	 * create folders by path relative to this project, existing folders are kept
	 * @param path
	 * @throws CoreException
	 */
	public IFolder createFolder(String path)
			throws CoreException {
		return Platforms.getFolder(project, path, true);
	}
	/**
	 * save a temple InputStream to filepath in its project
	 * @param filepath
	 */
	public IFile save(String filepath,InputStream content,int flag)
			throws CoreException {
		//split the file path
		int index = filepath.lastIndexOf('/');
		// filepath must contain a '/', e.g. "web/WebContent/index.zul" splits into
		// "web/WebContent" and "index.zul"; without one, substring(0, -1) throws.
		String path = filepath.substring(0,index);
		String name = filepath.substring(index+1,filepath.length());
		return save(path,name,content,flag);
	}
	/**
	 * save content to a folder by path and name relative to this project
	 * @param path
	 * @param name
	 */
	public IFile save(String path,String name,InputStream content,int flag)
				 throws CoreException {
		monitor.subTask(NLSMsg.format(SettingMsg.ProjectFileHelper_SavingTo, name) +path);
		//create ancestor
		IContainer folder = Platforms.getContainer(project, path,true );
		if(folder==null) throw new RuntimeException("cannot crete folder :"+path);

		//create the file
		IFile f = folder.getFile(new Path(name));
		return save(f,content,flag);
	}
	public IFile save(IFile file,InputStream content,int flag)
			throws CoreException {
		monitor.subTask(SettingMsg.ProjectFileHelper_Saving+file.getFullPath().toString());
		if(!file.exists()){
			file.create(content, false, monitor);
		}else{
			if(flag == FLAG_DONT_REPLACE){
				//do nathing
			}else{
				if(flag == FLAG_FORCE_REPLACE){
					file.setContents(content, false, false,monitor);
				}else if(flag == FLAG_NONE){
					//ask before replacing
					if(checkReplace(file.getFullPath().toString())){
						file.setContents(content, false, false,monitor);
					}
				}
			}
		}
		return file;
	}

	private boolean yes2all = false;
	static String[] cancelAwaredBtns = new String[]{
		SettingMsg.CommonLabel_Yes
		,SettingMsg.CommonLabel_YesToAll
		,SettingMsg.CommonLabel_No
		,SettingMsg.CommonLabel_Cancel};
	static String[] stdBtns = new String[]{
		SettingMsg.CommonLabel_Yes
	  ,SettingMsg.CommonLabel_YesToAll
	  ,SettingMsg.CommonLabel_No
	};
	private boolean checkReplace(final String path){
		// Yes to All is remembered for the life of this helper, so later replacements are not
		// asked.
		if(yes2all) return true;

		final String msg = SettingMsg.format(SettingMsg.ProjectFileHelper_DoYouWantToReplaceFile, path);
		final String[] btns=cancelAwared?cancelAwaredBtns:stdBtns;
		// The answer comes back through rRef because the runnable cannot assign a local variable.
		final Ref<Integer> rRef = new Ref<Integer>();
		GUIs.syncExec(new Runnable(){
			public void run() {
				 MessageDialog dlg = new MessageDialog(GUIs.getShellAsPossible(),SettingMsg.CommonLabel_Replace,null, msg , MessageDialog.QUESTION, btns, 1);
				 rRef.set(dlg.open());
			}
		});

		boolean r = false;
		// Indexes follow the button arrays: 0 Yes, 1 Yes to All (the default), 2 No, 3 Cancel; any
		// other result counts as No.
		switch(rRef.get().intValue()){
			case 0:r = true;break;
			case 1:yes2all = r = true;break;
			// Cancel is offered only in the cancel-aware set; the unchecked CancelException
			// escapes through save to the caller.
			case 3:if(cancelAwared) throw new CancelException();
		}
		return r;
	}
	public static class CancelException extends RuntimeException{}
}
