/*
 * Shows a stream selector and a Setup button in a menu dialog; closing the dialog clears the
 * presenter's running flag for it.
 */
package com.telvevel.views;

import com.telvevel.model.comm.IoStream;
import com.telvevel.presenters.MenuPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Lists the I/O streams; Setup opens the setup dialog of the chosen stream's type.
 */
public class CommunicationSetupDialog extends MenuDialog {

	private JComboBox<String> m_streamComboBox;

	public CommunicationSetupDialog(MenuPresenter presenter) {
		super(presenter, "Communication Setup", 320, 180);

		addLabel("I/O Stream :", 30, 30, 100);
		m_streamComboBox = addStreamComboBox(130, 30);

		addButton("Setup", 45, 90, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// The index is stored with the presenter before the type check, so it is recorded
				// even when no setup dialog follows for a non-serial type.
				int streamId = m_streamComboBox.getSelectedIndex();
				m_presenter.setSelectedIoStreamIDForConfig(streamId);
				if (m_presenter.getStreamType(streamId) == IoStream.STREAM_TYPE_SERIAL) {
					m_presenter.executeSerialPortSetupDialog();
				}
			}
		});
		addCloseButton("Close", 165, 90);
	}

	@Override
	protected void onClosed() {
		m_presenter.setComSetupDialogIsRunningStatus(false);
	}
}
