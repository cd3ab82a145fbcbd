/*
 * Wraps template content that is an in-memory string, a local file or a workspace file, and hands
 * it out as a byte stream or as text. Each constructor fills at most one of the three fields.
 * getAsInputStream checks them in the order file, workspace file, string, and throws an
 * IOException when all are null. getAsString returns a held string as is; otherwise it reads the
 * stream from getAsInputStream line by line.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.zkoss.eclipse.zks.ZKsMsg;
import org.zkoss.eclipse.zks.template.core.ITemplateResource;

public class TemplateResource implements ITemplateResource{
	String strContent;
	
	File fileContent;
	
	IFile ifileContent;
	
	/**
	 * Sorts an arbitrary object into the matching field. Any other type becomes an error text made
	 * of the message prefix, the class and toString, so the resource still reads as a string. A
	 * null argument fails at getClass with a NullPointerException.
	 */
	public TemplateResource(Object content){
		if(content instanceof String)
			this.strContent = (String)content;
		else if(content instanceof File)
			this.fileContent = (File)content;
		else if(content instanceof IFile)
			this.ifileContent = (IFile)content;
		else
			this.strContent = ZKsMsg.TemplateResource_UnrecognizedResultObject +
					content.getClass() + " : " + content.toString(); 
	}
	
	public TemplateResource(String content){
		this.strContent = content;
	}
	
	public TemplateResource(File content){
		this.fileContent = content;
	}
	
	public TemplateResource(IFile content){
		this.ifileContent = content;
	}

	public InputStream getAsInputStream() throws IOException {
		if(fileContent != null){
			return new FileInputStream(fileContent);
		}else if(ifileContent != null){
			try{
				return ifileContent.getContents(true);
			}catch(CoreException x){
				throw new IOException(x.getMessage());
			}
		}else if(strContent != null){
			// Strings are encoded as UTF-8 bytes.
			return new ByteArrayInputStream(strContent.getBytes("UTF-8"));
		}else{
			throw new IOException("no content of template resource");
		}
	}

	public String getAsString() throws IOException {
		if(strContent != null)	return strContent;
		
		final StringBuffer sb = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(getAsInputStream()));
		try{
			String line = null;
			// Lines are joined with "\n", so CRLF endings become LF and a final line break is not
			// kept; for example the bytes "a\r\nb\n" yield "a\nb".
			while ((line = reader.readLine()) != null) {
				if(sb.length() > 0)
					sb.append("\n");
				sb.append(line);
			}
			return sb.toString();
		}finally{
			// Closing the reader also closes the stream obtained from getAsInputStream.
			reader.close();
		}
	}
	
	
}
