/*
 * Builds and launches the main application window. main shows and disposes a splash window, then
 * on the Swing event thread creates this frame, shows it, builds the modules manager with it and
 * publishes the current run mode. The constructor lays out a fixed-size frame. Its menu bar items
 * forward to a MenuPresenter, and below it sit a black scrollable left column and a right area
 * with two header labels over a content root view. initialize runs before the MenuPresenter is
 * created, so every view already exists when the presenter receives this object.
 */
package com.telvevel.prototype.views;

import com.telvevel.model.prototype.AppEngine;
import com.telvevel.model.prototype.AppModulesManager;
import com.telvevel.presenters.MenuPresenter;
import com.telvevel.views.CustomColor;
import com.telvevel.views.FrameView;
import com.telvevel.views.LabelView;
import com.telvevel.views.MainView;
import com.telvevel.views.RootView;
import com.telvevel.views.SplashWindow;
import com.telvevel.views.stackpanel.StackPanelManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class ScusPCAppMainFrame implements MainView {
	/**
	 * The fixed-size frame built in initialize; getMainFrame and getFrameView both return this
	 * same object, typed differently.
	 */
	private FrameView m_frame;
	/**
	 * Left column root, laid out with FlowLayout and wrapped in a scroll pane, so its content can
	 * grow beyond the visible 160-pixel column.
	 */
	private RootView m_leftMainRootView;
	/**
	 * Right content root, placed under the two header labels and given a BorderLayout for whatever
	 * view is put into it.
	 */
	private RootView m_rightMainRootView;
	/**
	 * Left header of the right area, initially showing "Auto Discovery".
	 */
	private LabelView m_categoryLabel;
	/**
	 * Right header of the right area, positioned directly after the left header on the same row.
	 */
	private LabelView m_categoryLabelRight;
	
	/**
	 * Set only after initialize returns; the menu listeners read this field when clicked rather
	 * than when created, so it is assigned by the time any item fires.
	 */
	private MenuPresenter m_menuPresenter;

		/**
		 * Launch the application.
		 */
		
		public static void main(String[] args) {
			// A throwaway frame serves as the splash window's owner; both are disposed right after
			// the splash is constructed, before the main window is queued.
			JFrame frame = new JFrame();
			SplashWindow splashScreen = new SplashWindow(StackPanelManager.class.getResource("resource/SplashScreen_SCConnect.jpg"),frame, 3000 );
			splashScreen.dispose();
			frame.dispose();
			
			// The frame is built and shown on the event dispatch thread, as Swing requires for
			// creating and showing components.
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						ScusPCAppMainFrame window = new ScusPCAppMainFrame();
						window.m_frame.setVisible(true);
						
						//Create MVP Implementation Manager.
						new AppModulesManager(window);
						// The run mode is published in the same task, after the window is visible
						// and the modules manager exists.
						AppEngine.getInstance().getAppRunModeEventBus().publish(AppEngine.getInstance().getAppRunMode());
					} catch (Exception e) {
						// Any failure during setup is only printed; a frame that was already made
						// visible stays open.
						e.printStackTrace();
					}
				}
			});
		}

		/**
		 * Create the application.
		 */	
		public ScusPCAppMainFrame() {
			initialize();
			m_menuPresenter = new MenuPresenter(this, AppEngine.getInstance());
		}
		
		private void initialize() {
		
				Dimension monitorDimension = null;
				int windowPosX, windowPosY, windowW, windowH;
				
				// Screen size in pixels, used only to center the fixed 800 x 590 window.
				monitorDimension = Toolkit.getDefaultToolkit().getScreenSize();
				windowW = 800;
				windowH = 590;	
			
				// Compute Main Window Center position
				windowPosX = (monitorDimension.width- windowW)/2;
				// Example: on a 1920 x 1080 screen, x = (1920 - 800) / 2 = 560 and y = (1080 -
				// 590) / 2 = 245; a screen smaller than the window gives negative offsets.
				windowPosY = (monitorDimension.height - windowH)/2;
						
				m_frame = new FrameView();
				// The absolute child bounds below assume this exact size, so the frame is not
				// resizable.
				m_frame.setResizable(false);
				m_frame.setBounds(windowPosX, windowPosY, windowW, windowH);
				// Closing the frame ends the whole process, as the Exit item does.
				m_frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				m_frame.setTitle("ScaleCore Connect");
				
				JMenuBar menuBar = new JMenuBar();
				menuBar.setBackground(new Color(153, 204, 0));
				m_frame.setJMenuBar(menuBar);
				
				JMenu mnFile = new JMenu("File");
				menuBar.add(mnFile);
				
				JMenuItem mntmOpen = new JMenuItem("Open Profile");
				mntmOpen.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						m_menuPresenter.getDeviceProfileFromFile();
					}
				});
				// Ctrl+O opens a profile without going through the menu.
				mntmOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
				mnFile.add(mntmOpen);
				
				JSeparator fileSeparator = new JSeparator();
				mnFile.add(fileSeparator);
				
				JMenuItem mntmExit = new JMenuItem("Exit");
				mntmExit.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// Exits the JVM at once, without involving the presenter.
						System.exit(0);	
					}
				});
				mnFile.add(mntmExit);
				
				JMenu mnAdmin = new JMenu("Administration");
				menuBar.add(mnAdmin);
				
				JMenuItem mntmUserPrivilege = new JMenuItem("User Privileges");
				mntmUserPrivilege.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeUserPrivilegeDialog();
					}
				});
				mnAdmin.add(mntmUserPrivilege);
				
				JMenuItem mntmRequestHalfKey = new JMenuItem("Counters Reset Request");
				mntmRequestHalfKey.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeRequestHalfKeyDialog();
					}
				});
				mnAdmin.add(mntmRequestHalfKey);
				
				JMenuItem mntmResetServiceCounters = new JMenuItem("Reset Service Counters");
				mntmResetServiceCounters.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeResetServiceCountersDialog();
					}
				});
				
				mnAdmin.add(mntmResetServiceCounters);
				
				JMenu mnCommunications = new JMenu("Communications");
				menuBar.add(mnCommunications);
				
				JSeparator communicationsSeparator = new JSeparator();
				mnCommunications.add(communicationsSeparator);
				
				JMenuItem mntmConfigComm = new JMenuItem("Configure");
				mntmConfigComm.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeComSetupDialog();
					}
				});
				mnCommunications.add(mntmConfigComm);
				
				JMenuItem mntmSelectCurrentPort = new JMenuItem("Select Stream Port ");
				mntmSelectCurrentPort.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeIoStreamSelectionDialog();
					}
				});
				mnCommunications.add(mntmSelectCurrentPort);
				
				JMenu mnProgram = new JMenu("Program");
				menuBar.add(mnProgram);
				
				JMenuItem mntmProgramAppCodes = new JMenuItem("Program App Code");
				mntmProgramAppCodes.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeProgramAppCodesDialog();
					}
				});
				mnProgram.add(mntmProgramAppCodes);
				
				JMenuItem mntmAcquireProfileFromDevice = new JMenuItem("Acquire Profile from Device");
				mntmAcquireProfileFromDevice.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeAcquireProfileFromDeviceDialog();
					}
				});
				mnProgram.add(mntmAcquireProfileFromDevice);
				
				JMenuItem mntmCloneProfileToDevice = new JMenuItem("Clone Profile to Device");
				mntmCloneProfileToDevice.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeCloneProfileToDeviceDialog();
					}
				});
				mnProgram.add(mntmCloneProfileToDevice);
				
				JMenu mnHelp = new JMenu("Help");
				menuBar.add(mnHelp);
				
				JMenuItem mntmAbout = new JMenuItem("About");
				mntmAbout.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						m_menuPresenter.executeAboutDialog();
					}
				});
				
				JMenuItem mntmRiceLakeSite = new JMenuItem("Acme Site");
				mntmRiceLakeSite.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent event) {
						// Opens the site in the default browser only where the Desktop API is
						// supported; otherwise the click does nothing.
						if (Desktop.isDesktopSupported()) {
							try {
								Desktop.getDesktop().browse(new URI("https://www.acme.example/"));
							} catch (IOException | URISyntaxException e) {
								// A failed browse or malformed URI is only printed; no message
								// reaches the user.
								e.printStackTrace();
							}
						}
					}
				});
				
				mnHelp.add(mntmRiceLakeSite);
				
				// Added after the site item, so About appears last in the Help menu.
				mnHelp.add(mntmAbout);
				
				// Create a left and right panel.
				m_frame.getContentPane().setLayout(new BorderLayout(0, 0));
				
				// Create the main base panel
				JPanel m_rightMainBasePanel = new JPanel();
				m_rightMainBasePanel.setBorder(null);
				// With no layout manager, every child below is placed by setBounds, so widths and
				// heights must be kept consistent by hand.
				m_rightMainBasePanel.setLayout(null);
				
				m_categoryLabel = new LabelView("Category Label");
				m_categoryLabel.setFont(new Font("Tahoma", Font.PLAIN, 13));
				// The header row spans x 0 to 371 here and 371 to 642 for the right label,
				// matching the 643-pixel width of the root view beneath.
				m_categoryLabel.setBounds(0, 0, 371, 38);
				m_categoryLabel.setOpaque(true);
				m_categoryLabel.setText("Auto Discovery");
				m_categoryLabel.setBackground(Color.GRAY);
				m_categoryLabel.setForeground(Color.WHITE);
				
				m_rightMainBasePanel.add(m_categoryLabel);
				
				m_rightMainRootView = new RootView();
				m_rightMainRootView.setBackground(CustomColor.BACKGROUND);
				// Starts at y 38, right under the header labels; 38 + 501 = 539, the same height
				// as the left scroll pane.
				m_rightMainRootView.setBounds(0, 38, 643, 501);
				m_rightMainBasePanel.add(m_rightMainRootView);
				m_rightMainRootView.setLayout(new BorderLayout(0, 0));
										
				JPanel m_leftMainBasePanel = new JPanel();
				m_leftMainBasePanel.setBackground(new Color(0, 0, 0));
				m_leftMainBasePanel.setLayout(null);
				
				
				m_leftMainRootView = new RootView();
				m_leftMainRootView.setBackground(Color.black);
				
				// Scroll bars appear only when the left root view's content exceeds the viewport.
				JScrollPane scrollPane = new JScrollPane(m_leftMainRootView, 
						ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
						ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						m_leftMainRootView.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
						// Under the left panel's null layout these bounds decide what is shown,
						// filling the 160-pixel column to the full 539-pixel height.
						scrollPane.setBounds(0,0,160,539);
						scrollPane.setPreferredSize(new Dimension(160, 521));
						
						m_leftMainBasePanel.add(scrollPane);
				
				m_categoryLabelRight = new LabelView("ABCD");
				m_categoryLabelRight.setHorizontalAlignment(SwingConstants.LEFT);
				m_categoryLabelRight.setFont(new Font("Tahoma", Font.PLAIN, 13));
				m_categoryLabelRight.setBounds(371, 0, 271, 38);
				m_categoryLabelRight.setOpaque(true);
				m_categoryLabelRight.setBackground(Color.GRAY);
				m_categoryLabelRight.setForeground(Color.WHITE);
				m_rightMainBasePanel.add(m_categoryLabelRight);
				
				JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, m_leftMainBasePanel, m_rightMainBasePanel);
				// Divider placed at the 160-pixel left column width; a size of 0 leaves no visible
				// or draggable bar between the halves.
				splitPane.setDividerLocation(160);
				splitPane.setDividerSize(0);
				m_frame.getContentPane().add(splitPane, BorderLayout.CENTER);
				
				
				// The relative resource name is resolved against StackPanelManager's package, not
				// this class's package.
				ImageIcon icon = new ImageIcon(StackPanelManager.class.getResource("resource/SCScaleConnect_icon32.png"));
				m_frame.setIconImage(icon.getImage());
	}



	/**
	 * Returns the same frame as getFrameView, typed as a plain JFrame.
	 */
	public JFrame getMainFrame() {
		return m_frame;
	}

	@Override
	public RootView getLeftMainRootView() {
		return m_leftMainRootView;
	}

	@Override
	public RootView getRightMainRootView() {
		return m_rightMainRootView;
	}

	@Override
	public LabelView getCategoryLabel() {
		return m_categoryLabel;
	}

	@Override
	public LabelView getCategoryLabelRight() {
		return m_categoryLabelRight;
	}

	@Override
	public LabelView getStatusLabel() {
		// This window builds no status label, so callers always receive null.
		return null;
	}

	@Override
	public FrameView getFrameView() {
		return m_frame;
	}
}
