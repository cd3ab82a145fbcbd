/*
 * Finds lang.xml, lang-addon.xml and config.xml in the metainfo packages of a Java project's
 * source roots and libraries, including those of workspace projects it depends on, transitively.
 * Each find method calls scan for one file name. It reads each match as text through readData and
 * parses it into a LanguageDef, LanguageAddonDef or ZKDef, tagged with the path of the fragment
 * root that held it. A file that fails to parse is logged and skipped. The monitor arguments are
 * not used here.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.zkoss.eclipse.setting.Logger;

public class JavaClasspathsMetainfoFinder implements IZKMetainfoFinder {

	private static final Logger logger = Logger.getLogger(JavaClasspathsMetainfoFinder.class);

	/**
	 * Packages checked under every fragment root; a file in either of them counts.
	 */
	private static final String[] METAINFO_PACKAGE_NAMES = {
		"metainfo.zk",
		"archive.metainfo.zk",
	};
	private static final String METAINFO_LANGUAGE = "lang.xml";
	private static final String METAINFO_LANGUATE_ADDON = "lang-addon.xml";
	private static final String METAINFO_ZK_DEFINITION = "config.xml";

	private IJavaProject javaProject;
	
	JavaClasspathsMetainfoFinder(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}
	
	@Override
	public List<LanguageDef> findLanguage(IProgressMonitor monitor) {
		Map<String, Map<IStorage, IPath>> scanned = scan(this.javaProject, METAINFO_LANGUAGE);
		if (null == scanned) {
			return EMPTY_LANG;
		}

		List<LanguageDef> languages = new ArrayList<LanguageDef>();
		for (Map.Entry<IStorage, IPath> metafile : scanned.get(METAINFO_LANGUAGE).entrySet()) {
			// readData gives null when reading fails. Anything the constructor throws is logged,
			// and only that file is left out of the result.
			String data = readData(metafile.getKey());

			try {
				LanguageDef languageDef = new LanguageDef(data);
				// The location is the path of the package fragment root, such as a jar or a source
				// folder, not the file's own path.
				languageDef.setLocation(metafile.getValue().toString());
				languages.add(languageDef);
			}catch(Throwable e){
				logger.error(e);
			}
		}

		return languages;
	}

	@Override
	public List<LanguageAddonDef> findLanguageAddOn(IProgressMonitor monitor) {
		Map<String, Map<IStorage, IPath>> scanned = scan(this.javaProject, METAINFO_LANGUATE_ADDON);
		if (null == scanned) {
			return EMPTY_LANGADDON;
		}

		List<LanguageAddonDef> addons = new ArrayList<LanguageAddonDef>();
		for (Map.Entry<IStorage, IPath> metafile : scanned.get(METAINFO_LANGUATE_ADDON).entrySet()) {
			String data = readData(metafile.getKey());
			try {
				LanguageAddonDef addonDef = new LanguageAddonDef(data);
				addonDef.setLocation(metafile.getValue().toString());
				addons.add(addonDef);
			}catch(Throwable e){
				logger.error(e);
			}
		}

		return addons;
	}
	
	public ZKDef findZKDef(IProgressMonitor monitor){
		Map<String, Map<IStorage, IPath>> scanned = scan(this.javaProject, METAINFO_ZK_DEFINITION);
		if (null == scanned) {
			return EMPTY_ZK;
		}
		// Starts as the shared EMPTY_ZK, which is returned if no file is found or parsing fails.
		ZKDef definition = EMPTY_ZK;
		
		Map<IStorage, IPath> metafiles = scanned.get(METAINFO_ZK_DEFINITION);
		if(metafiles.size() <= 0){
			logger.warning("ZK definition not found");
		} else {
			if(metafiles.size() > 1) {
				logger.warning("multiple ZK definitions found: "+metafiles);
			}
			// When several config.xml files exist, only the first one returned by the HashMap
			// iterator is used, and that order is not fixed.
			Map.Entry<IStorage, IPath> metafile = metafiles.entrySet().iterator().next();
			String data = readData(metafile.getKey());
			try {
				definition = new ZKDef(data);
				definition.setLocation(metafile.getValue().toString());
			}catch( Exception e){
				logger.error(e); 
			}
		}
		return definition;
	}

	/**
	 * scan metadata file under java source roots/libraries
	 */
	private Map<String, Map<IStorage, IPath>> scan(IJavaProject javaProject, String... metainfoNames) {
		// One inner map is created per requested name before scanning, so a caller's get for a
		// name it passed finds a map even when nothing matched.
		Map<String, Map<IStorage, IPath>> results = new HashMap<String, Map<IStorage, IPath>>();
		if (null != javaProject && metainfoNames.length > 0) {
			for (String metainfoName : metainfoNames) {
				results.put(metainfoName, new HashMap<IStorage, IPath>());
			}

			IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();

			// A set, so a root reachable through several projects is searched once.
			Set<IPackageFragmentRoot> fragmentRoots = new HashSet<IPackageFragmentRoot>();
			Queue<IClasspathEntry> classpaths = new LinkedList<IClasspathEntry>();
			Set<IJavaProject> scannedProjects = new HashSet<IJavaProject>();

			try {
				fragmentRoots.addAll(Arrays.asList(javaProject.getPackageFragmentRoots()));
				classpaths.addAll(Arrays.asList(javaProject.getResolvedClasspath(true/* must be resolved */)));
				// Marking the start project lets a classpath cycle back to it stop.
				scannedProjects.add(javaProject);
			}catch(Exception e){
				logger.error(e);
			}

			// recursively scan Java Projects on the classpaths of current Project
			while (!classpaths.isEmpty()) {
				IClasspathEntry classpath = classpaths.remove();
				if (IClasspathEntry.CPE_PROJECT != classpath.getEntryKind()) {
					continue;
				}

				// A project path with no workspace member is skipped.
				IResource member = workspaceRoot.findMember(classpath.getPath());
				if (null == member) {
					continue;
				}

				IJavaElement element = JavaCore.create(member);
				if (null == element) {
					continue;
				}

				IJavaProject referred = element.getJavaProject();
				if (scannedProjects.contains(referred)) {
					continue;
				}

				try {
					fragmentRoots.addAll(Arrays.asList(referred.getPackageFragmentRoots()));
					classpaths.addAll(Arrays.asList(referred.getResolvedClasspath(true/* must be resolved */)));
					scannedProjects.add(referred);
				}catch(Exception e){
					logger.error(e);
				}
			}
			
			// find the metafiles under the specific package under the fragment roots
			for (IPackageFragmentRoot fragmentRoot : fragmentRoots) {
				for (String packageName : METAINFO_PACKAGE_NAMES) {
					// getPackageFragment only builds a handle; exists tells whether that package
					// is really present in this root.
					IPackageFragment fragment = fragmentRoot.getPackageFragment(packageName);
					
					if(!fragment.exists()){
						continue;
					}
					
					try {
						// Files in a source folder and entries in a jar both arrive as IStorage.
						// Anything else, such as a folder, is skipped.
						for (Object resource : fragment.getNonJavaResources()) {
							if (!(resource instanceof IStorage)) {
								continue;
							}
							
							IStorage storage = (IStorage)resource;
							// Matching is by exact file name. A name that was not requested has no
							// map and is ignored.
							Map<IStorage, IPath> metafiles = results.get(storage.getName());
							if (null != metafiles) {
								metafiles.put(storage, fragmentRoot.getPath());
							}
						}
					}catch(Exception e){
						logger.error(e);
					}
				}
			}
		}
		return results;
	}
	
	/**
	 * Reads the whole stream as UTF-8, one char at a time. Returns null rather than partial text
	 * if opening or reading fails.
	 */
	private String readData(IStorage storage) {
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		
		try {
			is = storage.getContents();
			Reader reader = new InputStreamReader(is, "UTF-8");
			reader = new BufferedReader(reader);
			
			int c;
			while((c = reader.read()) >= 0) {
				sb.append((char)c);
			}
		}catch(Exception e) {
			logger.error(e);
			sb = null;
		}finally {
			
			// is stays null when getContents failed. close then swallows the resulting exception,
			// as it does any Throwable from closing.
			close(is);
		}
		return (null != sb)?sb.toString():null;
	}
	
	private void close(Closeable res) {
		try {
			res.close();
		}catch(Throwable e) {
			
		}
	}
}
