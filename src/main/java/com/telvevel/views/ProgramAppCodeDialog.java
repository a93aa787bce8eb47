/*
 * Checks the typed code, then sends it to the focus device as a batch and shows the outcome in the
 * message label. The Program button runs the whole exchange on the event thread and does not
 * return until the batch has finished.
 */
package com.telvevel.views;

import com.telvevel.core.commands.CommandRespondCodes;
import com.telvevel.core.commands.HighLevelCommandsInterface;
import com.telvevel.model.prototype.AppEngine;
import com.telvevel.presenters.MenuPresenter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Programs the device's application code, a whole number, through the focus stream.
 */
public class ProgramAppCodeDialog extends MenuDialog {

	private JTextField m_appCodeField;
	private JLabel m_msgLabel;

	public ProgramAppCodeDialog(MenuPresenter presenter) {
		super(presenter, "Program App Code", 400, 200);

		addLabel("App Code :", 30, 30, 100);
		m_appCodeField = addTextField(140, 30, 220);
		m_msgLabel = addLabel("", 30, 70, 330);

		addButton("Program", 80, 120, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				programAppCode();
			}
		});
		addCloseButton("Close", 210, 120);
	}

	private void programAppCode() {
		String appCode = m_appCodeField.getText().trim();
		// One to nine digits, so Integer.parseInt below cannot overflow: 999999999 fits in an int,
		// but not every ten-digit number does.
		if (!appCode.matches("\\d{1,9}")) {
			m_msgLabel.setText("Please enter the app code as a whole number.");
			return;
		}
		AppEngine appEngine = m_presenter.getAppEngine();
		// Only device type 1 is programmed; for any other type the dialog shows No Device! and
		// sends nothing.
		if (appEngine.getFocusConnectedDevice().getDevice().getDeviceType() != 1) {
			m_msgLabel.setText("No Device!");
			return;
		}
		HighLevelCommandsInterface highLevelCommands = appEngine.getHighLevelCommands();
		// Opens a batch, queues the command, then blocks until the batch ends; status 0 means
		// success, and any other code is turned into its message.
		highLevelCommands.prepareBatchQuery();
		highLevelCommands.programAppCode(Integer.parseInt(appCode));
		int status = highLevelCommands.waitForBatchQueryCompleted();
		m_msgLabel.setText(status == 0 ? "App code programmed." : CommandRespondCodes.getCommunicationErrorCodeMsg(status));
	}

	@Override
	protected void onClosed() {
		m_presenter.setSelectedProgramAppCodeDialogStatus(false);
	}
}
