/*
 * Parses a ZK release file name into a version, a product level, an evaluation flag and the prefix
 * before the version, and orders names by those keys in that order. The constructor does all the
 * parsing once, so compareTo only reads stored fields. main sorts a fixed list of names
 * newest-first.
 */
package org.zkoss.eclipse.zks.util;

import java.util.Arrays;
import java.util.Comparator;

/***
 * Provide comparable.
 * <br/><br/>
 * Compare by Version<br/>
 * for same version, compare by Level (EE>PE>CE)<br/>
 * for same level, compare by release mode (so formal > eval)<br/>
 * 
 */
public class ZkbinName implements Comparable<ZkbinName>{
	private final String name;
	private final ZVer fZVer;
	private final int productLevel;
	private final boolean evaluation;
	private final String prefix;
	
	public ZkbinName(String name){
		this.name = name;
		
		fZVer = ZVer.retrieveVersion(name);
		
		// The name must contain a dotted version, because fZVer is used right away. For
		// "zkee-bin-eval-6.0.0-RC2.zip" the version is "6.0.0" and the prefix is "zkee-bin-eval-".
		int verBegin = name.indexOf(fZVer.getVerStr());
		this.prefix = name.substring(0, verBegin);
		
		productLevel = name.indexOf("zkee")>=0?3 : 
							name.indexOf("zkpe")>=0?2 : 1;
		
		evaluation = name.indexOf("-eval")>=0;
	}
	
	public String getName(){
		return name;
	}
	
	public String getPrefix(){
		return this.prefix;
	}
	public ZVer getZKVer(){
		return fZVer;
	}
	public boolean isEvaluation() {
		return evaluation;
	}
	public int getProductLevel() {
		return productLevel;
	}

	public int compareTo(ZkbinName o) {
		int cp = fZVer.compareTo(o.fZVer);
		if (cp != 0 ) return cp;
		
		cp = productLevel - o.productLevel;
		if (cp != 0 ) return cp;
		
		// Formal builds score 1 and evaluation builds score 0, so formal minus eval gives 1 and
		// the formal name ranks higher.
		cp = evaluation?0:1;
		cp -= (o.evaluation?0:1);
		if (cp != 0 ) return cp;
		
		return cp;
	}
	
	public static void main(String[] args){
		String[] arr = new String[] {
				"zkee-bin-eval-6.0.0-RC2.zip",
				"zkee-bin-5.0.9.zip",
				"zkee-bin-eval-5.0.9.zip",
				"zk-bin-eval-5.0.9.zip",
				"zkee-bin-eval-5.0.9.zip",
				"zkee-bin-5.0.9-RC.zip",
				"zkpe-bin-5.0.9.zip",
				"zk-bin-5.0.10.zip",
		};

		Arrays.sort(arr,new Comparator<String>(){
			public int compare(String o1, String o2) {
				ZkbinName n1 = new ZkbinName(o1);
				ZkbinName n2 = new ZkbinName(o2);
				// Negated so the sort runs in descending order. "zk-bin-5.0.10.zip" comes before
				// "zkee-bin-5.0.9.zip" because 10 beats 9 before product level is checked.
				return -n1.compareTo(n2);
			}
		});
		
		for (String str: arr)
			System.out.println(str);
	}
}
