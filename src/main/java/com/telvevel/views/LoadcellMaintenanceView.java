/*
 * Panel that shows one load cell's lift and overload counts and lets the user set that cell's lift
 * and drop thresholds. Each threshold is picked by index from a list that the presenter supplies.
 * The presenter drives the panel through the View setters. Picking a load cell asks the presenter
 * to refresh the panel from the model for that cell. Changing either threshold asks the presenter
 * to copy the panel into the model. Commit does that copy and then calls nextAction(7).
 */
package com.telvevel.views;

import com.telvevel.presenterops.LoadcellMaintenancePresenter;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Counts and thresholds of the load cell picked in the combo. Values that the presenter sets do
 * not call back into it; only the user's picks do.
 */
public class LoadcellMaintenanceView extends RootView implements LoadcellMaintenancePresenter.View {

	private LoadcellMaintenancePresenter m_presenter;
	private JLabel m_titleLabel;
	private JComboBox<String> m_sensorIdComboBox;
	private JLabel m_liftCountLabel;
	private JLabel m_overloadCountLabel;
	private JComboBox<String> m_liftThresholdComboBox;
	private JComboBox<String> m_dropThresholdComboBox;
	private JButton m_btnCommit;
	private JLabel m_msgLabel;
	/**
	 * True only while select() changes a combo, so the listeners that this change fires can tell a
	 * presenter update from a user pick.
	 */
	private boolean m_isSetByPresenter = false;

	public LoadcellMaintenanceView(LoadcellMaintenancePresenter presenter) {
		m_presenter = presenter;
		setBackground(CustomColor.BACKGROUND);
		setLayout(null);

		m_titleLabel = addLabel("Load Cell Number: 1", 40, 20, 400);
		m_titleLabel.setFont(new Font("Tahoma", Font.BOLD, 15));

		addLabel("Load Cell :", 40, 70, 150);
		// The selected index is the sensor id that setSensorID and getSensorID exchange with the
		// presenter.
		m_sensorIdComboBox = addComboBox(LoadcellMaintenancePresenter.MODEL_SENSOR_ID, 70);
		m_sensorIdComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// JComboBox fires actionPerformed on setSelectedIndex too, so without this check
				// the presenter's own setSensorID would call the presenter again.
				if (!m_isSetByPresenter) {
					m_presenter.updateFromModelTOView(getSensorID());
				}
			}
		});

		addLabel("Lift Count :", 40, 110, 150);
		m_liftCountLabel = addLabel("", 200, 110, 150);
		addLabel("Overload Count :", 40, 140, 150);
		m_overloadCountLabel = addLabel("", 200, 140, 150);

		// Both threshold combos share this listener: whichever one changed, it passes the selected
		// sensor id to updateFromViewToModel.
		ActionListener thresholdListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				if (!m_isSetByPresenter) {
					m_presenter.updateFromViewToModel(getSensorID());
				}
			}
		};
		addLabel("Lift Threshold :", 40, 180, 150);
		// Thresholds travel as selected indices, not as item text, so getLiftThreshold returns a
		// position in the presenter's list.
		m_liftThresholdComboBox = addComboBox(LoadcellMaintenancePresenter.MODEL_0TO100, 180);
		m_liftThresholdComboBox.addActionListener(thresholdListener);
		addLabel("Drop Threshold :", 40, 220, 150);
		m_dropThresholdComboBox = addComboBox(LoadcellMaintenancePresenter.MODEL_0TO100, 220);
		m_dropThresholdComboBox.addActionListener(thresholdListener);

		m_btnCommit = new JButton("Commit");
		m_btnCommit.setBackground(CustomColor.LIGHT_YELLOW_GREEN);
		m_btnCommit.setFont(new Font("Tahoma", Font.BOLD, 13));
		m_btnCommit.setBounds(200, 270, 100, 25);
		m_btnCommit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Copies the shown selections into the model first and only then passes 7 to
				// nextAction, so the step works on the values on screen.
				m_presenter.updateFromViewToModel(getSensorID());
				m_presenter.nextAction(7);
			}
		});
		add(m_btnCommit);

		m_msgLabel = addLabel("", 40, 320, 560);
		m_msgLabel.setForeground(Color.RED);
	}

	private JLabel addLabel(String text, int x, int y, int width) {
		JLabel label = new JLabel(text);
		label.setFont(new Font("Tahoma", Font.PLAIN, 13));
		label.setBounds(x, y, width, 22);
		add(label);
		return label;
	}

	private JComboBox<String> addComboBox(int modelId, int y) {
		// The presenter supplies the item array for each model id, and the combo is built directly
		// on it.
		JComboBox<String> comboBox = new JComboBox<>(m_presenter.getModel(modelId));
		comboBox.setBounds(200, y, 100, 22);
		add(comboBox);
		return comboBox;
	}

	/**
	 * The flag is raised only around this one setSelectedIndex, so listeners that it fires
	 * synchronously skip the presenter; an index of -1 clears the selection.
	 */
	private void select(JComboBox<String> comboBox, int index) {
		m_isSetByPresenter = true;
		comboBox.setSelectedIndex(index);
		m_isSetByPresenter = false;
	}

	@Override
	public void setSensorID(int sensorId) {
		select(m_sensorIdComboBox, sensorId);
	}

	@Override
	public int getSensorID() {
		// JComboBox returns -1 when nothing is selected, and that -1 is then passed to the
		// presenter as the id.
		return m_sensorIdComboBox.getSelectedIndex();
	}

	@Override
	public void setLiftThreshold(int liftThreshold) {
		select(m_liftThresholdComboBox, liftThreshold);
	}

	@Override
	public int getLiftThreshold() {
		return m_liftThresholdComboBox.getSelectedIndex();
	}

	@Override
	public void setDropThreshold(int dropThreshold) {
		select(m_dropThresholdComboBox, dropThreshold);
	}

	@Override
	public int getDropThreshold() {
		return m_dropThresholdComboBox.getSelectedIndex();
	}

	@Override
	public void displayLiftCount(int liftCount) {
		m_liftCountLabel.setText(Integer.toString(liftCount));
	}

	@Override
	public void displayOverloadCount(int overLoadCount) {
		m_overloadCountLabel.setText(Integer.toString(overLoadCount));
	}

	@Override
	public void setLabelText(String s) {
		m_titleLabel.setText(s);
	}

	/**
	 * Enabling the items also clears the last error message.
	 */
	@Override
	public void enabledAllUiItems(boolean enabled) {
		m_sensorIdComboBox.setEnabled(enabled);
		m_liftThresholdComboBox.setEnabled(enabled);
		m_dropThresholdComboBox.setEnabled(enabled);
		m_btnCommit.setEnabled(enabled);
		if (enabled) {
			m_msgLabel.setText("");
		}
	}

	@Override
	public void enabledSensorID(boolean enable) {
		// Changes only the load cell combo; the thresholds and Commit keep whatever state they
		// had.
		m_sensorIdComboBox.setEnabled(enable);
	}

	@Override
	public void enabledCommitButton(boolean enabled) {
		m_btnCommit.setEnabled(enabled);
	}

	@Override
	public void showErrorMsg(String errMsg) {
		// The message stays until another call replaces it or enabledAllUiItems(true) clears it.
		m_msgLabel.setText(errMsg);
	}
}
