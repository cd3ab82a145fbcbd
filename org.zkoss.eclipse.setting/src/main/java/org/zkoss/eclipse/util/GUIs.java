/*
 * Static helpers for Eclipse plug-in UI code. They run work on the SWT UI thread, write to the
 * active part's status line, and run progress or busy-cursor operations. They also show message
 * boxes and dialogs, load images, and convert colors to and from hex text. Most UI work goes
 * through syncExec or asyncExec. The status-line helpers walk from the active window to the part's
 * site and yield null as soon as one link is absent.
 */
package org.zkoss.eclipse.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;
import org.zkoss.eclipse.setting.Ref;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.SettingPlugin;

/**
 * This class includes some common methods for GUI.
 */
public class GUIs {
	public static void setMessage(String message){
		setMessage(null,message);
	}
	/**
	 * Posted with asyncExec, so the call returns at once and the text appears later; nothing
	 * happens when no view or editor is active.
	 */
	public static void setMessage(final Image image,final String message){
		asyncExec(new Runnable(){

			public void run() {
				IStatusLineManager statusLineManager = getStatusLineManager();
				if(statusLineManager == null)
					return;
				// Clearing the error first keeps an earlier error message from hiding the plain
				// message in the status line.
				statusLineManager.setErrorMessage(null);
				statusLineManager.setMessage(image, message);				
			}});		
	}
	public static void setErrorMessage(String message){
		setErrorMessage(null,message);
	}
	public static void setErrorMessage(final Image image,final String message){
		asyncExec(new Runnable(){
			public void run() {
				IStatusLineManager statusLineManager = getStatusLineManager();
				if(statusLineManager == null)
					return;
				statusLineManager.setErrorMessage(image, message);				
			}});		
	}	
	public static boolean isUIThread(){
		if(Display.getCurrent() != null){
			return true;
		}
		return false;
	}
	/**
	 * Runs the task inline when already on a UI thread; otherwise the caller blocks until the
	 * default Display's thread has run it.
	 */
	public static void syncExec(Runnable runnable){
		if(isUIThread()){
			runnable.run();
		}else{
	        Display display = Display.getDefault();
			display.syncExec(runnable);
		}
	}
	/**
	 * Always queues the task, even from the UI thread, so it never runs inside the caller.
	 */
	public static void asyncExec(Runnable runnable){
        Display display = Display.getDefault();
		display.asyncExec(runnable);		
	}
	/**
	 * The progress service runs on the UI thread after this returns, so a failure surfaces there
	 * as a RuntimeException rather than reaching the caller.
	 */
	public static void asyncRunInProgress(boolean fork,boolean cancelable,final IRunnableWithProgress runnable){
		asyncExec(new Runnable(){

			public void run() {
				try{
				   PlatformUI.getWorkbench().getProgressService().run(fork,cancelable,runnable);
				}
				catch(Exception x){
					throw new RuntimeException(x.getMessage(),x);
				}				
			}});
	}
	/**
	 * Must be called on the UI thread, since the parent shell comes from Display.getCurrent. The
	 * operation runs unforked and cannot be cancelled. Failures are printed and rethrown
	 * unchecked.
	 */
	public static void syncRunPMDProgress(final IRunnableWithProgress runProgress){
		try{
           ProgressMonitorDialog progress =
	       new ProgressMonitorDialog(Display.getCurrent().getActiveShell());
           progress.run(false,false,runProgress);
		}catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	public static void asyncRunBusyCursor(final IRunnableWithProgress runnable){
		asyncExec(new Runnable(){

			public void run() {
				try{
				   PlatformUI.getWorkbench().getProgressService().busyCursorWhile(runnable);
				}
				catch(Exception x){
					throw new RuntimeException(x.getMessage(),x);
				}				
			}});		
	}
	/**
	 * Same as asyncRunBusyCursor, except the caller waits until busyCursorWhile has returned.
	 */
	public static void syncRunBusyCursor(final IRunnableWithProgress runnable){
		syncExec(new Runnable(){

			public void run() {
				try{
				   PlatformUI.getWorkbench().getProgressService().busyCursorWhile(runnable);
				}
				catch(Exception x){
					throw new RuntimeException(x.getMessage(),x);
				}				
			}});
	}
	
	public static void runInWorkspace(final IWorkspaceRunnable runnable,final IProgressMonitor monitor) throws CoreException{
		ResourcesPlugin.getWorkspace().run(runnable, monitor);
	}
	
	/**
	 * Only view and editor sites give action bars here. Any other site, or a missing link, yields
	 * null, which the setMessage methods treat as nothing to do.
	 */
	private static IStatusLineManager getStatusLineManager(){
		IWorkbenchPartSite site =  getActiveWorkbenchPartSite();
		if(site == null)
			return null;
		if(site instanceof IViewSite){
			IViewSite vSite = (IViewSite)site;
			IActionBars actionBars = vSite.getActionBars();
			if(actionBars == null)
				return null;
			return actionBars.getStatusLineManager();
		}
		else if(site instanceof IEditorSite){
			IActionBars actionBars = ((IEditorSite)site).getActionBars();
			if(actionBars == null)
				return null;
			return actionBars.getStatusLineManager();
		}
		return null;		
	}

	/**
	 * Serves view sites only. An editor site, no active part, or any exception gives a
	 * NullProgressMonitor, so callers can report progress unchecked. A view site without action
	 * bars gives null.
	 */
	public static IProgressMonitor getStatusLineMonitor(){
		try{
			IWorkbenchPartSite site =  getActiveWorkbenchPartSite();
			if(site != null && site instanceof IViewSite){
				IViewSite vSite = (IViewSite)site;
				IActionBars actionBars = vSite.getActionBars();
				if(actionBars == null)
					return null;
				IStatusLineManager statusLineManager = actionBars.getStatusLineManager();
				return statusLineManager.getProgressMonitor();
			}
		}catch(Exception e){
			
		}
		return new NullProgressMonitor();		
	}
	public static IWorkbenchWindow getActiveWorkbenchWindow(){
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	public static IWorkbenchPage getActivePage(){
		IWorkbenchWindow win = getActiveWorkbenchWindow();
		if(win != null)
		    return win.getActivePage();
		return null;
	}
	public static IWorkbenchPart getActivePart(){
		IWorkbenchPage page = getActivePage();
		if(page != null)
			return page.getActivePart();
		return null;
	}
	public static IWorkbenchPartSite getActiveWorkbenchPartSite(){
		IWorkbenchPart part = getActivePart();
		if(part != null)
			return part.getSite();
		return null;
	}
	/**
	 * Decodes the file that BundleResourceManager resolves for the path on the given display. Any
	 * failure is printed and leaves null as the result.
	 */
	public static Image getImage(Bundle bundle,
			Display dis,
			String relativePath) {

		Image img = null;
		InputStream in = null;
		try {
			BundleResourceManager mgr = new BundleResourceManager(bundle);
			File path = mgr.getNLNativeResource(relativePath);
			in = new FileInputStream(path);
			img = new Image(dis, in);
			in.close();
		} catch (Exception x) {
			x.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
		return img;
	}
	public static Image getImageFromDefault(String relativePath){
		return getImage(SettingPlugin.getDefault().getBundle(), Display.getCurrent(), relativePath);
	}


    /**
     * Prefers the calling thread's Display and otherwise uses the default one.
     */
    public static Display getDisplayAsPossible(){
		Display display = Display.getCurrent();
		if (display == null) {
			display = Display.getDefault();
		}
		return display;
    }
	/**
	 * Falls back to the first open shell when none is active, and gives null when there are no
	 * shells.
	 */
	public static Shell getShellAsPossible(){
		Display display = getDisplayAsPossible();
		Shell shell = display.getActiveShell();
		if (shell == null) {
			Shell[] shells = display.getShells();
			if (shells.length != 0)
			{
				shell = shells[0];
			}
		}
		return shell;		
	}

	/**
	 * The MessageBox variants return before the box shows, while the MessageDialog variants wait
	 * until it closes. Both default to a warning icon with OK and the full text.
	 */
	public static void showMessageBox(String title,String message){
		showMessage(title, message, SWT.ICON_WARNING|SWT.OK, -1, false);
	}
	public static void showMessageBox(String title,String message,int line){
		showMessage(title, message, SWT.ICON_WARNING|SWT.OK, line, false);		
	}
	public static void showMessageBox(String title,String message,int style,int line){
		showMessage(title, message, style, line, false);		
	}
	
	public static void showMessageDialog(String title,String message){
		showMessage(title, message, SWT.ICON_WARNING|SWT.OK, -1, true);
	}
	public static void showMessageDialog(String title,String message,int line){
		showMessage(title, message, SWT.ICON_WARNING|SWT.OK, line, true);		
	}
	public static void showMessageDialog(String title,String message,int style,int line){
		showMessage(title, message, style, line, true);		
	}	
	
	public static void showMessage(final String title,String message,int style,int line,boolean sync){
		String msg1 = message==null||"".equals(message)?
				SettingMsg.GUIs_NoMessage+"!!":
				message;
		// a non-negative line keeps at most that many lines of the message
		int end = line < 0 ? msg1.length() : 0;
		boolean bk = false;
		if(line >= 0){
			int n = -1;
			for(int i=0;i < line;i++){
				n = msg1.indexOf('\n', n+1);
				if(n == -1){
					end = msg1.length();
					bk = true;
					break;
				}
				end = n;
			}			
		}	
		
		final int style1 = style;
		final String msg = line < 0 ? msg1 : msg1.substring(0, end)+ (bk ? "" : "...");
		Runnable run = new Runnable(){

			public void run() {
				MessageBox msgbox = new MessageBox(getShellAsPossible(),style1);
				msgbox.setText(title);
				msgbox.setMessage(msg);
				msgbox.open();
			}};
		// With sync the caller waits until the box is closed; otherwise it returns before the box
		// appears.
		if(sync){
			syncExec(run);
		}else{
			asyncExec(run);
		}
		
	}
	public static Color getSystemColor(int colorid){
		Display display = getDisplayAsPossible();
		if(display != null){
		  return display.getSystemColor(colorid);
		}
		return null;
	}
	public static Image getStytemImage(int imgid){
		Display display = getDisplayAsPossible();
		if(display != null){
		  return display.getSystemImage(imgid);
		}
		return null;		
	}
	/**
	 * Disposes only direct children, skipping those already disposed; the composite itself stays.
	 */
	public static void disposeChildren(Composite control) {
		Control [] children = control.getChildren();
		for (int i=0; i<children.length; i++) {
			Control c = children [i];
			if (!c.isDisposed())
				c.dispose();
		}
	}	
	
	/**
	 * For a parent at x 100, 800 wide, and a shell 300 wide, x is (800 - 300) / 2 + 100 = 350. A
	 * shell wider than its parent starts left of the parent.
	 */
	public static void placeDialogInCenter(Shell parent, Shell shell) {
		Rectangle parentSize = parent.getBounds();
		Rectangle mySize = shell.getBounds();

		int locationX, locationY;
		locationX = (parentSize.width  - mySize.width)/2  + parentSize.x;
		locationY = (parentSize.height - mySize.height)/2 + parentSize.y;

		shell.setLocation(new Point(locationX, locationY));
	}		
	/**
	 * Pads each channel to two upper-case hex digits, so RGB(255, 8, 0) gives FF0800; null gives
	 * 000000.
	 */
	public static String convertToString(RGB rgb){
		if(rgb == null) return"000000";
		StringBuffer sb = new StringBuffer();
		String r = Integer.toHexString(rgb.red & 0xff);
		String g = Integer.toHexString(rgb.green & 0xff);
		String b = Integer.toHexString(rgb.blue & 0xff);
		if(r.length() == 1)sb.append("0");
		sb.append(r);
		if(g.length() == 1)sb.append("0");
		sb.append(g);
		if(b.length() == 1)sb.append("0");
		sb.append(b);
		return sb.toString().toUpperCase();
	}
	private static final RGB BLACK = new RGB(0,0,0);
	/**
	 * Takes three or six hex digits with no leading #. Null, any other length or an unparsable
	 * digit gives black.
	 */
	public static RGB convertToRGB(String hexvalue){
		if(hexvalue == null) return BLACK;
		int r = 0,g=0,b=0;
		try{
		if(hexvalue.length() == 3){
			// short form, one hex digit per channel
			r = Integer.parseInt(hexvalue.substring(0,1),16);
			g = Integer.parseInt(hexvalue.substring(1,2),16);
			b = Integer.parseInt(hexvalue.substring(2,3),16);
			// Each short digit is multiplied by 16 except F, which maps to 255, so F80 gives (255,
			// 128, 0).
			r = r == 0x0f ? 0xff : r*16;
			g = g == 0x0f ? 0xff : g*16;
			b = b == 0x0f ? 0xff : b*16;
		}else if(hexvalue.length() == 6){
			r = Integer.parseInt(hexvalue.substring(0,2),16);
			g = Integer.parseInt(hexvalue.substring(2,4),16);
			b = Integer.parseInt(hexvalue.substring(4,6),16);			
		}else
			return BLACK;
		}catch(Exception x){
			return BLACK;
		}
		return new RGB(r,g,b);
	}
	/**
	 * Decodes the workspace file with the current thread's Display. A read failure becomes an
	 * IOException naming the file's location, and a null or absent file also throws.
	 */
	public static Image loadImage(IFile file)
	        throws IOException {
		if (file != null && file.exists()) {
			InputStream is = null;
			try {
				is = file.getContents();
				return  new Image(Display.getCurrent(), is);
			} catch (Exception x) {
				throw new IOException(
						"Cannot load " + file.getLocation() + ":"
								+ x.getMessage());
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		} else
			throw new IOException("File not found : " + file);
	}	
	static String[] btns = {SettingMsg.CommonLabel_Yes,SettingMsg.CommonLabel_No};
	/**
	 * Blocks until the user answers on the UI thread; the answer is passed out through a Ref
	 * because the Runnable cannot return it.
	 */
	public static boolean checkReplace(String path){
		final String msg = SettingMsg.GUIs_DoYouWantToReplace+path;
		final Ref<Integer> rRef = new Ref<Integer>();
		syncExec(new Runnable(){
			public void run(){
			    MessageDialog dlg = new MessageDialog(getShellAsPossible(),SettingMsg.CommonLabel_Replace,null,msg,MessageDialog.QUESTION,btns,0);
			    rRef.set(dlg.open());
			}
		});
	    // Only button index 0, Yes, means replace; any other result from open counts as no.
	    if(rRef.get().intValue() == 0)
	    	return true;
	    return false;	    
	}
}
