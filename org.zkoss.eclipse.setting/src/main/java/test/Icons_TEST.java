/*
 * Console program that prints five named int constants as name:value lines, in the order OK,
 * CANCEL, ABORT, RETRY, IGNORE, for example "ABORT:256".
 */
package test;

public class Icons_TEST {
	
	public static void main(String[] args){
		int K = 0x00000400;
		System.out.println("OK:"+OK);
		System.out.println("CANCEL:"+CANCEL);
		System.out.println("ABORT:"+ABORT);
		System.out.println("RETRY:"+RETRY);
		System.out.println("IGNORE:"+IGNORE);
	}
	public static final int OK = 1;
	public static final int CANCEL = 2;
	public static final int ABORT = 256;
	public static final int RETRY = 512;
	public static final int IGNORE = 1024;
	public static final int TRUE = 1024;
	public static final int FALSE = 1024;
	
}
