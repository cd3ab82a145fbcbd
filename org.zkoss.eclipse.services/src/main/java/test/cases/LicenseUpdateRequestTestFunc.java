/*
 * Test function behind a label field. The field's value is only displayed and never read.
 * Performing builds the requirement through the plugin, adds a fixed user id and an MD5-encoded
 * password attribute, and sends it to the studio service URL. All output goes to standard output
 * or stack traces, not to the dialog.
 */
package test.cases;

import org.eclipse.jface.dialogs.MessageDialog;
import org.zkoss.eclipse.commons.security.Base64;
import org.zkoss.eclipse.commons.security.Encoder;
import org.zkoss.eclipse.commons.security.RSACryptor;
import org.zkoss.eclipse.commons.services.Command;
import org.zkoss.eclipse.commons.services.Requirement;
import org.zkoss.eclipse.commons.services.Result;
import org.zkoss.eclipse.commons.services.ServiceException;
import org.zkoss.eclipse.commons.services.client.DefaultAgent;
import org.zkoss.eclipse.commons.services.client.ServiceAgent;
import org.zkoss.eclipse.services.ServicesPlugin;
import org.zkoss.eclipse.setting.Logger;
import org.zkoss.eclipse.ui.test.InputFieldTestFuncLabel;

/**
 * Sends a licence update requirement to the configured service URL and prints each licence returned after
 * decrypting it.
 */
public class LicenseUpdateRequestTestFunc extends InputFieldTestFuncLabel {
	private static final Logger logger = Logger.getLogger(LicenseUpdateRequestTestFunc.class);

	@Override
	protected void doPerform(String newValue) {
		// The information dialog is modal, so the requirement is sent only after the user closes
		// it.
		MessageDialog.openInformation(getShell(), "ZK Studio Services Plug-in", "This action will trigger ZK Services");
		Requirement requirement = ServicesPlugin.getDefault().createRequirement("licenceUpdate");
		try {
			requirement.setUserId("sample-user");
			requirement.setAttribute("password", Encoder.enCodeMD5("<password>"));
			ServiceAgent agent = new DefaultAgent(ServicesPlugin.getDefault().getStudioSeviceURLPath());

			// Sends on the calling thread. Any failure here, or later in decoding or decryption,
			// ends in the catch blocks below.
			Result r = agent.sendRequirement(requirement);
			// 1 = success status
			if (r.getStatus() == 1) {
				RSACryptor cryptor = new RSACryptor(ServicesPlugin.getDefault().getPublicKey());
				for (Command com : r.getCommands()) {
					// Each command must carry a Base64 "license" attribute. It is decoded to raw
					// bytes first, because the cryptor decrypts bytes.
					byte[] data = Base64.decode(com.getAttribute("license"));
					System.out.println("receive License Content :" + new String(cryptor.decrypt(data), "utf-8"));
				}
			} else {
				System.out.println("fail to send requirement:" + r.getStatus() + "," + r.getMessage());
			}
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected String getTitle() {
		return "License Update Service";
	}

	@Override
	protected String getDefaultValue() {
		// Shown only as label text; doPerform ignores it.
		return "no need...";
	}

}
