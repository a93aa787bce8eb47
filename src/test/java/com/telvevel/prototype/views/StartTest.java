/*
 * Runs the application's real entry point once, before any test, and times how long it blocks. The
 * tests then check the main window's menus, its initial panel and disabled controls, and that
 * About opens and closes. The last check is that File > Exit ends the program with status 0. Both
 * tests find the window started by that single call through waitForWindow.
 */
package com.telvevel.prototype.views;

import static com.telvevel.TestSupport.*;
import static org.junit.Assert.*;

import com.telvevel.views.AboutDialog;
import com.telvevel.views.FrameView;
import com.telvevel.views.LabelView;
import com.telvevel.views.LoadcellMaintenanceView;

import java.security.Permission;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JMenu;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
	private static long s_mainMs;

	@BeforeClass
	public static void runMain() {
		long start = System.currentTimeMillis();
		ScusPCAppMainFrame.main(new String[0]);
		// The first test requires main to have blocked for at least 3000 ms before returning.
		s_mainMs = System.currentTimeMillis() - start;
	}

	@Test
	public void splashThenMainWindowWithDisabledPanelAndNoDevice() {
		assertTrue(s_mainMs >= 3000);
		FrameView frame = waitForWindow(FrameView.class);
		assertEquals(Arrays.asList("File", "Administration", "Communications", "Program", "Help"),
				find(frame.getJMenuBar(), JMenu.class).stream().map(JMenu::getText).collect(Collectors.toList()));
		// The panel is filled in after the frame appears, so the test waits for it before reading
		// the labels.
		waitUntil(() -> !find(frame, LoadcellMaintenanceView.class).isEmpty());
		assertEquals(Arrays.asList("Load Cell Maintenance", "No Device"),
				find(frame, LabelView.class).stream().map(LabelView::getText).collect(Collectors.toList()));
		assertFalse(button(frame, "Commit").isEnabled());
		assertFalse(find(frame, JComboBox.class).get(0).isEnabled());
	}

	@Test
	public void helpShowsAboutAndFileExitEnds() {
		FrameView frame = waitForWindow(FrameView.class);
		clickMenu(frame, "Help", "About");
		AboutDialog about = waitForWindow(AboutDialog.class);
		onEdt(() -> button(about, "Close").doClick());
		assertFalse(about.isShowing());

		// Every permission is allowed so the app keeps working, but checkExit throws, so
		// System.exit surfaces as an exception instead of stopping the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			onEdt(() -> menuItem(frame, "File", "Exit").doClick());
			fail("File > Exit did not end the program");
		} catch (AssertionError e) {
			// The SecurityException reaches the test as the cause of the cause of the
			// AssertionError that onEdt throws, and its message carries the exit status.
			assertEquals("exit 0", e.getCause().getCause().getMessage());
		} finally {
			// Removed in finally so later code can exit normally even when the assertion fails.
			System.setSecurityManager(null);
		}
	}
}
