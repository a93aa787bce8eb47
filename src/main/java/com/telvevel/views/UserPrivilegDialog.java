/*
 * Shows a read-only, wrapped text summary, built once when the dialog is constructed from a new
 * ServiceCounterKeyManager, together with a Close button.
 */
package com.telvevel.views;

import com.telvevel.model.prototype.ServiceCounterKeyManager;
import com.telvevel.model.prototype.ServiceKSettings;
import com.telvevel.presenters.MenuPresenter;

import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.JTextArea;

/**
 * Shows the privilege that the half key on file grants: when it was requested and whether it has
 * been used.
 */
public class UserPrivilegDialog extends MenuDialog {

	public UserPrivilegDialog(MenuPresenter presenter) {
		super(presenter, "User Privileges", 450, 300);

		JTextArea txtrPrivilege = new JTextArea(getPrivilegeText(new ServiceCounterKeyManager()));
		txtrPrivilege.setFont(new Font("Tahoma", Font.PLAIN, 13));
		txtrPrivilege.setBackground(SystemColor.control);
		txtrPrivilege.setEditable(false);
		txtrPrivilege.setWrapStyleWord(true);
		txtrPrivilege.setLineWrap(true);
		txtrPrivilege.setBounds(21, 20, 402, 200);
		getContentPane().add(txtrPrivilege);

		addCloseButton("Close", 174, 237);
	}

	private static String getPrivilegeText(ServiceCounterKeyManager keyManager) {
		// Any load status other than success falls through to the no-key text.
		if (keyManager.loadKeyConfig() == ServiceCounterKeyManager.STATUS_SUCCESSED) {
			ServiceKSettings ks = keyManager.getKsSettings();
			// The time is obtained from the half key's unique id and formatted with a 12-hour
			// pattern that includes an AM/PM marker.
			String requestedTime = ServiceCounterKeyManager.getTimeStamp(ks.getUniqueId(), "yyyy-MM-dd hh:mm:ss a");
			// A null time also gives the no-key text, even though the configuration loaded.
			if (requestedTime != null) {
				return "Half Key : " + ks.getUniqueId()
						+ "\nRequested : " + requestedTime
						+ (ks.isKeyHasBeenUsed()
								? "\nUsed : yes. It grants no privilege now; please request a new half key."
								: "\nUsed : no. With the other half-key it grants one Reset Service Counters.");
			}
		}
		return "No half key has been requested.";
	}
}
