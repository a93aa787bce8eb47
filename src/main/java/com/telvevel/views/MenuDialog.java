package com.telvevel.views;

import com.telvevel.presenters.MenuPresenter;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A dialog that a menu opens: centred over the main frame, with a null layout, disposed when it
 * closes. onClosed() runs however it closes, by a button's dispose() or by the window.
 */
public class MenuDialog extends JDialog {

	protected MenuPresenter m_presenter;

	public MenuDialog(MenuPresenter presenter, String title, int width, int height) {
		m_presenter = presenter;
		setTitle(title);
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(width, height);
		setLocationRelativeTo(m_presenter.getFrameView());
		getContentPane().setLayout(null);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent event) {
				onClosed();
			}
		});
	}

	protected void onClosed() {
	}

	protected JLabel addLabel(String text, int x, int y, int width) {
		JLabel label = new JLabel(text);
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setBounds(x, y, width, 22);
		getContentPane().add(label);
		return label;
	}

	protected JTextField addTextField(int x, int y, int width) {
		JTextField textField = new JTextField();
		textField.setBounds(x, y, width, 22);
		getContentPane().add(textField);
		return textField;
	}

	/**
	 * @return a combo of the I/O stream names with the focus stream chosen
	 */
	protected JComboBox<String> addStreamComboBox(int x, int y) {
		JComboBox<String> comboBox = new JComboBox<>(m_presenter.getComStreamNames().toArray(new String[0]));
		comboBox.setSelectedIndex(m_presenter.getFocusIoStreamIndex());
		comboBox.setBounds(x, y, 150, 22);
		getContentPane().add(comboBox);
		return comboBox;
	}

	protected JButton addButton(String text, int x, int y, ActionListener listener) {
		JButton button = new JButton(text);
		button.addActionListener(listener);
		button.setBounds(x, y, 100, 23);
		getContentPane().add(button);
		return button;
	}

	protected JButton addCloseButton(String text, int x, int y) {
		return addButton(text, x, y, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}
}
