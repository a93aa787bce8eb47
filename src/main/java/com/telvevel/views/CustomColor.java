/*
 * Shared colours: the panel background and the Commit button fill.
 */
package com.telvevel.views;

import java.awt.Color;

public class CustomColor {
	public static final Color BACKGROUND = new Color(240, 240, 240);
	public static final Color LIGHT_YELLOW_GREEN = new Color(204, 230, 102);
}
