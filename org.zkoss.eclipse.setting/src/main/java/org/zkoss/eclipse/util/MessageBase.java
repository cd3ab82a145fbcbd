/*
 * Holds one plug-in's message texts, loaded from a properties file in its bundle, and fills
 * positional arguments into them. A constructor fixes the plug-in, base name and locale,
 * defaulting to messages and the zk.locale setting. It then calls reload, which fills the
 * Properties that getMessage reads.
 */
package org.zkoss.eclipse.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;

import org.eclipse.core.runtime.Plugin;
import org.zkoss.eclipse.setting.Logger;

public class MessageBase {
	private static Logger logger = Logger.getLogger(MessageBase.class);
	Properties message = new Properties();
	Plugin plugin;
	String basename;
	Locale locale;

	private MessageBase(){

	}
	private MessageBase(Plugin plugin){
		this(plugin,"messages");
	}
	private MessageBase(Plugin plugin,String basename){
		this(plugin,basename,Locales.getZKLocale());
	}
	private MessageBase(Plugin plugin,String basename,Locale locale){
        this.plugin = plugin;
        this.basename = basename;
        this.locale = locale;
        reload();
	}
	/**
	 * Tries /resources/base_lang_country.properties, then base_lang, then base, so for zh_TW it
	 * looks for messages_zh_TW first. Any failure is printed and leaves the table empty.
	 */
	public void reload(){
		message.clear();
		if(plugin == null || basename == null || locale == null)
			throw new NullPointerException("NULL:"+plugin+","+basename+","+locale);
		String pathbase = "/resources/";

		String country = locale.getCountry();
		String lang = locale.getLanguage();

		BundleResourceManager mgr = new BundleResourceManager(plugin.getBundle());
		URL url = null;
		try{
		   // most specific locale first, then language only, then the base file
		   url = mgr.getResourceURL(
		        pathbase+basename+"_"+lang+"_"+country+".properties");
		   if(url == null)
			   url = mgr.getResourceURL(pathbase+basename+"_"+lang+".properties");
		   if(url == null)
			   url = mgr.getResourceURL(pathbase+basename+".properties");
		   if(url != null){
			   logger.debug("load message from "+url);
			   InputStream is = null;
			   try{
				  is = url.openStream();
				  ZKMaps.load(message, is);
			      message.load(is);				  
			   }
			   finally{
				   if(is != null) is.close();
			   }

		   }
		   else
		      logger.error("message resource not found : "+basename+","+locale);
		}
		catch(Exception x){
			x.printStackTrace();
		}
	}
	public String getMessage(String key){
        return getMessage(key,null);
	}
	/**
	 * A missing key returns the key in brackets. Otherwise each {i} is replaced by argument i,
	 * with null becoming empty, so "Open {0}" with x gives "Open x".
	 */
	public String getMessage(String key,Object[] args){
        String ms = message.getProperty(key);
        if(ms == null)
        	return "["+key+"]";
        if(args == null || args.length == 0)
        	return ms;
        for(int i=0;i < args.length;i++){
        	StringBuffer mskey = new StringBuffer();
        	mskey.append("\\{").append(i).append("\\}");
        	// The argument text is quoted, so '$' and '\' in it stay as they are.
        	ms = ms.replaceAll(mskey.toString(), Matcher.quoteReplacement(args[i] != null ? args[i].toString() : ""));
        }
        return ms;
	}
}
