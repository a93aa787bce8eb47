package com.telvevel;

import static org.junit.Assert.assertTrue;

import com.telvevel.model.prototype.AppEngine;
import com.telvevel.model.prototype.AppModulesManager;
import com.telvevel.presenters.AppEnginePresenter;
import com.telvevel.prototype.views.ScusPCAppMainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program as a user would: the device stand-in, the main window, menus and dialogs.
 */
public class TestSupport {

	/** stubs/device_sim.py as a subprocess; the lines it prints are kept. */
	public static class DeviceSim {
		public final Process process;
		public final String path;
		public final List<String> lines = new CopyOnWriteArrayList<>();

		public DeviceSim(String... args) throws IOException {
			List<String> command = new ArrayList<>(Arrays.asList("python3", System.getProperty("device.sim")));
			command.addAll(Arrays.asList(args));
			process = new ProcessBuilder(command).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			path = reader.readLine();
			Thread readerThread = new Thread(() -> {
				try {
					reader.lines().forEach(lines::add);
				} catch (UncheckedIOException e) {
					// the stand-in was stopped
				}
			});
			readerThread.setDaemon(true);
			readerThread.start();
		}

		public long count(String frame) {
			return lines.stream().filter(line -> line.equals("<- " + frame)).count();
		}
	}

	/** The main window and its modules, as main() builds them after the splash. */
	public static ScusPCAppMainFrame startApp() {
		ScusPCAppMainFrame[] window = new ScusPCAppMainFrame[1];
		onEdt(() -> {
			window[0] = new ScusPCAppMainFrame();
			window[0].getMainFrame().setVisible(true);
			new AppModulesManager(window[0]);
			AppEngine.getInstance().getAppRunModeEventBus().publish(AppEngine.getInstance().getAppRunMode());
		});
		return window[0];
	}

	/** Stream 1 on the stand-in, selected; returns once the panel has read the load cells. */
	public static void connect(ScusPCAppMainFrame window, DeviceSim sim) {
		AppEngine.getInstance().getSerialConnection(0).setPortName(sim.path);
		onEdt(() -> AppEnginePresenter.setFocusIoStream(0));
		waitUntil(() -> window.getCategoryLabelRight().getText().equals("Load Cell Controller , id= 1")
				&& button(window.getMainFrame(), "Commit").isEnabled());
	}

	public static void onEdt(Runnable runnable) {
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void waitUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static JMenuItem menuItem(JFrame frame, String menu, String item) {
		for (JMenu jMenu : find(frame.getJMenuBar(), JMenu.class)) {
			for (Component component : jMenu.getMenuComponents()) {
				if (jMenu.getText().equals(menu) && component instanceof JMenuItem
						&& ((JMenuItem) component).getText().trim().equals(item)) {
					return (JMenuItem) component;
				}
			}
		}
		throw new AssertionError(menu + " > " + item);
	}

	/** Clicks a menu item later on the event thread, as a modal dialog that it opens blocks. */
	public static void clickMenu(JFrame frame, String menu, String item) {
		SwingUtilities.invokeLater(menuItem(frame, menu, item)::doClick);
	}

	public static <T extends Window> T waitForWindow(Class<T> type) {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			Arrays.stream(Window.getWindows()).filter(w -> type.isInstance(w) && w.isShowing()).map(type::cast)
					.forEach(found::add);
			return !found.isEmpty();
		});
		return found.get(0);
	}

	/** @return the first component of the type in a window that shows */
	public static <T extends Component> T waitForComponent(Class<T> type) {
		List<T> found = new ArrayList<>();
		waitUntil(() -> {
			Arrays.stream(Window.getWindows()).filter(Window::isShowing).forEach(w -> found.addAll(find(w, type)));
			return !found.isEmpty();
		});
		return found.get(0);
	}

	public static <T extends Component> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(find((Container) component, type));
			}
		}
		return found;
	}

	public static AbstractButton button(Container container, String text) {
		return find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/** Picks the file in the file chooser that the program shows. */
	public static void chooseFile(File file) {
		JFileChooser fileChooser = waitForComponent(JFileChooser.class);
		onEdt(() -> {
			fileChooser.setSelectedFile(file);
			fileChooser.approveSelection();
		});
	}

	/** @return the message of the message dialog that the program shows, once it is closed */
	public static String closeMessage() {
		JOptionPane optionPane = waitForComponent(JOptionPane.class);
		onEdt(() -> SwingUtilities.getWindowAncestor(optionPane).dispose());
		return String.valueOf(optionPane.getMessage());
	}
}
