/*
 * Joins URL path pieces, and swaps a loopback host in http or https URLs for this machine's
 * network address.
 */
package org.zkoss.eclipse.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

public class URLs {
	public static String append(String... paths){
		if(paths.length == 1)
			return paths[0];
		StringBuffer sb = new StringBuffer();
		for (String path : paths) {
			int length = sb.length();
			if(length != 0 && sb.charAt(length-1) != '/' && !path.startsWith("/")){
				sb.append(('/'));
			}
			sb.append(path);
		}
		return sb.toString();
	}
	
	public static void main(String[] args) {
		System.out.println("URL: " + append("http://localhost","a","b"));
	}
	
	public static URL getlocalhostUrl(String urlStr) throws IOException{
		return swapLocalhostToIP(new URL(urlStr));
	}
	
	
	
	public static URL swapLocalhostToIP(URL url) throws IOException{
		String protocol = url.getProtocol();
		String host = url.getHost();
		
		if("http".equals(protocol) || "https".equals(protocol)){
			if("localhost".equals(host) || "127.0.0.1".equals(host)){
				String portStr = url.getPort()>0?(":" + url.getPort()):"";
				InetAddress ip;
					ip = InetAddress.getLocalHost();
					String newUrlStr = url.getProtocol() + "://" + ip.getHostAddress() + portStr + url.getFile();
					return new URL(newUrlStr);
			}
		}
		return url;
	}
	
}
