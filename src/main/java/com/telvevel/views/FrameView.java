/*
 * Empty JFrame subtype that MainView returns as the main frame.
 */
package com.telvevel.views;

import javax.swing.JFrame;

public class FrameView extends JFrame {
}
