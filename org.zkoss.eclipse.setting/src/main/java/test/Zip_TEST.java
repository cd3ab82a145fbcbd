/*
 * Console program that opens a zip archive at a fixed path and prints each entry name with the
 * number of its slash-separated parts, then the platform file separator. The archive is closed in
 * finally even when reading fails.
 */
package test;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Zip_TEST {
	public static void main(String[] args) {
		ZipFile zipFile = null;
		try {
			File file = new File("C:\\TEMP\\eclipse_test_erea\\zk-bin-3.0.3.zip");
			
			zipFile = new ZipFile(file);
			String root = file.getName();
			// Strips the extension after the last dot, so "a.b.zip" becomes "a.b". A name without
			// a dot gives -1, and substring then throws StringIndexOutOfBoundsException, which the
			// IOException handler does not catch.
			int endIndex = root.lastIndexOf(".");
			root = root.substring(0,endIndex);
		    Enumeration<? extends ZipEntry> ens = zipFile.entries();
		    while(ens.hasMoreElements()){
		    	ZipEntry entry = ens.nextElement();
		    	// split drops trailing empty strings, so "dir/sub/f.txt" counts 3 and the
		    	// directory entry "dir/" counts 1.
		    	System.out.println(entry.getName()+" : "+entry.getName().split("/").length);
		    }
		    System.out.println("file seperator is: "+ File.separator);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (zipFile!=null){
					zipFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
