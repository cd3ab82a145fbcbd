package org.zkoss.eclipse.zks.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZVer implements Comparable<ZVer> {
	private int[] numbers;
	private String ver;
	private String suffix;

	public ZVer(String ver){
		this(ver, "");
	}
	
	/**
	 * suf must not be null, because compareTo calls compareTo on it.
	 */
	public ZVer(String ver, String suf){
		suffix = suf;
		this.ver = ver;
		// split takes a regex, so the dot is bracketed to mean a literal dot. Every part must
		// parse as an int: "5..1" throws NumberFormatException on the empty part, while split
		// drops a trailing dot.
		String[] strs = ver.split("[.]");
		
		numbers = new int[strs.length];
		for (int i = 0; i < strs.length; i++) {
			numbers[i] = Integer.parseInt(strs[i]);
		}
	}
	
	public String getVerStr(){
		return ver;
	}
	
	public int compareTo(ZVer o) {
		int ans = 0;
		//many zeros at the end are also the same
		//e.g. about 5.0 and 5.0.0.0 are same
		int over = 0;
		int length = Math.max(numbers.length, o.numbers.length);
		for (	int i = 0; i < length; i ++ ){
			if (i >= o.numbers.length){
				over += numbers[i];
			}else if (i >= numbers.length){
				over -= o.numbers[i];
			}else{
				if (numbers[i] != o.numbers[i]){
					ans = numbers[i] - o.numbers[i];
					break;
				}
			}
		}
		if (ans == 0) ans = over;
		if (ans == 0){//a version without suffix ranks higher
			// Negated against an empty suffix, so that "" ranks above "-RC": "".compareTo("-RC") is
			// -3, which becomes 3. Two suffixes compare as they are, so "-RC1" ranks below "-RC2".
			ans = suffix.length() == 0 || o.suffix.length() == 0 ? -suffix.compareTo(o.suffix) : suffix.compareTo(o.suffix);
		}
		return ans;
	}
	public String toString(){
		return new StringBuilder(ver).append(suffix).toString();
	}
	
	public final static Pattern verNumber_ptn = Pattern.compile("(([0-9]+\\.)+[0-9]+)");
	private final static Pattern suffix_ptn = Pattern.compile("(^-[a-zA-Z0-9]+)"); 
	
	/**
	 * getting version number can find "xxxxx-3.0.3.zip", "xxxx3.0.3xxxx.zip" or "xxxx3.5-3.6-3.0.3xxx" (the first, 3.5)<br/>
	 * <br/>
	 * getting suffix like RC3 or -beta1, a '-' is required for suffix in <br/> 
	 * 
	 * zk-bin-eval-3.0.3-RC4.zip <br/>
	 * (suffix = -RC4), <br/>
	 * but not "zk-bin-eval-3.0.3RC4.zip" (suffix will be "" "zk-bin-eval-3.0.3-beta12.zip")<br/>
	 * @param in
	 * @return
	 */
	public static ZVer retrieveVersion(String in){
		Matcher ma = verNumber_ptn.matcher(in);
		if (ma.find()){
			// The suffix pattern is anchored with ^, so it only matches when '-' directly follows
			// the version, and it stops at the first non-alphanumeric.
			// "zkee-bin-eval-6.0.0-RC2.zip" gives 6.0.0 and -RC2.
			int suf_st = ma.end();
			String suf = "", verStr = ma.group(1);
			if (suf_st < in.length()){
				String str = in.substring(suf_st);
				ma = suffix_ptn.matcher(str);
				if (ma.find()){
					suf = ma.group(1);
				}
			}
			return new ZVer(verStr, suf);
		}
		// null when the input holds no dotted number, so callers must check.
		return null;
	}
	private final static Pattern strictVer_ptn = Pattern.compile("^(([0-9]+\\.)+[0-9]+)");
	/**
	 * getting version number can find "3.0.3" or "3.0.3RC4"<br/>
	 * zk-demo-3.0.3 like strings cannot matched !!! 
	 * 
	 * @param in
	 * @return
	 */
	public static ZVer getVersion(String in){
			// Anchored at the start, and everything after the version becomes the suffix
			// unchanged, with no '-' required. "5.0.3RC4" gives suffix "RC4", while
			// "zk-bin-eval-6.0.1-RC" gives null.
			Matcher ma = strictVer_ptn.matcher(in);
			if (ma.find()){
				int ed = ma.end();
				return new ZVer(ma.group(1), in.substring(ed,in.length()));
			}
		return null;
	}
	public static void main(String[] args){
		ZVer first, second;
		int cmp;
		String relation;
		
		// Numbers are compared before suffixes, so 6.0.0-RC > 5.0.10. Components compare as
		// numbers, so 5.0.9 < 5.0.10.
		first = new ZVer("6.0.0","-RC");
		second = new ZVer("5.0.10");
		cmp = first.compareTo(second);
		relation = ((cmp==0)?"=":(cmp>0?">":"<"));
		System.out.println(first + " "+relation+ " " + second);
		
		first = new ZVer("5.0.9");
		second = new ZVer("5.0.10");
		cmp = first.compareTo(second);
		relation = ((cmp==0)?"=":(cmp>0?">":"<"));
		System.out.println(first + " "+relation+" " + second );
		
		first = new ZVer("5.0.0.1");
		second = new ZVer("5");
		cmp = first.compareTo(second);
		relation = ((cmp==0)?"=":(cmp>0?">":"<"));
		System.out.println(first + " "+relation+" " + second );
		
		first = new ZVer("5.0.0.0");
		second = new ZVer("5");
		cmp = first.compareTo(second);
		relation = ((cmp==0)?"=":(cmp>0?">":"<"));
		System.out.println(first + " "+relation+" " + second );
		
		first = new ZVer("6.0.0");
		second = new ZVer("6.0.0", "-RC");
		cmp = first.compareTo(second);
		relation = ((cmp==0)?"=":(cmp>0?">":"<"));
		System.out.println(first + " "+relation+" " + second );
		
		System.out.println("getVersion: "+ZVer.getVersion("zk-bin-eval-6.0.1-RC"));
		System.out.println("getVersion"+ZVer.getVersion("5.0.3"));
		System.out.println("getVersion: "+ZVer.getVersion("5.0.3-RC"));
		
		System.out.println("retrieveVersion: "+ZVer.retrieveVersion("zkee-bin-eval-6.0.0-RC2.zip"));
		System.out.println("retrieveVersion: "+ZVer.retrieveVersion("zkee-bin-eval-6.0.0"));
		System.out.println("retrieveVersion: "+ZVer.retrieveVersion("zkee-bin-eval-6.0.0-RC2"));
	}
}
