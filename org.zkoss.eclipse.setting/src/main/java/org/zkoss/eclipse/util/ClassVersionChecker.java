/*
 * Command-line tool that prints the major and minor class-file version of each class file named in
 * its arguments.
 */
package org.zkoss.eclipse.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Check the class version
 */
public class ClassVersionChecker {
	public static void main(String[] args) throws IOException {
		for (int i = 0; i < args.length; i++) {
			checkClassVersion(args[i]);
		}
		String clz = "/home/zk/ZKStudio/eclipse/org.zkoss.eclipse.brand/@dot/org/zkoss/eclipse/brand/BrandPlugin.class";  
		// The fixed file is checked only when no file is named.
		if (args.length == 0)
			checkClassVersion(clz);
	}
	private static void checkClassVersion(String filename) throws IOException {
		DataInputStream in = new DataInputStream(
				new FileInputStream(filename));

		try {
			// A class file starts with a four-byte magic number, followed by unsigned two-byte
			// minor and then major versions, so these reads must stay in this order.
			int magic = in.readInt(); 
			if (magic != 0xcafebabe) {
				System.out.println(filename + " is not a valid class!");
			}
			int minor = in.readUnsignedShort(); 
			int major = in.readUnsignedShort(); 
			System.out.println(filename + ": " + major + " . " + minor);
		} finally {
			in.close();
		}
	}
}
