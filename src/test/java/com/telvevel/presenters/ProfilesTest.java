/*
 * Tests the profile menu commands on one shared app window: saving the connected device's
 * thresholds to a file, opening a file into the panel, and cloning a file onto the device.
 * Profiles are ConnectedDevice objects written with Java serialization into a temporary folder
 * created for each test. Menu items are clicked later on the event thread because each one opens a
 * modal dialog or file chooser; the test thread then finds that window and answers it. Device
 * writes are checked by counting the frames that the device process prints.
 */
package com.telvevel.presenters;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.TestSupport.DeviceSim;
import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.device.ProductInfo;
import com.telvevel.prototype.views.ScusPCAppMainFrame;
import com.telvevel.views.AcquireProfileDialog;
import com.telvevel.views.LoadcellMaintenanceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProfilesTest {
	private static ScusPCAppMainFrame s_window;
	private static JFrame s_frame;
	private static LoadcellMaintenanceView s_view;
	private DeviceSim m_sim;

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	@BeforeClass
	public static void start() {
		s_window = startApp();
		s_frame = s_window.getMainFrame();
		s_view = find(s_frame, LoadcellMaintenanceView.class).get(0);
	}

	@After
	public void stopDevice() {
		if (m_sim != null) {
			m_sim.process.destroy();
		}
	}

	/** A profile whose load cell i has the lift threshold lift + i and the drop threshold 5 + i. */
	private File writeProfile(String name, int lift) throws IOException {
		GenericDevice device = new GenericDevice(2, name);
		for (int i = 0; i < 4; i++) {
			// With lift 11, cells 0 to 3 get lift thresholds 11, 12, 13 and 14 and drop thresholds
			// 5, 6, 7 and 8; the device needs at least four sensors.
			device.getSensors().get(i).setLiftThreshold(lift + i);
			device.getSensors().get(i).setDropThreshold(5 + i);
		}
		// TemporaryFolder.newFile fails if the name already exists in this test's folder, so each
		// name is used only once per test.
		File file = m_folder.newFile(name + ".profile");
		try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
			os.writeObject(new ConnectedDevice(device, new ProductInfo(1, 1)));
		}
		return file;
	}

	private Object liftThresholdShown() {
		return find(s_view, JComboBox.class).get(1).getSelectedItem();
	}

	@Test
	public void acquireSavesTheDeviceThresholdsAsAProfile() throws Exception {
		m_sim = new DeviceSim();
		connect(s_window, m_sim);
		clickMenu(s_frame, "Program", "Acquire Profile from Device");
		AcquireProfileDialog dialog = waitForWindow(AcquireProfileDialog.class);
		// The dialog's second label is its message line.
		JLabel message = find(dialog, JLabel.class).get(1);
		onEdt(() -> button(dialog, "Acquire").doClick());
		// An empty name is rejected before any file chooser opens, which is why this click can run
		// inside onEdt.
		assertEquals("Please enter a profile name.", message.getText());

		File file = new File(m_folder.getRoot(), "line1.profile");
		onEdt(() -> find(dialog, JTextField.class).get(0).setText("line1"));
		// A valid name opens a modal file chooser, so the click is queued and chooseFile answers
		// the chooser from this thread.
		SwingUtilities.invokeLater(() -> button(dialog, "Acquire").doClick());
		chooseFile(file);
		waitUntil(() -> message.getText().equals("Profile saved to line1.profile"));
		onEdt(() -> button(dialog, "Close").doClick());

		try (ObjectInputStream ins = new ObjectInputStream(new FileInputStream(file))) {
			ConnectedDevice profile = (ConnectedDevice) ins.readObject();
			assertEquals(2, profile.getDevice().getDeviceType());
			assertEquals("line1", profile.getDevice().getProfileName());
			assertEquals(1, profile.getProductInfo().getProductID());
			GenericDevice device = (GenericDevice) profile.getDevice();
			// Cell 3 lift 43 and cell 0 drop 20 match the values that a device process started
			// without options is expected to report.
			assertEquals(43, device.getSensors().get(3).getLiftThreshold());
			assertEquals(20, device.getSensors().get(0).getDropThreshold());
		}
	}

	@Test
	public void openProfileShowsItInThePanelAndRefusesAnotherFile() throws Exception {
		File file = writeProfile("line2", 11);
		clickMenu(s_frame, "File", "Open Profile");
		chooseFile(file);
		waitUntil(() -> s_window.getCategoryLabelRight().getText().equals("Profile: line2 for Load Cell Controller , id= 1"));
		onEdt(() -> find(s_view, JComboBox.class).get(0).setSelectedIndex(0));
		// The combo must be enabled while Commit stays off, because a profile is shown rather than
		// a live device.
		waitUntil(() -> "11".equals(liftThresholdShown()) && find(s_view, JComboBox.class).get(0).isEnabled());
		assertFalse(button(s_view, "Commit").isEnabled());

		clickMenu(s_frame, "File", "Open Profile");
		// A file that is not a serialized profile must be refused with a message and must leave
		// the opened profile in place.
		chooseFile(m_folder.newFile("notes.txt"));
		assertEquals("notes.txt is not a device profile.", closeMessage());
		assertEquals("Profile: line2 for Load Cell Controller , id= 1", s_window.getCategoryLabelRight().getText());
	}

	@Test
	public void cloneWritesTheProfileToTheDeviceAndCommits() throws Exception {
		// Focusing stream 1 first makes Clone report No Device! without showing a file chooser.
		onEdt(() -> AppEnginePresenter.setFocusIoStream(1));
		clickMenu(s_frame, "Program", "Clone Profile to Device");
		assertEquals("No Device!", closeMessage());

		m_sim = new DeviceSim();
		// connect moves the focus back to stream 0, now served by a new device process.
		connect(s_window, m_sim);
		File file = writeProfile("line3", 11);
		clickMenu(s_frame, "Program", "Clone Profile to Device");
		chooseFile(file);
		assertEquals("Profile line3 is cloned to the device.", closeMessage());
		// The frames are awaited rather than assumed once the message has been closed.
		waitUntil(() -> m_sim.count("{FEFF33=1}") == 1);
		for (int i = 0; i < 4; i++) {
			// Each cell i must be written exactly once with lift 11 + i and drop 5 + i; for
			// example, cell 2 is written as FEFF32=2,13,7 inside braces.
			assertEquals(1, m_sim.count("{FEFF32=" + i + "," + (11 + i) + "," + (5 + i) + "}"));
		}

		onEdt(() -> find(s_view, JComboBox.class).get(0).setSelectedIndex(0));
		// Reading cell 0 back from the device shows the cloned lift of 11, and Commit is enabled
		// because a live device is in focus.
		waitUntil(() -> "11".equals(liftThresholdShown()) && button(s_view, "Commit").isEnabled());
	}
}
