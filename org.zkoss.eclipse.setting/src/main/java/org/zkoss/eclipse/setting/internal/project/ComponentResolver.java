/*
 * Resolves a component name to a merged descriptor by searching the language definition and its
 * addons and following each extends link. Both successes and failures are cached by name.
 */
package org.zkoss.eclipse.setting.internal.project;

import java.util.HashMap;

import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.setting.project.IComponentDescriptor;
import org.zkoss.eclipse.setting.project.IComponentSet;

public class ComponentResolver implements IComponentSet {
	private static Logger logger = Logger.getLogger(ComponentResolver.class);
	
	LanguageDef langdef;
	LanguageAddonDef[] addondefs;
	
	/**
	 * Keyed by requested name. A failed lookup stores the WRONG_COMP sentinel, so later calls
	 * return null again without a new search.
	 */
	HashMap<String,ComponentDescriptor> cache = new HashMap<String, ComponentDescriptor>();
	
	public ComponentResolver(LanguageDef lang,LanguageAddonDef[] sortedaddon){
		langdef = lang;
		addondefs = sortedaddon;
	}

	public IComponentDescriptor getComponentDescriptor(String compname) {
		ComponentDescriptor desc = cache.get(compname);
		if(desc != null){
			return desc == WRONG_COMP ? null : desc; 
		}
		
		desc = new ComponentDescriptor();
		desc.setComponentName(compname);
		//map to IComponentSet array
		IComponentSet[] icc = new IComponentSet[addondefs.length+1];
		icc[0] = langdef;
		System.arraycopy(addondefs,0,icc,1,addondefs.length);
		
		String ext = compname;
		
		int size = icc.length; 
		IComponentDescriptor icd = null;
		//from high level to low level
		for(int i=size-1;i >= 0;i--){
			icd = (icc[i]).getComponentDescriptor(ext);				
			if(icd != null){
				desc.apply(icd, false);
				if(isEmpty(icd.getExtends())) {
					ext = "";
					break;
				}
				ext = icd.getExtends();
			}
		}
		
		if(icd == null) {
			cache.put(compname, WRONG_COMP);
			return null;
		}

		// A non-empty ext means the sources ran out while an extends link was still being
		// followed.
		if(!"".equals(ext)){
			logger.warning("can't find extends : '"+ext+"' for component :'"+compname+"'");
			cache.put(compname, WRONG_COMP);
			return null;
		}
		
		if("".equals(desc.getComponentClass())) {
			logger.warning("can't find component class for " + compname);
			cache.put(compname, WRONG_COMP);
			return null;
		}
		cache.put(compname, desc);
		return desc;
	}
	
	private static boolean isEmpty(String v) {
		return (null == v || v.trim().equals(""));
	}
	
	static ComponentDescriptor WRONG_COMP = new ComponentDescriptor();
}
