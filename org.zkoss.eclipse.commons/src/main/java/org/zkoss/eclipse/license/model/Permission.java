package org.zkoss.eclipse.license.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered set of rules, each granting ("grant") or denying ("deny") a feature.
 */
public class Permission {
	List<Rule> rules = new ArrayList<Rule>();

	public void addRule(Rule rule) {
		rules.add(rule);
	}

	public List<Rule> getRules() {
		return rules;
	}

	/**
	 * The first rule matching the feature decides; a feature that no rule matches is not granted.
	 */
	public boolean isGranted(String feature) {
		for (Rule rule : rules) {
			if (rule.match(feature))
				return "grant".equalsIgnoreCase(rule.getState());
		}
		return false;
	}
}
