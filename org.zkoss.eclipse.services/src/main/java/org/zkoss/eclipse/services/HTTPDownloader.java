/*
 * Downloads the body of an HTTP or HTTPS GET response into a file, an output stream or the request
 * body of another URL connection, optionally through an HTTP proxy fixed at construction. Every
 * overload ends in download(URL, OutputStream, IProgressMonitor), which always closes the
 * destination stream and delegates to download0. download0 checks the scheme, opens the
 * connection, sizes the progress task from the content length and leaves the byte copy to
 * Streams.flush.
 */
package org.zkoss.eclipse.services;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.zkoss.eclipse.util.Streams;

/**
 * It helps download file via HTTP protocol.  
 *
 */
public class HTTPDownloader {
	/**
	 * Chunk size for each copy pass and the divisor for progress steps; it is a mutable static, so
	 * changing it affects every downloader.
	 */
	static public int BUFFER_SIZE = 1024*32;
	/**
	 * Null means connections are opened directly, without a proxy; see download0.
	 */
	private Proxy proxy;
	
	public HTTPDownloader(String proxyIp, int proxyPort) {
		this(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, proxyPort)));
	}
	
	public HTTPDownloader() {
		this(null);
	}
	
	public HTTPDownloader(Proxy proxy) {
		this.proxy = proxy;
	}
	
	/**
	 * Only "http" and "https" pass; any other scheme throws IllegalArgumentException before a
	 * connection is opened.
	 */
	protected void validate(URL url) {		
		String protocol = url.getProtocol();
		if(!"https".equals(protocol) && !"http".equals(protocol))
			throw new IllegalArgumentException("the given url is not based on HTTP protocol: url="+url);
	}
	
	public void download(String sourcePath, URL distUrl, IProgressMonitor pMonitor) throws IOException{		
		download(new URL(sourcePath), distUrl, pMonitor);
	}
	
	/**
	 * The connection's output stream is closed by download(URL, OutputStream) once the transfer
	 * ends; reading the response then sends the body, and an error status throws.
	 */
	public void download(URL sourceUrl, URL distUrl, IProgressMonitor pMonitor) throws IOException{
		URLConnection distConn = distUrl.openConnection();
		// Must come before getOutputStream, which refuses to hand out a stream when output is not
		// enabled.
		distConn.setDoOutput(true);
		OutputStream out = distConn.getOutputStream();
		download(sourceUrl, out, pMonitor);
		distConn.getInputStream().close();
	}
	
	public void download(String sourcePath, File dist, IProgressMonitor pMonitor) throws IOException{
		download(new URL(sourcePath), dist, pMonitor);
	}
	

	public void download(URL sourceUrl, File distFile, IProgressMonitor pMonitor) throws IOException{
		// The file is created or truncated before the source is contacted, so a failed download
		// leaves it empty or partial.
		FileOutputStream out = new FileOutputStream(distFile);
		download(sourceUrl, out, pMonitor);
	}
	
	/**
	 * The close failure is swallowed so that an exception from download0, if any, is the one that
	 * propagates.
	 */
	public void download(URL url, OutputStream out, IProgressMonitor pMonitor) throws IOException{
	    try {
	    	download0(url, out, pMonitor);
	    }finally{
	    	try{
	    		out.close();
	    	}catch(Exception ex){
	    	}
	    }
	}
	
	
	private void download0(URL url, OutputStream distOut, IProgressMonitor pMonitor) throws IOException {
		IProgressMonitor monitor = pMonitor;
		// A null monitor is allowed; progress calls then go to a no-op monitor.
		if(monitor==null)
			monitor = new NullProgressMonitor();
		
		validate(url);
		HttpURLConnection conn = null;
		if(proxy==null)
			conn = (HttpURLConnection)url.openConnection();
		else
			conn = (HttpURLConnection)url.openConnection(proxy);
		
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-Agent","Mozilla/5.0 ");
		conn.setRequestProperty("Accept" , "*/*");
		conn.setRequestProperty("Content-Type" , "text/plain; charset=UTF-8");
		conn.setDoInput(true);
		
		// Content length 100000 gives 100000 / 32768 = 3 steps; an unknown length (-1) or zero
		// gives 100, and a body shorter than one buffer gives 0.
		int dataLength = conn.getContentLength();
		int steps = dataLength>0 ? (dataLength / BUFFER_SIZE) : 100;

		monitor.beginTask("download File:"+url.getFile(), steps);
		InputStream httpIn = conn.getInputStream();
		try {
			Streams.flush(httpIn, distOut, BUFFER_SIZE, monitor);	
		}finally{
			httpIn.close();
			monitor.done();
		}
	}
}
