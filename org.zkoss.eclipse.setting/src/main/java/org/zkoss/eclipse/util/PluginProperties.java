/*
 * Loads a "<name>.properties" file from the root of the bundle with the given plugin id and wraps
 * it so callers read values by key through getString.
 */
package org.zkoss.eclipse.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * the properties file in a plugin project
 *
 */
public class PluginProperties {
	Properties properties;

	private  PluginProperties(Properties p){
		properties = p;
	}

	/**
	 * A missing bundle, a null resource URL or any load error ends in IOException, keeping only
	 * the message; name "zk" looks up "/zk.properties".
	 */
	public static PluginProperties getPluginProperties(String name,String pluginId) throws IOException{
		Bundle bundle = Platform.getBundle(pluginId);
		if(bundle==null){
			throw new IOException("plugin not found");
		}
		BundleResourceManager rm = new BundleResourceManager(bundle);
		InputStream is = null;

		try{
			//properties file should be in plugin's root
			String pname = "/"+name+".properties";
			URL url = rm.getResourceURL(pname);
			if(url==null){
				throw new IOException("properties not found:"+pname);
			}
			is = url.openStream();
			Properties pro = new Properties();
			pro.load(is);

			return new PluginProperties(pro);
		}catch(Exception x){
			throw new IOException(x.getMessage());
		}finally{
			// Closed in finally, so the stream is released on success and failure alike.
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Gives null when the key is absent.
	 */
	public String getString(String key){
		return properties.getProperty(key);
	}

}
