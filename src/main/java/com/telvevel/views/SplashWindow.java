package com.telvevel.views;

import java.awt.Frame;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows the image centred on the screen and returns after the given time; the caller disposes it.
 */
public class SplashWindow extends JWindow {

	public SplashWindow(URL image, Frame owner, int ms) {
		super(owner);
		getContentPane().add(new JLabel(new ImageIcon(image)));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
