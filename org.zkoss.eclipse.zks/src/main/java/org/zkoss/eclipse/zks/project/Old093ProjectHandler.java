/*
 * Detects a project install history stored in the older flat form, where resource elements sit
 * directly under the history root, and rewrites it so one module element wraps those resources.
 * The constructor reads the history string from the project setting and parses it once; isOld and
 * transform both reuse that parse. transform writes the rewritten string back to the same setting.
 * ProjectModuleManager calls isOld first and transform only when it returns true.
 */
package org.zkoss.eclipse.zks.project;

import java.io.ByteArrayInputStream;
import java.util.Date;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.zkoss.eclipse.setting.SettingPreferences;
import org.zkoss.eclipse.util.Strings;
import org.zkoss.eclipse.util.XMLHelper;
import org.zkoss.eclipse.zks.project.history.IHistoryEntry;
import org.zkoss.eclipse.zks.project.module.GenericProjectModule;
import org.zkoss.eclipse.zks.project.module.IModuleEntry;
import org.zkoss.eclipse.zks.storage.ParcelTypes;

public class Old093ProjectHandler {

	private IProject fProject;
	private String strObj;
	private XMLHelper helper;

	public Old093ProjectHandler(IProject project) {
		fProject = project;
		strObj = SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY
				.getString(fProject);
		// The stored string is turned into bytes with the platform default charset before parsing.
		helper = new XMLHelper(new ByteArrayInputStream(strObj.getBytes()));
	}

	public boolean isOld() {
		if (strObj != null && strObj.length() > 0) {
			try {

				NodeList nodes = helper.getNodeList("/history/resource");

				if (nodes != null && nodes.getLength() > 0) {
					return true;
				}
				return false;
			} catch (Exception e) {
				return false;
			}

		}

		return false;
	}

	public void transform() {
		if (strObj != null && strObj.length() > 0) {
			strObj = reWriteHistory(strObj);
			SettingPreferences.PRJ_ZK_FACET_INSTALL_HISTORY.setString(fProject,
					strObj);
		}
	}

	private String reWriteHistory(String old) {
		StringBuffer sb = new StringBuffer();
		Strings.append(sb, "<history>\n");
		writeModule(sb, old);
		Strings.append(sb, "</history>\n");
		return sb.toString();
	}

	private void writeModule(StringBuffer sb, String old) {
		// The wrapping module's name and pid are each "z_" followed by the current epoch
		// milliseconds, taken from two separate Date calls. Its type is fixed to the ZK release
		// parcel type.
		Strings.append(sb, "<", GenericProjectModule.MODULE_TAG_NAME, " ",

		GenericProjectModule.ATT_NAME, "=\"z_", new Date().getTime(),
				"\" ",

				GenericProjectModule.ATT_PID, "=\"z_",
				new Date().getTime(), "\" ",

				GenericProjectModule.ATT_TYPE, "=\"",
				ParcelTypes.ZK_RELEASE, "\" ",

		" >\n"

		);

		NodeList nodes = helper.getNodeList("/history/resource");
		if (nodes != null) {
			int j = nodes.getLength();
			for (int i = 0; i < j; i++) {
				writeEntry(sb, nodes.item(i));

			}
		}
		Strings.append(sb, "</", GenericProjectModule.MODULE_TAG_NAME, ">\n");
	}

	private void writeEntry(StringBuffer sb, Node node) {
		Strings.append(sb, "<", IHistoryEntry.TAG_RESOURCE, " ");

		String last = XMLHelper.getAttributeValue(node, "lastModified");
		String size = XMLHelper.getAttributeValue(node, "size");

		String prjPath = XMLHelper.getAttributeValue(node, "prjPath");
		// Every migrated entry is typed as a web resource and marked non-pseudo. Only size,
		// lastModified and prjPath are carried over from each old resource element, in document
		// order.
		String type = IModuleEntry.WEB_RESOURCE;

		Strings.append(sb, IModuleEntry.TYPE, "=\"", type,
				"\" ", IModuleEntry.PSEUDO,
				"=\"", false, "\" ",
				IModuleEntry.SIZE, "=\"", size, "\" ",
				IModuleEntry.LAST_MODIFIED, "=\"", last, "\" ",
				IModuleEntry.PRJ_RELATIVE_PATH, "=\"", prjPath,
				"\" "

		);
		Strings.append(sb, "/>\n");

	}
}
