/*
 * Maps template paths onto the local file system and serves as both resource provider and output
 * writer. Every path goes through constructFile. A URI with the file scheme names its file
 * directly; any other string is taken relative to root, or to the working directory when root is
 * null. createFile with a stream is the writer entry point: it creates missing parent folders,
 * copies the stream into the file and returns that File.
 */
package org.zkoss.eclipse.zks.template.core.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.zkoss.eclipse.zks.template.core.IOutputWriter;
import org.zkoss.eclipse.zks.template.core.IResourceProvider;
import org.zkoss.eclipse.zks.template.core.ITemplateResource;

public class FileResourceHandler implements IResourceProvider, IOutputWriter{
	File root;

	public FileResourceHandler(){
		
	}
	public FileResourceHandler(File root){
		this.root = root;
	}
	/**
	 * Any URI parse or conversion failure, such as spaces or backslashes in a Windows path, falls
	 * back to a plain path; for example, "a/b.txt" becomes root/a/b.txt.
	 */
	private File constructFile(String path){
		try {
			URI uri = new URI(path);//regard a real path
			if("file".equals(uri.getScheme())){
				return new File(uri);
			}
		}catch(Exception x){
		}
		return root ==null ? new File(path) : new File(root,path);
		
	}
	/**
	 * Makes parent folders first; returns false when the file already existed, following
	 * File.createNewFile.
	 */
	public boolean createFile(String path) throws IOException{
		File file = constructFile(path);
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		return file.createNewFile();
	}
	/**
	 * Returns the folder File whether it was newly made or already existed.
	 */
	public File createFolder(String path) throws IOException{
		File file = constructFile(path);
		file.mkdirs();
		return file;
	}
	public boolean isExist(String path) throws IOException{
		File file = constructFile(path);
		return file.exists();
	}
	public InputStream openInputStream(String path) throws IOException{
		File file = constructFile(path);
		if(file.exists()){
			return new FileInputStream(file);
		}else{
			throw new FileNotFoundException(file.getAbsolutePath());
		}
	}
	/**
	 * 
	 * @param create true if create the file if not found, and when creating, ensure parent file created
	 */
	private OutputStream openOutputStream(String path, boolean create) throws IOException{
		File file = constructFile(path);
		
		if(file.exists()){
			// An existing folder at the path is rejected instead of being opened for writing.
			if(file.isDirectory())throw new FileNotFoundException("Is a Folder, not File : "+path);
			return new FileOutputStream(file);
		}else{
			if(create){
				if(!file.getParentFile().exists()){
					file.getParentFile().mkdirs();
				}
				file.createNewFile();
				return new FileOutputStream(file);
			} else {
				throw new FileNotFoundException(file.getAbsolutePath());
			}
		}
	}
	public static void main(String[] arg){
		FileResourceHandler handler = new FileResourceHandler(new File("C:/TEMP/kk"));
		try{
			handler.openInputStream("test.log").close();
			handler.openInputStream("jj/test.log").close();
			handler.openInputStream("file:///C:/TEMP/kk/test.log").close();
			handler.openInputStream("file:///C:/TEMP/kk/jj/test.log").close();
			
			
			OutputStream os = handler.openOutputStream("jj/testa.log",true);
			os.write(new byte[]{'=','>'});
			os.close();
		}catch(Exception x){
			x.printStackTrace();
		}
	}
	/**
	 * No existence check is made here; the File is handed to TemplateResource as is.
	 */
	public ITemplateResource getResource(String path) throws IOException {
		File f = constructFile(path);
		return new TemplateResource(f);
	}
	public Object createFile(String path, InputStream input, boolean overwrite)
			throws IOException {
		File file = constructFile(path);
		if(file.exists()){
			if(file.isDirectory())throw new FileNotFoundException("Is a Folder, not File : "+path);
			// An existing file is left untouched and null is returned, which the output processors
			// read as nothing created.
			if(!overwrite)return null;//dont overwrite
		}
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
		FileOutputStream fos = null;
		byte[] buffer = new byte[1024];
		try{
			fos = new FileOutputStream(file);
			
			int read;
			// Copies in chunks of 1024 bytes until read returns -1; input is not closed here,
			// because the output processors close it.
			while((read = input.read(buffer)) >0){
				fos.write(buffer,0,read);
			}
			return file;
		}finally{
			if(fos !=null)
				fos.close();
		}
	}

}
