/*
 * Empty JPanel subtype; LoadcellMaintenanceView and the main window's root panels build on it.
 */
package com.telvevel.views;

import javax.swing.JPanel;

public class RootView extends JPanel {
}
