/*
 * Describes a parcel laid out as a web project. Folder accessors expose its source, web content,
 * WEB-INF, library and library-source folders. Visit methods walk one group of resources each,
 * passing them to an IParcelResourceVisitor along with an ExceptionHandler and a progress monitor.
 */
package org.zkoss.eclipse.zks.storage;

import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IProgressMonitor;
import org.zkoss.eclipse.setting.ExceptionHandler;
import org.zkoss.eclipse.zks.storage.setting.IWebSetting;

public interface IWebResourceParcel extends IZKParcel{
	public static final String WEB_CONTENT = "WebContent";
	public static final String SRC = "src";
	/**
	 * Joined with a slash, this is "WebContent/WEB-INF".
	 */
	public static final String WEB_INF = WEB_CONTENT + "/WEB-INF";
	/**
	 * Resolves to "WebContent/WEB-INF/lib".
	 */
	public static final String WEB_INF_LIB = WEB_INF + "/lib";
	public static final String LIB_SRC = "libsrc";
	
	IFolder getSrc();
	IFolder getWebContent();
	IFolder getWebInf();
	IFolder getWebInfLib();
	IFolder getLibSrc();
	Collection<IFile> getLibSourceJars();
	IWebSetting getWebSetting();

	void visitJavaSources(IParcelResourceVisitor visitor,ExceptionHandler exceptionHandler,IProgressMonitor monitor);
	void visitJavaLibrarys(IParcelResourceVisitor visitor,ExceptionHandler exceptionHandler,IProgressMonitor monitor);
	void visitGeneralWebResources(IParcelResourceVisitor visitor,ExceptionHandler exceptionHandler,IProgressMonitor monitor);
	void visitJavaLibrarySources(IParcelResourceVisitor visitor,ExceptionHandler exceptionHandler,IProgressMonitor monitor);
	void visitWebInfResources(IParcelResourceVisitor visitor,ExceptionHandler exceptionHandler,IProgressMonitor monitor);
}
