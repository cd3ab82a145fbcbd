package org.zkoss.eclipse.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.internal.corext.util.JavaModelUtil;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.BuildPathSupport;
import org.eclipse.jdt.internal.ui.wizards.buildpaths.CPListElement;
import org.eclipse.jdt.launching.IVMInstall2;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.eclipse.wst.common.project.facet.core.FacetedProjectFramework;
import org.osgi.framework.Bundle;
import org.zkoss.eclipse.setting.SettingMsg;
import org.zkoss.eclipse.setting.SettingPlugin;

/**
 * collect eclipse-relates utils
 *
 */
public class Platforms {
	private static final String UNKNOW = SettingMsg.CommonLabel_Unknown;

	/**
	 * get eclipse name
	 *
	 * @return
	 */
	public static String getName(){
		String value = null;
		try{
			IProduct prod = Platform.getProduct();
			if(prod!=null){
				value = prod.getName();
			}
		}catch(Exception x){}

		// No product, a product without a name, or any failure all give the unknown label.
		return value==null?UNKNOW:value;
	}

	private static String VERION_CHECK_BUNDLE_ID = "org.eclipse.core.runtime";
	/**
	 *read eclipse version
	 *@return eclipse version (x.y.z)
	 */
	public static String getVersion(){
		String version = null;
		try{
			Bundle bundle = Platform.getBundle(VERION_CHECK_BUNDLE_ID);
			if(bundle!=null){
				Object obj = bundle.getHeaders().get("Bundle-Version");
				if(obj!=null&&obj instanceof String){
					version = (String)obj;
					int ix = -1;
					// Find the third dot so any qualifier is cut off, e.g. "3.5.2.x" becomes
					// "3.5.2". With fewer than three dots ix ends at -1 and the unknown label is
					// returned.
					for(int i=0;i<3;i++){
						ix = version.indexOf('.',ix+1);
						if(ix==-1) break;
					}
					if(ix!=-1){
						return version.substring(0,ix);
					}
				}
			}
		}catch(Exception x){}

		return UNKNOW;
	}

	/**
	 * Check if project is java or not.
	 * @param prj
	 * @return true if it is java project
	 */
	public static boolean isJavaProject(IProject prj){
		// getNature throws for a project that does not exist or is closed; such a project counts
		// as not Java.
		try{
			if(prj.getNature(JavaCore.NATURE_ID)!=null)
				return true;
		}catch(CoreException x){}
		return false;
	}
	public static boolean isDynamicWebProject(IProject prj){
		try{
			// A CoreException while reading facets counts as not a web project.
			return FacetedProjectFramework.hasProjectFacet(prj, "jst.web",null);
		}catch(CoreException x){}
		return false;
	}
	/**
	 * get {@link IJavaProject} by:
	 * <ol>
	 * 	<li>{@link IJavaProject},return the obj directly
	 * 	<li>{@link IAdaptable},*IAdaptable* adapt to {@link IJavaProject}
	 * 	<li>{@link IProject},its java nature
	 * 	<li>{@link IJavaElement},call {@link IJavaElement#getJavaProject()}
	 * 	<li>{@link String},support java project name only
	 * </ol>
	 * @param element
	 * @return {@link IJavaProject}
	 */
	public static IJavaProject getJavaProject(Object element){
		// Checks run in order: a Java project itself, an adapter, the project's Java nature, an
		// element's owning project, then a workspace name lookup. Anything else, including null,
		// gives null.
		if(element instanceof IJavaProject)return (IJavaProject)element;

		Object obj = null;
		if(element instanceof IAdaptable){
			obj = ((IAdaptable)element).getAdapter(IJavaProject.class);
			if(obj instanceof IJavaProject) return (IJavaProject)obj;
		}

		if(element instanceof IProject){
			try {
				obj = ((IProject)element).getNature(JavaCore.NATURE_ID);
			} catch (CoreException e) {}
			if(obj instanceof IJavaProject) return (IJavaProject)obj;
		}

		if(element instanceof IJavaElement){
			return ((IJavaElement)element).getJavaProject();
		}

		// A name is resolved by scanning all workspace Java projects; no match gives null.
		if(element instanceof String){
			return getWorkspaceJavaProject((String)element);
		}
		return null;
	}
	public static IProject getWorkspaceProject(String name){
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}
	public static IJavaProject getWorkspaceJavaProject(String name){
		// name must not be null; the match is case-sensitive although the list is sorted ignoring
		// case.
		for(IJavaProject prj : getWorkspaceJavaProject()){
			if(name.equals(prj.getElementName())){
				return prj;
			}
		}
		return null;
	}

