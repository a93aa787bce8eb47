/*
 * Exercises the Administration menu dialogs against one app instance started for the whole class.
 * The dialogs covered are the half-key request, reset service counters with a simulated device,
 * half-key expiry, and the user-privileges text. Tests share s_window and the key config that
 * ServiceCounterKeyManager saves and loads, so a key saved by one test can be seen by another.
 * Device tests start a DeviceSim, connect it, and count the commands it received.
 */
package com.telvevel.views;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.TestSupport.DeviceSim;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.model.prototype.ServiceCounterKeyManager;
import com.telvevel.presenters.MenuPresenter;
import com.telvevel.presenters.ResetServiceCountersPresenter;
import com.telvevel.prototype.views.ScusPCAppMainFrame;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.UUID;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdministrationTest {
	private static ScusPCAppMainFrame s_window;
	private static JFrame s_frame;

	@BeforeClass
	public static void start() {
		s_window = startApp();
		s_frame = s_window.getMainFrame();
	}

	/**
	 * Opens the dialog through the menu and waits until it is showing, so callers can read its
	 * labels at once.
	 */
	private ResetServiceCountersDialog openResetDialog() {
		clickMenu(s_frame, "Administration", "Reset Service Counters");
		return waitForWindow(ResetServiceCountersDialog.class);
	}

	@Test
	public void halfKeyIsGeneratedCopiedAndSavedUnused() throws Exception {
		clickMenu(s_frame, "Administration", "Counters Reset Request");
		RequestHalfKeyDialog dialog = waitForWindow(RequestHalfKeyDialog.class);
		onEdt(() -> button(dialog, "Generate and Copy Half Key").doClick());
		String halfKey = find(dialog, JTextField.class).get(0).getText();
		// The generated half key must parse as a time-based (version 1) UUID and must also have
		// been put on the system clipboard as text.
		assertEquals(1, UUID.fromString(halfKey).version());
		assertEquals(halfKey, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		// A fresh manager reloads the saved config, which shows the dialog persisted the key and
		// left it marked unused.
		ServiceCounterKeyManager keyManager = new ServiceCounterKeyManager();
		assertEquals(ServiceCounterKeyManager.STATUS_SUCCESSED, keyManager.loadKeyConfig());
		assertEquals(halfKey, keyManager.getKsSettings().getUniqueId());
		assertFalse(keyManager.getKsSettings().isKeyHasBeenUsed());
		onEdt(() -> button(dialog, "Done").doClick());
	}

	@Test
	public void countersAreShownAWrongKeyRefusedAndDiscoveryPausedWhileOpen() throws Exception {
		// The simulator is started with lift data "3,9,1,0" and overload data "0,2,5,1", from
		// which the dialog is expected to show 9 and 5.
		DeviceSim sim = new DeviceSim("--lift", "3,9,1,0", "--overload", "0,2,5,1");
		try {
			connect(s_window, sim);
			ResetServiceCountersDialog dialog = openResetDialog();
			waitUntil(() -> dialog.m_lblDevicename.getText().equals(" Load Cell Controller , id= 1"));
			assertEquals("9", dialog.m_lblLiftcounter.getText());
			assertEquals("5", dialog.m_lblOverloadCounter.getText());
			// Counts the "{FEFF01?}" queries seen so far, as a baseline to show that querying
			// stops while the dialog is open.
			long asked = sim.count("{FEFF01?}");

			// A 5-character key and a 16-hex-digit key must both be refused, and the following
			// assertion confirms the reset command was never sent.
			for (String key : new String[] { "a1b2c", "0123456789abcdef" }) {
				onEdt(() -> {
					find(dialog, JTextField.class).get(0).setText(key);
					dialog.m_btnResetCounter.doClick();
				});
				assertEquals("Invalid Key. Please enter a valid key.", dialog.m_MsgLabel.getText());
			}
			assertEquals(0, sim.count("{FEFF3E=0199}"));

			// No new query in 2.5 s means discovery is paused while the dialog is open; after Quit
			// the count must grow again.
			Thread.sleep(2500);
			assertEquals(asked, sim.count("{FEFF01?}"));
			onEdt(() -> button(dialog, "Quit").doClick());
			waitUntil(() -> sim.count("{FEFF01?}") > asked);
		} finally {
			// The simulator process is destroyed in finally so a failed assertion does not leave
			// it running.
			sim.process.destroy();
		}
	}

	@Test
	public void zeroCountersNeedNoResetAndNoDeviceShowsQuestionMarks() throws Exception {
		DeviceSim sim = new DeviceSim();
		connect(s_window, sim);
		ResetServiceCountersDialog zero = openResetDialog();
		// A DeviceSim with no arguments reports zero counters, so the dialog says no reset is
		// needed and hides the reset button.
		waitUntil(() -> zero.m_MsgLabel.getText().equals("Service Counters are zero. No need to reset!"));
		assertFalse(zero.m_btnResetCounter.isVisible());
		onEdt(() -> button(zero, "Quit").doClick());

		// Killing the simulator makes the main window fall back to "No Device"; the dialog opened
		// afterwards shows "?" for both counters.
		sim.process.destroy();
		waitUntil(() -> s_window.getCategoryLabelRight().getText().equals("No Device"));
		ResetServiceCountersDialog noDevice = openResetDialog();
		waitUntil(() -> noDevice.m_lblOverloadCounter.getText().equals("?"));
		assertEquals("No Device!", noDevice.m_lblDevicename.getText());
		assertEquals("?", noDevice.m_lblLiftcounter.getText());
		assertFalse(noDevice.m_btnResetCounter.isVisible());
		onEdt(() -> button(noDevice, "Quit").doClick());
	}

	@Test
	public void halfKeyOlderThanSevenDaysIsExpired() {
		// A time-based half key stamped 8 days ago: 100 ns units since 1582-10-15.
		long stamp = (System.currentTimeMillis() - 8 * 24 * 3600 * 1000L + 12219292800000L) * 10000;
		// Packs the stamp into version 1 layout: the low 32 bits go to the top of the high word,
		// bits 32–47 next, then version nibble 1, then bits 48–59. 0x8000000000000000 sets the RFC
		// 4122 variant with zero clock sequence and node.
		UUID halfKey = new UUID((stamp << 32) | ((stamp >>> 16) & 0xFFFF0000L) | 0x1000 | ((stamp >>> 48) & 0x0FFF),
				0x8000000000000000L);
		ServiceCounterKeyManager keyManager = new ServiceCounterKeyManager();
		keyManager.getKsSettings().setUniqueId(halfKey.toString());
		keyManager.saveKeyConfig();

		// The one-element array lets the lambda run on the event thread hand the presenter back to
		// the test thread.
		ResetServiceCountersPresenter[] presenter = new ResetServiceCountersPresenter[1];
		onEdt(() -> presenter[0] = new ResetServiceCountersPresenter(new MenuPresenter(s_window, AppEngine.getInstance())));
		// Creating the presenter is expected to show a ResetServiceCountersDialog, which the last
		// line closes.
		assertTrue(presenter[0].isKeyExpired());
		assertFalse(presenter[0].doesItHasValidUUID());
		onEdt(() -> button(waitForWindow(ResetServiceCountersDialog.class), "Quit").doClick());
	}

	/**
	 * Opens, reads and closes the privileges dialog, so each call reflects the key config at that
	 * moment.
	 */
	private String privilegeText() {
		clickMenu(s_frame, "Administration", "User Privileges");
		UserPrivilegDialog dialog = waitForWindow(UserPrivilegDialog.class);
		String text = find(dialog, JTextArea.class).get(0).getText();
		onEdt(() -> button(dialog, "Close").doClick());
		return text;
	}

	@Test
	public void privilegeDialogShowsTheHalfKeyOnFile() {
		// Deleting this file makes the dialog report that no half key has been requested.
		new File("scaleCoresc.obj").delete();
		assertEquals("No half key has been requested.", privilegeText());

		ServiceCounterKeyManager keyManager = new ServiceCounterKeyManager();
		String halfKey = keyManager.buildUniqueId();
		keyManager.getKsSettings().setUniqueId(halfKey);
		keyManager.saveKeyConfig();
		// The expected text is built from the same key through getTimeStamp, so it does not depend
		// on when the test runs.
		assertEquals("Half Key : " + halfKey
				+ "\nRequested : " + ServiceCounterKeyManager.getTimeStamp(halfKey, "yyyy-MM-dd hh:mm:ss a")
				+ "\nUsed : no. With the other half-key it grants one Reset Service Counters.", privilegeText());
	}
}
