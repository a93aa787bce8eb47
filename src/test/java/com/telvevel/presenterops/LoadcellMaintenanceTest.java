/*
 * End-to-end tests of the load cell panel in one app window, started once for the whole class.
 * Each test drives either a device process from DeviceSim on stream 0 or a focus device built in
 * code. The window, the AppEngine singleton and the view are shared, so state left by one test
 * remains visible to the next. Each test's device process is destroyed afterwards. Counts and
 * thresholds are read from the panel's labels and combos, and written frames from the lines that
 * the process prints.
 */
package com.telvevel.presenterops;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.TestSupport.DeviceSim;
import com.telvevel.core.device.ConnectedDevice;
import com.telvevel.core.device.GenericDevice;
import com.telvevel.core.device.ProductInfo;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.model.prototype.AppRunMode;
import com.telvevel.presenters.AppEnginePresenter;
import com.telvevel.presenters.MenuPresenter;
import com.telvevel.prototype.views.ScusPCAppMainFrame;
import com.telvevel.views.LoadcellMaintenanceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoadcellMaintenanceTest {
	/**
	 * Static because startApp builds the frame and modules, which happens once per class.
	 */
	private static ScusPCAppMainFrame s_window;
	private static LoadcellMaintenanceView s_view;
	private DeviceSim m_sim;

	@BeforeClass
	public static void start() {
		s_window = startApp();
		s_view = find(s_window.getMainFrame(), LoadcellMaintenanceView.class).get(0);
	}

	@After
	public void stopDevice() {
		if (m_sim != null) {
			m_sim.process.destroy();
		}
	}

	/** 0: load cell, 1: lift threshold, 2: drop threshold */
	private JComboBox<?> combo(int index) {
		// Relies on find returning the view's children in the order the constructor added them.
		return find(s_view, JComboBox.class).get(index);
	}

	private String panelText() {
		// Joins every label's text in child order with a bar, so one string checks both the label
		// sequence and the trailing message label.
		return find(s_view, JLabel.class).stream().map(JLabel::getText).collect(Collectors.joining("|"));
	}

	@Test
	public void deviceFoundReadsLoadCellsAndLostDisablesPanel() throws Exception {
		m_sim = new DeviceSim("--lift", "3,9,1,0", "--overload", "0,2,5,1");
		connect(s_window, m_sim);
		// A selection made by the test counts as a user pick, so the panel asks the presenter to
		// refresh cell 0 from the model.
		onEdt(() -> combo(0).setSelectedIndex(0));
		assertTrue(panelText().startsWith("Load Cell Number: 1|Load Cell :|Lift Count :|3|Overload Count :|0|"));
		// Across these tests, a device process started without options is expected to report lift
		// 40 + i and drop 20 + i for cell i.
		assertEquals("40", combo(1).getSelectedItem());

		onEdt(() -> combo(0).setSelectedIndex(1));
		assertTrue(panelText().startsWith("Load Cell Number: 2|Load Cell :|Lift Count :|9|Overload Count :|2|"));
		assertEquals(Arrays.asList("41", "21"), Arrays.asList(combo(1).getSelectedItem(), combo(2).getSelectedItem()));

		m_sim.process.destroy();
		waitUntil(() -> s_window.getCategoryLabelRight().getText().equals("No Device"));
		// Once the process ends, both Commit and the load cell combo must become disabled.
		waitUntil(() -> !button(s_view, "Commit").isEnabled() && !combo(0).isEnabled());
	}

	@Test
	public void commitWritesAllThresholdsThenCommitsAndShowsThemReadBack() throws Exception {
		m_sim = new DeviceSim();
		connect(s_window, m_sim);
		onEdt(() -> {
			combo(0).setSelectedIndex(0);
			combo(1).setSelectedIndex(55);
			combo(2).setSelectedIndex(30);
			// Cells 0 and 2 are edited, and Commit must still write all four cells: cells 1 and 3
			// are written with their read values 41,21 and 43,23.
			combo(0).setSelectedIndex(2);
			combo(1).setSelectedIndex(60);
			combo(2).setSelectedIndex(35);
			button(s_view, "Commit").doClick();
		});
		waitUntil(() -> m_sim.count("{FEFF33=1}") == 1 && button(s_view, "Commit").isEnabled());
		for (String write : new String[] { "{FEFF32=0,55,30}", "{FEFF32=1,41,21}", "{FEFF32=2,60,35}", "{FEFF32=3,43,23}" }) {
			assertEquals(write, 1, m_sim.count(write));
		}
		// The commit frame must arrive after the last threshold write.
		assertTrue(m_sim.lines.indexOf("<- {FEFF33=1}") > m_sim.lines.indexOf("<- {FEFF32=3,43,23}"));
		// After the read-back the panel still shows cell 2's new values, 60 and 35.
		assertEquals(Arrays.asList("60", "35"), Arrays.asList(combo(1).getSelectedItem(), combo(2).getSelectedItem()));
	}

	@Test
	public void readWithoutAnswerShowsTheCommunicationError() {
		AppEngine appEngine = AppEngine.getInstance();
		// Background transmission is off during this test and is restored in finally, because
		// later tests share the engine.
		appEngine.setAllowBackgroundXmitData(false);
		try {
			onEdt(() -> {
				AppEnginePresenter.setFocusIoStream(1);
				appEngine.setFocusConnectedDevice(new ConnectedDevice(new GenericDevice(1, null), new ProductInfo(1, 1)));
				appEngine.getAppRunModeEventBus().publish(appEngine.getAppRunMode());
			});
			waitUntil(() -> panelText().endsWith("|The device does not respond."));
			assertFalse(button(s_view, "Commit").isEnabled());
		} finally {
			appEngine.setAllowBackgroundXmitData(true);
		}
	}

	@Test
	public void setRunModePublishesAndTheModuleShowsTheFocusDevice() {
		AppEngine appEngine = AppEngine.getInstance();
		List<AppRunMode> published = new ArrayList<>();
		// Collects every run mode published; setRunMode must publish exactly one, the current
		// mode.
		appEngine.getAppRunModeEventBus().subscribe(published::add);
		appEngine.setFocusConnectedDevice(new ConnectedDevice(new GenericDevice(2, "line1"), new ProductInfo(1, 7)));

		onEdt(() -> new MenuPresenter(s_window, appEngine).setRunMode(AppRunMode.LOADCELL_MAINTENANCE));
		assertEquals(Arrays.asList(appEngine.getAppRunMode()), published);
		assertEquals("Profile: line1 for Load Cell Controller , id= 7", s_window.getCategoryLabelRight().getText());
		// A profile device is focused here, so the load cell combo is usable but Commit stays off.
		waitUntil(() -> combo(0).isEnabled() && !button(s_view, "Commit").isEnabled());
	}
}
