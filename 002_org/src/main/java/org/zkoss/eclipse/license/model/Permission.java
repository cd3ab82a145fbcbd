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
}
