/*
 * Converts a License to and from its XML text. saveToXML writes username, expiry date and then a
 * legal and an illegal permission block, each holding rule elements with a feature and a state.
 * parseToLicense reads that same layout back through XMLHelper paths. Both sides format dates with
 * getLicenseDateFormat, so a written date reads back as the same day.
 */
package org.zkoss.eclipse.license.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.license.model.License;
import org.zkoss.eclipse.license.model.Permission;
import org.zkoss.eclipse.license.model.Rule;

/** 
 * 
 * handle what transfer to xml from license and opposite process.
 */
public class LicenseXML {
	/**
	 * One zone shared by every formatter, so writing and reading a date use the same day
	 * boundaries.
	 */
	static TimeZone timezone = TimeZone.getTimeZone("UTC 0");

	/** Get sdf which format 'date' in license files*/
	public static SimpleDateFormat getLicenseDateFormat() {
		// A new formatter per call, since SimpleDateFormat keeps mutable state and is not
		// thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
		sdf.setTimeZone(timezone);
		return sdf;
	}

	public static License parseToLicense(String str) {
		try {
			XMLHelper xh = new XMLHelper(str);

			xh.getNodeList("/license").item(0);
			License license = new License();
			// Any failure from here on, such as a missing element or a date not in yyyy/MM/dd,
			// lands in the catch below.
			license.setUsername(xh.getNodeList("/license/username").item(0)
					.getTextContent());
			String date = xh.getNodeList("/license/expireDate").item(0)
					.getTextContent();
			license.setExpireDate(getLicenseDateFormat().parse(date));

			NodeList permissions = xh.getNodeList("/license/permission");
			for (int i = 0; i < permissions.getLength(); i++) {
				Node node = permissions.item(i);
				// Only "legal" and "illegal" are used, in any case; other types are skipped, and a
				// later block of the same type replaces an earlier one.
				String type = XMLHelper.getAttributeValue(node, "type");
				if (type.equalsIgnoreCase("legal")) {
					license.setLegalPermission(parseToPermission(node));
				} else if (type.equalsIgnoreCase("illegal")) {
					license.setIllegalPermission(parseToPermission(node));
				}
			}

			return license;
		} catch (Exception ex) {
			// Errors are printed, not thrown; callers get null instead.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Each child of the permission node is taken as a rule; every state element adds a Rule paired
	 * with the feature seen last in that rule, or "" if none came before it. For example, a rule
	 * with feature "*" and state "grant" becomes Rule("*", "grant"), and whitespace text children
	 * add nothing.
	 */
	public static Permission parseToPermission(Node node) {
		Permission permission = new Permission();
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node rule = list.item(i);
			NodeList filedsNodeList = rule.getChildNodes();

			String feature = "";
			String state = "";
			for (int j = 0; j < filedsNodeList.getLength(); j++) {
				Node fieldNode = filedsNodeList.item(j);
				if (fieldNode.getNodeName().equalsIgnoreCase("feature")) {
					feature = fieldNode.getTextContent();
				} else if (fieldNode.getNodeName().equalsIgnoreCase("state")) {
					state = fieldNode.getTextContent();
					permission.addRule(new Rule(feature, state));
				}
			}
		}
		return permission;
	}

	/** Escape XML special characters in text content */
	private static String escape(String text) {
		if (text == null)
			return null;
		// "&" is replaced first so the "&" in the entities added next is not escaped again; a null
		// username or rule field gets appended as the text "null".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;");
	}

	public static String saveToXML(License license) {
		StringBuffer sb = new StringBuffer();
		sb.append("<license>");
		sb.append("<username>");
		sb.append(escape(license.getUsername()));
		sb.append("</username>");
		sb.append("<expireDate>");
		// The same format as parsing, so for example a date parsed from "2009/6/01" is written as
		// "2009/06/01".
		String date = getLicenseDateFormat().format(license.getExpireDate());
		sb.append(date + "</expireDate>");
		sb.append("<permission type=\"legal\">");
		// Legal rules come before illegal rules; parseToLicense picks blocks by their type
		// attribute, not by their order.
		for (Rule rule : license.getLegalPermission().getRules()) {
			sb.append("<rule>");
			sb.append("<feature>");
			sb.append(escape(rule.getFeature()));
			sb.append("</feature>");
			sb.append("<state>");
			sb.append(escape(rule.getState()));
			sb.append("</state>");
			sb.append("</rule>");
		}
		sb.append("</permission>");
		sb.append("<permission type=\"illegal\">");
		for (Rule rule : license.getIllegalPermission().getRules()) {
			sb.append("<rule>");
			sb.append("<feature>");
			sb.append(escape(rule.getFeature()));
			sb.append("</feature>");
			sb.append("<state>");
			sb.append(escape(rule.getState()));
			sb.append("</state>");
			sb.append("</rule>");
		}
		sb.append("</permission>");
		sb.append("</license>");

		return sb.toString();
	}
}
