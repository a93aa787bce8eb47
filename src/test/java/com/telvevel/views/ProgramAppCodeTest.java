/*
 * Checks the Program App Code dialog on one app instance started for the class. With a DeviceSim
 * connected, each accepted code is confirmed, and the device receives "{FEFF40=<code>}" exactly
 * once. An empty or non-numeric code gets a whole-number message instead. After the dialog closes,
 * Select Stream Port must still open.
 */
package com.telvevel.views;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.TestSupport.DeviceSim;
import com.telvevel.prototype.views.ScusPCAppMainFrame;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProgramAppCodeTest {
	private static ScusPCAppMainFrame s_window;

	@BeforeClass
	public static void start() {
		s_window = startApp();
	}

	/** @return the dialog's message after the code is entered and Program clicked */
	private String program(ProgramAppCodeDialog dialog, String appCode) {
		onEdt(() -> {
			find(dialog, JTextField.class).get(0).setText(appCode);
			button(dialog, "Program").doClick();
		});
		// The label is read after onEdt returns, so it already holds the message from this click.
		return find(dialog, JLabel.class).get(1).getText();
	}

	@Test
	public void programsTwoCodesInTurnAndSelectStreamOpensAfterClose() throws Exception {
		DeviceSim sim = new DeviceSim();
		try {
			connect(s_window, sim);
			clickMenu(s_window.getMainFrame(), "Program", "Program App Code");
			ProgramAppCodeDialog dialog = waitForWindow(ProgramAppCodeDialog.class);
			// Two codes are programmed in turn through the same open dialog, checking that it
			// keeps working after the first success.
			for (String appCode : new String[] { "1234", "77" }) {
				assertEquals("App code programmed.", program(dialog, appCode));
				// Waits for exactly one matching command per code, so a code sent twice or not at
				// all fails the test.
				waitUntil(() -> sim.count("{FEFF40=" + appCode + "}") == 1);
			}
			onEdt(() -> button(dialog, "Close").doClick());
		} finally {
			sim.process.destroy();
		}
		// Runs after the dialog closed and the simulator stopped, checking that Select Stream Port
		// still opens.
		clickMenu(s_window.getMainFrame(), "Communications", "Select Stream Port");
		IoStreamSelectionDialog selection = waitForWindow(IoStreamSelectionDialog.class);
		onEdt(() -> button(selection, "Cancel").doClick());
	}

	@Test
	public void emptyOrNonNumericCodeIsRefused() {
		clickMenu(s_window.getMainFrame(), "Program", "Program App Code");
		ProgramAppCodeDialog dialog = waitForWindow(ProgramAppCodeDialog.class);
		// An empty string and "12a" are both rejected with the same message.
		assertEquals("Please enter the app code as a whole number.", program(dialog, ""));
		assertEquals("Please enter the app code as a whole number.", program(dialog, "12a"));
		onEdt(() -> button(dialog, "Close").doClick());
	}
}