	/**
	 * apply source path to a given folder({@link IPackageFragmentRoot} specified
	 * @param root
	 * @param libsrcpath
	 * @param monitor
	 * @throws CoreException
	 */
	public static boolean applyLibrarySource(IPackageFragmentRoot root,IPath libsrcpath,IProgressMonitor monitor) throws CoreException{
		IJavaProject jprj = root.getJavaProject();
		IClasspathEntry entry =  root.getRawClasspathEntry();
		// Only entries contributed by a classpath container are handled; any other kind returns
		// false with nothing changed.
		if(entry.getEntryKind()!=IClasspathEntry.CPE_CONTAINER){
			//not support, only support container
			return false;
		}

		IPath containerPath = entry.getPath();
		ClasspathContainerInitializer initializer = JavaCore.getClasspathContainerInitializer(containerPath.segment(0));
		IClasspathContainer container = JavaCore.getClasspathContainer(containerPath, jprj);
		if(initializer == null || container == null){
			return false;
		}
		container.getDescription();
		// Both an unsupported and a read-only source attachment mean nothing can be written, so
		// false is returned.
		IStatus status= initializer.getSourceAttachmentStatus(containerPath, jprj);
		if(status.getCode()==ClasspathContainerInitializer.ATTRIBUTE_NOT_SUPPORTED){
			//library source not support
			return false;
		}
		if(status.getCode()==ClasspathContainerInitializer.ATTRIBUTE_READ_ONLY){
			//library source readonly
			return false;
		}


		// The root's raw entry is the container itself, so look up the library entry inside it
		// that matches this root's path.
		entry = JavaModelUtil.findEntryInContainer(container, root.getPath());
		if(entry==null){
			return false;
		}

		// Copy the found entry with only its source attachment replaced, then write it back
		// through the container.
		CPListElement elem=CPListElement.createFromExisting(entry, jprj);
		elem.setAttribute(CPListElement.SOURCEATTACHMENT,libsrcpath);

		IClasspathEntry newentry = elem.getClasspathEntry();
		String[] changedAttributes= {CPListElement.SOURCEATTACHMENT};
		BuildPathSupport.modifyClasspathEntry(
				null, newentry, changedAttributes, jprj, containerPath, newentry.getReferencingEntry()!=null, monitor);

		return true;
	}
	/*
	 * Returns all Java projects in the workspace.
	 * The list is sorted by Project name
	 */
	public static IJavaProject[] getWorkspaceJavaProject(){
		ArrayList<IJavaProject> list = new ArrayList<IJavaProject>();
		for(IProject prj:ResourcesPlugin.getWorkspace().getRoot().getProjects()){
			if(isJavaProject(prj)){
				IJavaProject jp = getJavaProject(prj);
				if(jp!=null)
					list.add(jp);
			}
		}
		// Names are compared in lower case, so "abc" sorts before "Bcd".
		Collections.sort(list, new Comparator<IJavaProject>(){
			public int compare(IJavaProject o1, IJavaProject o2) {
				return o1.getElementName().toLowerCase().compareTo(o2.getElementName().toLowerCase());
			}});
		return list.toArray(new IJavaProject[list.size()]);
	}

	/**
	 * adapt (I)Element to {@link IProject}
	 * @param element
	 */
	public static IProject getProject(Object element){
		// Order: a project itself, a Java project's underlying project, then an adapter; anything
		// else, including null, gives null.
		if(element instanceof IProject){
			return (IProject)element;
		}

		if(element instanceof IJavaProject){
			return ((IJavaProject)element).getProject();
		}

		Object obj = null;
		//adapt
		if(element instanceof IAdaptable){
			obj = ((IAdaptable)element).getAdapter(IProject.class);
			if(obj instanceof IProject) return (IProject)obj;
		}

		return null;
	}
	public static boolean hasZKFacet(IProject prj){
		try{
			return FacetedProjectFramework.hasProjectFacet(prj, "org.zkoss.eclipse.project.zksupports",null);
		}catch(CoreException x){}
		return false;
	}

