/*
 * Checks the Communications menu dialogs on one app instance started for the class. Configure may
 * show only one dialog at a time, and a new one after the old one is closed. Serial setup refuses
 * a blank port and stores port and baud rate in AppEngine's serial connection 1. Selecting the
 * stream port with connection 0 pointed at a DeviceSim connects the device. These settings live in
 * the AppEngine singleton, so they carry over between tests.
 */
package com.telvevel.views;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.TestSupport.DeviceSim;
import com.telvevel.model.comm.SerialConnection;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.prototype.views.ScusPCAppMainFrame;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommunicationsDialogsTest {
	private static ScusPCAppMainFrame s_window;
	private static JFrame s_frame;

	@BeforeClass
	public static void start() {
		s_window = startApp();
		s_frame = s_window.getMainFrame();
	}

	@Test
	public void configureOpensOnceAndAgainAfterItIsClosed() {
		clickMenu(s_frame, "Communications", "Configure");
		CommunicationSetupDialog dialog = waitForWindow(CommunicationSetupDialog.class);
		clickMenu(s_frame, "Communications", "Configure");
		// The empty task is queued behind the events from the second click, so the window count
		// below is taken after that click was handled.
		onEdt(() -> {
			// runs after the second click
		});
		assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof CommunicationSetupDialog && w.isShowing()).count());

		// Closing through WINDOW_CLOSING acts like the title-bar close; a Configure click
		// afterwards must build a new dialog.
		onEdt(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		assertFalse(dialog.isShowing());
		clickMenu(s_frame, "Communications", "Configure");
		CommunicationSetupDialog again = waitForWindow(CommunicationSetupDialog.class);
		assertNotSame(dialog, again);
		onEdt(() -> button(again, "Close").doClick());
	}

	@Test
	public void serialPortSetupRefusesAnEmptyPortAndStoresTheTypedOne() {
		clickMenu(s_frame, "Communications", "Configure");
		CommunicationSetupDialog dialog = waitForWindow(CommunicationSetupDialog.class);
		onEdt(() -> {
			// Selects the second entry before Setup; the stored values are later read back from
			// getSerialConnection(1).
			find(dialog, JComboBox.class).get(0).setSelectedIndex(1);
			button(dialog, "Setup").doClick();
		});
		SerialPortSetupDialog setup = waitForWindow(SerialPortSetupDialog.class);
		JComboBox<?> port = find(setup, JComboBox.class).get(0);
		onEdt(() -> {
			// A blank port is refused: the third label shows the message and the dialog stays
			// open.
			port.getEditor().setItem(" ");
			button(setup, "OK").doClick();
		});
		assertEquals("Please enter a serial port.", find(setup, JLabel.class).get(2).getText());
		assertTrue(setup.isShowing());

		onEdt(() -> {
			port.getEditor().setItem("/dev/ttyS9");
			// The second combo holds the baud rate; the Integer 19200 is selected and compared as
			// an Integer below.
			find(setup, JComboBox.class).get(1).setSelectedItem(19200);
			button(setup, "OK").doClick();
		});
		assertFalse(setup.isShowing());
		SerialConnection connection = AppEngine.getInstance().getSerialConnection(1);
		assertEquals(Arrays.asList("/dev/ttyS9", 19200), Arrays.asList(connection.getPortName(), connection.getBaudRate()));

		onEdt(() -> button(dialog, "Setup").doClick());
		SerialPortSetupDialog reopened = waitForWindow(SerialPortSetupDialog.class);
		onEdt(() -> button(reopened, "Cancel").doClick());
		onEdt(() -> button(dialog, "Close").doClick());
	}

	@Test
	public void selectingTheStreamConnectsTheDevice() throws Exception {
		DeviceSim sim = new DeviceSim();
		try {
			// Points connection 0 at the simulator's path before the selection dialog opens, so
			// choosing the first entry opens the simulated device.
			AppEngine.getInstance().getSerialConnection(0).setPortName(sim.path);
			clickMenu(s_frame, "Communications", "Select Stream Port");
			IoStreamSelectionDialog dialog = waitForWindow(IoStreamSelectionDialog.class);
			onEdt(() -> {
				find(dialog, JComboBox.class).get(0).setSelectedIndex(0);
				button(dialog, "OK").doClick();
			});
			assertTrue(AppEngine.getInstance().getFocusIoStream().isOpen());
			// Once connected, the main window's right label shows the device name and id.
			waitUntil(() -> s_window.getCategoryLabelRight().getText().equals("Load Cell Controller , id= 1"));
		} finally {
			sim.process.destroy();
		}
	}
}
