/*
 * Parses dotted version numbers such as 6.0.1 into integer segments plus a trailing suffix, and
 * orders them. The static factories take the first dotted number from a text and keep whatever
 * follows it as the suffix: retrieveVersion looks anywhere in the text, getVersion only at its
 * start. compareTo ranks by shared segments, then by extra segments, then by the negated suffix
 * comparison. main prints sample results.
 */
package org.zkoss.eclipse.license.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZVer implements Comparable<ZVer> {
	private int[] numbers;
	private String ver;
	private String suffix;
	private Comparator<String> suffixComparator;
	/**
	 * Natural String order; because compareTo negates it, an empty suffix ranks above any
	 * non-empty one, so 6.0.0 > 6.0.0-RC.
	 */
	private static final Comparator<String> DEF_SUFIX_CPR = new Comparator<String>(){
		public int compare(String arg0, String arg1) {
			return arg0.compareTo(arg1);
		}		
	};
	
	public ZVer(String version) {
		this(version, "", DEF_SUFIX_CPR);
	}
	public ZVer(String version, String suffix) {
		this(version, suffix, DEF_SUFIX_CPR);
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on a non-numeric or empty segment, as in 6..0.
	 */
	public ZVer(String version, String suffix, Comparator<String> suffixComparator) {
		this.suffix = suffix;
		this.ver = version;
		this.suffixComparator = suffixComparator;
		String[] segs = version.split("[.]");
		numbers = new int[segs.length];
		for (int i=0; i<segs.length; i++) {
			numbers[i] = Integer.parseInt(segs[i]);
		}
	}
	
	/**
	 * Returns the raw difference of the first unequal segment (5.0.9 vs 5.0.10 gives -1), not only
	 * -1, 0 or 1.
	 */
	public int compareTo(ZVer compared) {
		int compareResult = 0;
		int tailDiff = 0;
		int len = Math.max(numbers.length, compared.numbers.length);
		for (int i=0; i < len; i++) {
			if (i >= compared.numbers.length) {
				// this version has more segments than compared version
				// i,e. 6.0.1 vs 6.0
				tailDiff += this.numbers[i];
			} else if (i >= this.numbers.length) {
				// compared version has more segments than this version
				// i,e. 6.0 vs 6.0.1
				// its extra segments make the return value negative.
				tailDiff -= compared.numbers[i];
			} else if (this.numbers[i] != compared.numbers[i]) {
				compareResult = this.numbers[i] - compared.numbers[i];
				break;
			}
		}
		if (compareResult == 0) {
			compareResult = tailDiff;
		}
		if (compareResult == 0) {
			compareResult = -suffixComparator.compare(suffix, compared.suffix);
		} 
		return compareResult;
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public String toString() {
		return ver + suffix;
	}
	
	
	private static final Pattern verNumber_ptn = Pattern.compile("(([0-9]+\\.)+[0-9]+)");	
	/**
	 * retrieve version-number string.
	 * i,e. zkee-bin-eval-6.0.0-RC2 -> 6.0.0
	 * 	    zkee-bin-eval-6.0		-> 6.0 
	 * 
	 * @param text
	 * @return version or null if text contains no version number
	 */
	public static ZVer retrieveVersion(String text) {
		// Only the first match is used, and it needs at least one dot: zkee-bin-eval-6.0.0-RC2.zip
		// gives 6.0.0 with suffix -RC2.zip.
		Matcher m = verNumber_ptn.matcher(text);
		if (m.find()) {
			int e = m.end();
			String suffix = "";
			String version = m.group(1);
			if (e < text.length()) {
				suffix = text.substring(e);
			}
			return new ZVer(version, suffix);
		}
		return null;
	}
	
	/**
	 * retrieve version-number string.
	 * i,e. zkee-bin-eval-6.0.0-RC2 -> 6.0.0
	 * 	    zkee-bin-eval-6.0		-> 6.0 
	 * 
	 * @param text
	 * @param suffixComparator
	 * @return version or null if text contains no version number
	 */
	public static ZVer retrieveVersion(String text, Comparator<String> suffixComparator) {
		Matcher m = verNumber_ptn.matcher(text);
		if (m.find()) {
			int e = m.end();
			String suffix = "";
			String version = m.group(1);
			if (e < text.length()) {
				suffix = text.substring(e);
			}
			return new ZVer(version, suffix, suffixComparator);
		}
		return null;
	}
	private static final Pattern strictVer_ptn = Pattern.compile("^(([0-9]+\\.)+[0-9]+)"); 
	
	public static ZVer getVersion(String text, Comparator<String> suffixComparator) {
		// The match is anchored at the start, so zk-bin-eval-6.0.1-RC returns null, while 5.0.3-RC
		// gives 5.0.3 with suffix -RC.
		Matcher m = strictVer_ptn.matcher(text);
		if (m.find()) {
			int e = m.end();
			return new ZVer(m.group(1), text.substring(e, text.length()), suffixComparator);
		}
		return null;
	}
	public static ZVer getVersion(String text) {
		Matcher m = strictVer_ptn.matcher(text);
		if (m.find()) {
			int e = m.end();
			return new ZVer(m.group(1), text.substring(e, text.length()));
		}
		return null;
	}
	
	public static void main(String[] args) {
		int result;
		String sign;
		ZVer a = new ZVer("6.0.0", "-RC");
		ZVer b = new ZVer("5.0.10");
		// 6.0.0-RC > 5.0.10, because the segments differ before the suffixes are compared.
		sign = (result=a.compareTo(b)) == 0 ? "=" : result > 0 ? ">":"<";
		System.out.println(a+" "+sign+" "+b);
		a = new ZVer("5.0.9");
		b = new ZVer("5.0.10");
		sign = (result=a.compareTo(b)) == 0 ? "=" : result > 0 ? ">":"<";
		System.out.println(a+" "+sign+" "+b);
		a = new ZVer("5.0.0.1");
		b = new ZVer("5");
		sign = (result=a.compareTo(b)) == 0 ? "=" : result > 0 ? ">":"<";
		System.out.println(a+" "+sign+" "+b);
		a = new ZVer("5.0.0.0");
		b = new ZVer("5");
		sign = (result=a.compareTo(b)) == 0 ? "=" : result > 0 ? ">":"<";
		System.out.println(a+" "+sign+" "+b);

		a = new ZVer("6.0.0");
		b = new ZVer("6.0.0", "-RC");
		sign = (result=a.compareTo(b)) == 0 ? "=" : result > 0 ? ">":"<";
		System.out.println(a+" "+sign+" "+b);
		
		System.out.println("getVersion: "+getVersion("zk-bin-eval-6.0.1-RC"));
		System.out.println("getVersion"+getVersion("5.0.3"));
		System.out.println("getVersion: "+getVersion("5.0.3-RC"));
		System.out.println("retrieveVersion: "+retrieveVersion("zkee-bin-eval-6.0.0-RC2.zip"));
		System.out.println("retrieveVersion: "+retrieveVersion("zkee-bin-eval-6.0.0"));
		System.out.println("retrieveVersion: "+retrieveVersion("zkee-bin-eval-6.0.0-RC2"));
	}	
}