	/**
	 * package paths that must be found in a project to treat it as having the ZK library
	 */
	public static final IPath[] ZK_NEEDED_JARS = new IPath[]{
		new Path("org/zkoss/zweb/"),
		new Path("org/zkoss/zk/"),
		new Path("org/zkoss/lang/"),
		new Path("org/zkoss/util/"),
	};
	public static boolean hasZKLibrary(IJavaProject jPrj){
		IJavaElement el;
		try{
			// Every listed package must resolve to an existing element; the first missing one
			// returns false.
			for(IPath p : ZK_NEEDED_JARS){
				el = jPrj.findElement(p);
				if(el==null||!el.exists()){
					return false;
				}
			}
		}catch(JavaModelException x){
			//error loading,treat as has
		}

		return true;
	}

	/**
	 * get studio version
	 */
	public static String getZKStudioVersion(){
		return SettingPlugin.getDefault().getZKStudioVersion();
	}


	/**
	 * check if a folder existed by its path relative to the container
	 * @param path
	 * @return
	 */
	public static boolean isFolderExisted(IContainer container,String path){
		try{
			// create is false, so nothing is made; a CoreException counts as not existing.
			IContainer f = getFolder(container,path,false);
			if(f!=null&&f.exists()){
				return true;
			}
		}catch(CoreException x){}
		return false;
	}
	/**
	 * get or create folder with path relative to the container
	 * @param path
	 * @return
	 * @throws CoreException
	 */
	public static IFolder getFolder(IContainer container,String path, boolean create)throws CoreException{
		//try to get an existint folder with path,fail to get a {@link IFolder}
		IContainer folder = getContainer(container,path,create);
		// A path naming only the project resolves to the project itself, which no folder handle
		// names, so it gives null.
		if(folder instanceof IFolder){
			return (IFolder)folder;
		}
		return null;
	}
	/**
	 * get an existing container or create a new one if create is true
	 * @param container
	 * @param path
	 * @param create
	 * @return
	 * @throws CoreException
	 */
	public static IContainer getContainer(IContainer container,String path, boolean create)throws CoreException{
		// The first segment must equal the container's name: for a project "web", "/web/a/b" walks
		// into a, then b. A leading slash is dropped, split drops trailing empty segments, and a
		// path of only slashes gives null.
		if(path == null)
			return null;

		if(path.startsWith("/")){
			path = path.substring(1);
		}

		String[] paths = path.split("/");
		if(paths.length==0)
			return null;

		if(!paths[0].equals(container.getName())){
			return null;
		}

		if(paths.length == 1)
			return container;

		IContainer con = container;
		// Folders are walked one level at a time. With create set, each missing level is made
		// before descending, so "web/a/b" with neither present creates a, then b; without create
		// the first missing level gives null.
		for(int i=1;i<paths.length;i++){
			IFolder folder = null;
			if(con instanceof IProject){
				folder = ((IProject)con).getFolder(paths[i]);
			}else if(con instanceof IFolder){
				folder = ((IFolder)con).getFolder(paths[i]);
			}else{
				return null;
			}

			if(folder == null || !folder.exists()){//not exist
				if(create){
					if(folder!=null){
						folder.create(false, true, null);
						if(i==paths.length-1){
							return folder;
						}else{
							con = folder;
						}
					}else{
						return null;
					}
				}else{
					return null;
				}
			}else{//existint
				if(i==paths.length-1){
					return folder;
				}else{
					con = folder;
				}
			}
		}

		return null;
	}

	

