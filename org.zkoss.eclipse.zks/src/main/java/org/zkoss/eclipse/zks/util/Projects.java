package org.zkoss.eclipse.zks.util;

import org.eclipse.core.resources.IProject;

public class Projects {
	/**
	 * Use project name as context root
	 * @param prj
	 * @return
	 */
	public static String generateContextRoot(IProject prj){
		// The project name goes through toValidName first, so a project named "my-app" gives
		// "/my2dapp".
		return new StringBuilder("/").append(toValidName(prj.getName())).toString();
	}
	
	/**
	 * Use project name as context root
	 * @param pid project id or name
	 * @return
	 */
	public static String generateContextRoot(String pid){
		return new StringBuilder("/").append(toValidName(pid)).toString();
	}
	/**
	 * Keeps characters with a positive numeric value and replaces every other
	 * character with its code point in hex
	 * @param name
	 * @return
	 */
	public static String toValidName(String name){
		char[] nameArr = name.toCharArray();
		int ch;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < nameArr.length; i++) {
			ch = nameArr[i];
			// getNumericValue gives 1-9 for digits and 10-35 for Latin letters, but 0 for '0' and
			// -1 for '-'. So "my-app0" becomes "my2dapp30".
			if (Character.getNumericValue(ch) > 0){
				sb.append((char)ch);
			}else{
				sb.append(Integer.toHexString(Character.codePointAt(nameArr,i)));
			}
		}
		return sb.toString();
	}
}
