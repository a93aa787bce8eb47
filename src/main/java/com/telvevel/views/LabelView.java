/*
 * JLabel subtype that MainView returns for its category and status labels.
 */
package com.telvevel.views;

import javax.swing.JLabel;

public class LabelView extends JLabel {

	public LabelView(String text) {
		super(text);
	}
}