	/**
	 * check if auto workspace is enabled
	 * @return
	 */
	public static boolean isAutoBuild(){
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription wdesc = workspace.getDescription();
        return wdesc.isAutoBuilding();
	}
	/**
	 * enable/disable auto workspace
	 * @param enable
	 */
	public static boolean enableAutoBuild(boolean enable){
		// Returns enable on success and false on failure, so false does not tell a successful
		// disable from an error; the project variant below returns the same way.
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceDescription wdesc = workspace.getDescription();
		wdesc.setAutoBuilding(enable);
		try {
			workspace.setDescription(wdesc);
			return enable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	public static boolean isAutoBuild(IProject project){
		try{
			IProjectDescription description = project.getDescription();
			ICommand[] buildSpec = description.getBuildSpec();
			boolean r = false;
			// True when at least one builder runs on auto build; an empty spec gives false.
			for (int i = 0; i < buildSpec.length; ++i) {
				r |= buildSpec[i].isBuilding(IncrementalProjectBuilder.AUTO_BUILD);
			}

		    description.setBuildSpec(buildSpec);
		    project.setDescription(description, new NullProgressMonitor());
		    return r;
		}catch(Exception x){
			x.printStackTrace();
		}
		return false;
	}
	/**
	 * enable/disable auto building of all builders of the project
	 * @param project
	 * @param enable
	 */
	public static boolean enableAutoBuild(IProject project,boolean enable){
		try{
			IProjectDescription description = project.getDescription();
		    ICommand[] buildSpec = description.getBuildSpec();
		    for (int i = 0; i < buildSpec.length; ++i) {
		    	buildSpec[i].setBuilding(IncrementalProjectBuilder.AUTO_BUILD,enable);
		    }
		    // Every builder was switched; the changed commands take effect only once the spec and
		    // then the description are set back.
		    description.setBuildSpec(buildSpec);
		    project.setDescription(description, new NullProgressMonitor());
		    return enable;
		}catch(Exception x){
			x.printStackTrace();
		}
		return false;
	}

	public static long getProjectJREVersion(IJavaProject prj){
		try{
			// A VM that is not an IVMInstall2 fails the cast and, like any other failure, yields
			// 0.
			IVMInstall2 vmi  = (IVMInstall2)JavaRuntime.getVMInstall(prj);
			if(vmi == null){
				return 0;
			}
			String version = vmi.getJavaVersion();
			// Matched by prefix, e.g. "1.6.0_20" gives JDK1_6; a version not starting with 1.1 to
			// 1.7 gives 0.
			if (version.startsWith(VERSION_1_6)) {
				return JDK1_6;
			}
			if (version.startsWith(VERSION_1_5)) {
				return JDK1_5;
			}
			if (version.startsWith(VERSION_1_4)) {
				return JDK1_4;
			}
			if (version.startsWith(VERSION_1_7)) {
				return JDK1_7;
			}
			if (version.startsWith(VERSION_1_3)) {
				return JDK1_3;
			}
			if (version.startsWith(VERSION_1_2)) {
				return JDK1_2;
			}
			if (version.startsWith(VERSION_1_1)) {
				return JDK1_1;
			}
		}catch(Exception e){}
		return 0;
	}
	private static final String VERSION_1_1 = "1.1";
	private static final String VERSION_1_2 = "1.2";
	private static final String VERSION_1_3 = "1.3";
	private static final String VERSION_1_4 = "1.4";
	private static final String VERSION_JSR14 = "jsr14";
	private static final String VERSION_1_5 = "1.5";
	private static final String VERSION_1_6 = "1.6";
	private static final String VERSION_1_7 = "1.7";

	public static String jreVersion2String(long v){
		// Inverse of getProjectJREVersion; 0 or any unlisted level gives an empty string.
		if(v == JDK1_5){
			return VERSION_1_5;
		}else if (v == JDK1_6){
			return VERSION_1_6;
		}else if (v == JDK1_7){
			return VERSION_1_7;
		}else if (v == JDK1_4){
			return VERSION_1_4;
		}else if (v == JDK1_3){
			return VERSION_1_3;
		}else if (v == JDK1_2){
			return VERSION_1_2;
		}else if (v == JDK1_1){
			return VERSION_1_1;
		}

		return "";
	}
	/**
	 * get the existing raw classpath of the project
	 *
	 * @return existing classpath
	 */
	public static ArrayList<IClasspathEntry> getExistingClasspathEntries(IJavaProject prj){
	    ArrayList<IClasspathEntry> newClassPath = new ArrayList<IClasspathEntry>();

	    try {

			IClasspathEntry[] classpathEntries  = prj.getRawClasspath();

			if(classpathEntries== null){
				return newClassPath;
			}

			for (int i= 0; i < classpathEntries.length; i++) {
				IClasspathEntry curr= classpathEntries[i];
				newClassPath.add(curr);
			}

		} catch (Exception e) {}
		return newClassPath;
	}


	/**
	 * These fields are not final, so the JDK level fields below read them while the class
	 * initializes; keep them declared above those fields. Each level packs major << 16 plus minor,
	 * e.g. 1.5 is 49 * 65536 = 3211264 and 1.1 is 45 * 65536 + 3 = 2949123.
	 */
	private static int MAJOR_VERSION_1_1	= 45;
	private static int MAJOR_VERSION_1_2	= 46;
	private static int MAJOR_VERSION_1_3	= 47;
	private static int MAJOR_VERSION_1_4	= 48;
	private static int MAJOR_VERSION_1_5	= 49;
	private static int MAJOR_VERSION_1_6	= 50;
	private static int MAJOR_VERSION_1_7	= 51;
	private static int MINOR_VERSION_0		= 0;
	private static int MINOR_VERSION_1		= 1;
	private static int MINOR_VERSION_2		= 2;
	private static int MINOR_VERSION_3		= 3;
	private static int MINOR_VERSION_4		= 4;

    /* (non javadoc)
             * the numeric value for JDK 1.1
     */
    public static long JDK1_1 = (((long) MAJOR_VERSION_1_1) << 16) + MINOR_VERSION_3;//45,3
	/* (non-javadoc)
	 * the numeric value for JDK 1.2
	 */
	public static long JDK1_2 = (((long) MAJOR_VERSION_1_2) << 16) + MINOR_VERSION_0;//46,0
	/* (non-javadoc)
	 * the numeric value for JDK 1.3
	 */
	public static long JDK1_3 = (((long) MAJOR_VERSION_1_3) << 16) + MINOR_VERSION_0;//47,0
	/* (non-javadoc)
	 * the numeric value for JDK 1.4
	 */
	public static long JDK1_4 = (((long) MAJOR_VERSION_1_4) << 16) + MINOR_VERSION_0;//48,0
	/* (non-javadoc)
	 * the numeric value for JDK 1.5
	 */
	public static long JDK1_5 = (((long) MAJOR_VERSION_1_5) << 16) + MINOR_VERSION_0;//49,0
	/* (non-javadoc)
	 * the numeric value for JDK 1.6
	 */
	public static long JDK1_6 = (((long) MAJOR_VERSION_1_6) << 16) + MINOR_VERSION_0;//50.0
	/* (non-javadoc)
	 * the numeric value for JDK 1.7
	 */
	public static long JDK1_7 = (((long) MAJOR_VERSION_1_7) << 16) + MINOR_VERSION_0;//51.0



	/**
	 * Converts a version string of N.M.* to a Java version integer constant.
	 *
	 * @param versionID
	 * @return the version int or <code>0</code> if not recognized
	 */
	private static long versionToJdkLevel(Object versionID) {
		// Only a three-character "1.N" with N from 1 to 7 maps to a level, e.g. "1.6" to JDK1_6;
		// "1.8", "1.10" and non-strings give 0, and "jsr14" counts as 1.4.
		if (versionID instanceof String) {
			String version = (String) versionID;
			if (version.length() == 3 &&
			    version.charAt(0) == '1' &&
			    version.charAt(1) == '.') {
				switch(version.charAt(2)) {
				case '1' : return JDK1_1;
				case '2' : return JDK1_2;
				case '3' : return JDK1_3;
				case '4' : return JDK1_4;
				case '5' : return JDK1_5;
				case '6' : return JDK1_6;
				case '7' : return JDK1_7;
				default : return 0;
				}
			} else if (VERSION_JSR14.equals(versionID)) {
				return JDK1_4;
			}
		}
		return 0;
	}


    /**
     * open the url in a workbench browser
     * @param url
     * @return the browser, or null on failure
     */
    public static IWebBrowser openSystemBrowser(String browserid,String url){
    	return openSystemBrowser(browserid, url, true);
    }
    public static IWebBrowser openSystemBrowser(String browserid,String url,boolean embed){
       try {
			IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench()
					.getBrowserSupport();
			IWebBrowser browser = null;
			if(embed)
				browser = browserSupport.createBrowser(browserid);
			else
				browser = browserSupport.getExternalBrowser();

			// A malformed URL or any browser failure makes the method return null.
			browser.openURL(new URL(url));
			return browser;

		} catch (Exception e) {
			return null;
		}
    }
    
    public static void openDefaultEditor(IWorkbenchPage page, IFile file)throws Exception{
		// When no default editor is registered for the file name, desc is null and the exception
		// reaches the caller.
		IEditorDescriptor desc = PlatformUI.getWorkbench().  getEditorRegistry().getDefaultEditor(file.getName());
		page.openEditor(new FileEditorInput(file), desc.getId());
	}
    
    /**
     * Null when the workbench is not running, when there is no active window, page or part, or
     * when the site offers no progress service.
     */
    public IWorkbenchSiteProgressService getActiveProgressService() {
		IWorkbenchSiteProgressService service= null;
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow activeWorkbenchWindow= PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (activeWorkbenchWindow != null) {
				IWorkbenchPage activePage= activeWorkbenchWindow.getActivePage();
				if (activePage != null) {
					IWorkbenchPart activePart= activePage.getActivePart();
					if (activePart != null) {
						service= activePart.getSite().getAdapter(IWorkbenchSiteProgressService.class);
					}
				}
			}
		}
		return service;
	}
    
}
