/*
 * Prints the user folder path reported by Systems to standard output, as a quick manual check.
 */
package test;

import org.zkoss.eclipse.util.Systems;

public class SystemGetUserFolderPath_TEST {

	static final int K = 25;

	public static void main(String[] args) {
		System.out.println("Systems.getUserFolderPath(): " + Systems.getUserFolderPath());

	}

}
