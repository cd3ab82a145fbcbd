/*
 * Locates the ZK metadata files lang.xml, lang-addon.xml and config.xml in a Java project's
 * classpath and parses each one into a definition object. Each find method calls listMetainfo,
 * which fills two parallel lists: the matched storages, and the path of the classpath root each
 * came from. Index i in one list therefore names the source of index i in the other. Each file is
 * read fully into memory, decoded as UTF-8 and passed to the matching definition constructor, and
 * its root path is stored as the location. Failures on one file are logged and skipped, while
 * failures outside the loop fall back to the EMPTY constants.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.util.Streams;

public class JavaProjectMetainfoFinder implements IZKMetainfoFinder {
	private static Logger logger = Logger.getLogger(JavaProjectMetainfoFinder.class);
	
	IJavaProject javaPrj;
	
	/**
	 * Package-private constructor; the finder keeps only the project reference and reads its
	 * classpath again on every find call.
	 */
	JavaProjectMetainfoFinder(IJavaProject javaPrj) {
		this.javaPrj = javaPrj;
	}
	
	@Override
	public List<LanguageDef> findLanguage(IProgressMonitor monitor) {
		List<LanguageDef> langs = new ArrayList<LanguageDef>();
		try {
			List<String> path = new ArrayList<String>();
			List<IStorage> langxmls = listMetainfo("lang.xml", path);
			int size = langxmls.size();
			for(int i = 0; i < size; i++) {
				IStorage res = langxmls.get(i);
				InputStream is = null;
				// Each file is opened, parsed and closed on its own, so one unreadable or
				// malformed lang.xml is logged and skipped while the rest still load.
				try {
					is = res.getContents();
					LanguageDef def =  loadLanguage(is);
					if(def != null) {
						// path.get(i) matches langxmls.get(i) because listMetainfo always appends
						// to both lists together.
						def.setLocation(path.get(i));
						langs.add(def);
					}
				}catch(Exception x) {
					logger.error(x.getMessage(), x);
				}finally{
					if(is != null) try {is.close();}catch(IOException x) {}
					
				}
			}
			
			return langs;
		}catch(Exception e) {
			logger.error(e.getMessage(), e);
		}
		return EMPTY_LANG;
	}

	@Override
	public List<LanguageAddonDef> findLanguageAddOn(IProgressMonitor monitor) {
		List<LanguageAddonDef> langAddons = new ArrayList<LanguageAddonDef>();
		try {
			
			List<String> path = new ArrayList<String>();
			List<IStorage> langxmls = listMetainfo("lang-addon.xml", path);
			
			int size = langxmls.size();
			for(int i = 0; i < size; i++) {
				IStorage res = langxmls.get(i);
				InputStream is = null;
				try {
					is = res.getContents();
					LanguageAddonDef def = loadLanguageAddOn(is);
					if(def != null) {
						def.setLocation(path.get(i));
						langAddons.add(def);
					}
				}catch(Exception x) {
					// A broken add-on file is logged only as a warning, unlike lang.xml and
					// config.xml failures, which are logged as errors.
					logger.warning(x.getMessage(), x);
				}finally{
					if(is != null) try {is.close();}catch(IOException x) {}
				}
			}
			return langAddons;
		}catch(Exception e) {
			logger.error(e.getMessage(), e);
		}
		return EMPTY_LANGADDON;
	}
	/**
	 * Returns at most one file called name per package fragment root, taken from its metainfo.zk
	 * package, in classpath order. It appends that root's path to path at the same index, and a
	 * root with a null path gets "".
	 */
	private List<IStorage> listMetainfo(String name, List<String> path) throws JavaModelException {
		//get all java class folder

		IClasspathEntry[] ices = javaPrj.readRawClasspath();
		ArrayList<IPackageFragmentRoot> pfrList = new ArrayList<IPackageFragmentRoot>();
		IPackageFragmentRoot[] roots = null;
		// If resolving a classpath entry throws, collection stops at that entry and only the roots
		// gathered so far are searched.
		try { 
			for(IClasspathEntry  ce:ices) {
				roots = javaPrj.findPackageFragmentRoots(ce);
				if(roots != null) {
					for(int j = 0; j < roots.length; j++) {
						pfrList.add(roots[j]);
					}
				}
			}
		}catch(Exception x) {
			logger.warning(x.getMessage(), x);
		}

		roots = pfrList.toArray(new IPackageFragmentRoot[pfrList.size()]);
		List<IStorage> metaFiles = new ArrayList<IStorage>();
		for(final IPackageFragmentRoot root :roots) {
			try {
				IPackageFragment pf = null;
				// The dotted package name stands for the metainfo/zk folder under the root.
				pf = root.getPackageFragment("metainfo.zk");
				if(pf.exists()) {

					Object[] rss = pf.getNonJavaResources();
					IPath rootPath = root.getPath();

					for(Object resource:rss) {
						if(resource instanceof IStorage && name.equals(((IStorage)resource).getName())) {
							metaFiles.add(((IStorage)resource));

							if(rootPath != null) path.add(rootPath.toString());
							else path.add("");
							// Only the first match per root is taken, which keeps the storage list
							// and the path list the same length.
							break;
						}
					}
				}
	
			}catch(Exception x) {
				logger.error(x.getMessage(), x);
			}
		}
		
		
		return metaFiles;
	}

	private static LanguageDef loadLanguage(InputStream is) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Buffers the whole stream through a 1024-byte buffer before decoding it as UTF-8, so the
		// constructor receives the complete document text.
		Streams.flush(is, out, 1024);
		out.close();
		return new LanguageDef(new String(out.toByteArray() ,"UTF-8"));
	}
	private static ZKDef loadZK(InputStream is) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Streams.flush(is, out, 1024);
		out.close();
		return new ZKDef(new String(out.toByteArray() ,"UTF-8"));
	}
	private static LanguageAddonDef loadLanguageAddOn(InputStream is) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Streams.flush(is, out, 1024);
		out.close();
		return new LanguageAddonDef(new String(out.toByteArray() ,"UTF-8"));
	}
	@Override
	public ZKDef findZKDef(IProgressMonitor monitor) {
		try {
			List<String> path = new ArrayList<String>();
			List<IStorage> langxmls = listMetainfo("config.xml", path);
			int size = langxmls.size();
			for(int i = 0; i < size; i++) {
				IStorage res = langxmls.get(i);
				InputStream is = null;
				try {
					is = res.getContents();
					ZKDef def =  loadZK(is);
					if(def != null) {
						def.setLocation(path.get(i));
						// The first config.xml that loads wins: when several exist, the earliest
						// root in classpath order decides and later files are never read.
						return def;
					}
				}catch(Exception x) {
					logger.error(x.getMessage(), x);
				}finally{
					if(is != null) try {is.close();}catch(IOException x) {}
				}
			}
			return EMPTY_ZK;
		}catch(Exception e) {
			logger.error(e.getMessage(), e);
		}
		return EMPTY_ZK;
	}
}
