/*
 * Pairs a feature pattern with a state string and tests feature names against that pattern,
 * ignoring case.
 */
package org.zkoss.eclipse.license.model;

public class Rule {
		String feature;
		String state;
		
		public Rule(String feature, String state) {
			super();
			this.feature = feature;
			this.state = state;
		}
		public String getFeature() {
			return feature;
		}
		public void setFeature(String feature) {
			this.feature = feature;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
		
		/**
		 * A lone "*" matches every name. Otherwise a name matches if it equals the pattern, or if
		 * the pattern contains ".*" and the name's first idx characters equal the pattern's
		 * prefix. Example: "ui.*" gives idx 2, so "UI.menu" matches on "ui", and so does "uix",
		 * since only the prefix is compared.
		 */
		public boolean match(String s) {
			if(feature.equalsIgnoreCase("*"))
				return true;
			if(s.equalsIgnoreCase(feature))
				return true;
			
			int idx = feature.indexOf(".*");
			// a name shorter than the wildcard prefix cannot match it
			if(idx != -1 && s.length() >= idx) {
				String sub1 = (String) feature.subSequence(0, idx);
				String sub2 = (String) s.subSequence(0, idx);
				if(sub1.equalsIgnoreCase(sub2))
					return true;
			}
			return false;
		}
	}
