/*
 * Reads the zk.locale system property as language or language_country, such as zh_TW, else uses
 * the JVM default locale.
 */
package org.zkoss.eclipse.util;

import java.util.Locale;

public class Locales {
	public static Locale getZKLocale(){
		String zkl = System.getProperty("zk.locale");
		if(zkl != null && !"".equals(zkl)){
			String[] zkla = zkl.split("_");
			if(zkla.length == 1){
				return new Locale(zkla[0]);
			}else if(zkla.length == 2){
				return new Locale(zkla[0],zkla[1]);
			}
		}
		return Locale.getDefault();
	}
}
