package com.telvevel.views;

import com.telvevel.presenters.MenuPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Chooses the focus I/O stream; OK opens it and the device on it is looked for.
 */
public class IoStreamSelectionDialog extends MenuDialog {

	private JComboBox<String> m_streamComboBox;

	public IoStreamSelectionDialog(MenuPresenter presenter) {
		super(presenter, "Select Stream Port", 320, 180);

		addLabel("I/O Stream :", 30, 30, 100);
		m_streamComboBox = addStreamComboBox(130, 30);

		addButton("OK", 45, 90, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				m_presenter.setFocusIoStream(m_streamComboBox.getSelectedIndex());
				dispose();
			}
		});
		addCloseButton("Cancel", 165, 90);
	}
}
