/*
 * Console program that joins two string arrays into one with System.arraycopy and prints each
 * element on its own line.
 */
package test;

import java.util.concurrent.atomic.AtomicReference;

public class TEST_ArrayCopy {
	
	
	public static void main (String[] args){
		AtomicReference<String> ref = new AtomicReference<String>();
		String[] ss1 = {"1","2","3"};
		String[] ss2 = {"A","B","C"};
		String[] ans = new String[ss1.length+ss2.length];
		System.arraycopy(ss1, 0, ans, 0, ss1.length);
		// The second copy starts at offset ss1.length (3), so ans becomes 1, 2, 3, A, B, C.
		System.arraycopy(ss2, 0, ans, ss1.length, ss2.length);
		
		for (String str: ans){
			System.out.println(str);
		}
		
	}

}
