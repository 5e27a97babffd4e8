/*
 * A checkbox list of the allowed radio channels whose checked boxes form a channel mask. The
 * current mask gives the initial selection and the preferred mask the highlighting. After each
 * click, an empty selection is undone. Otherwise an optional outside listener gets a maskChanged
 * event and enabling is recomputed. Once three channels are checked, the unchecked boxes are
 * disabled.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.channelmask;

import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.gui.view.component.CheckBoxSelectionPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;

import javax.swing.JCheckBox;

public class ChannelMaskPanel extends CheckBoxSelectionPanel<ApCmdChannel> {

	static final int MAX_ENABLED_CHANNELS = 3;

	/**
	 * Empty means no outside listener, so clicks notify nobody; setActionListener(null) returns to
	 * this state.
	 */
	private transient Optional<ActionListener> actionListener = Optional.empty();

	public ChannelMaskPanel(final ApCmdChannelMask currentMask, ApCmdChannelMask preferredMask) {
		super(RadioChannels.ALLOWED_RADIO_CHANNELS.getAllowedRadioChannels(),
				currentMask::containsChannel,
				preferredMask::containsChannel,
				"Channel_");
		// Applies the limit to the initial selection before any click can happen.
		updateEnabledForAllCheckBoxes();
		bindListenerToCheckBoxItems(this::createActionListener);
	}

	public ApCmdChannelMask getChannelMask() {
		return new ApCmdChannelMask(getSelectedItems());
	}

	public final void setSelectedMask(ApCmdChannelMask currentMask) {
		super.setSelectedMask(currentMask::containsChannel);
		updateEnabledForAllCheckBoxes();
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = Optional.ofNullable(actionListener);
	}

	private void updateEnabledForAllCheckBoxes() {
		// Two checked gives 2 < 3, so every box is enabled. Three checked disables the unchecked
		// boxes, while the checked ones stay enabled so they can be cleared.
		boolean doEnabled = getSelectedItems().size() < MAX_ENABLED_CHANNELS;
		enableAllCheckBoxes(doEnabled);
	}

	private ActionListener createActionListener() {
		return e -> {
			if (e.getSource() instanceof JCheckBox) {
				JCheckBox checkBox = (JCheckBox)e.getSource();
				// At least one channel must stay selected; undo the change otherwise
				if (getSelectedItems().size() == 0) {
					// The click removed the last checked channel, so flipping the box back
					// restores it. setSelected fires no ActionEvent, so this listener is not
					// re-entered and no maskChanged event is sent.
					checkBox.setSelected(!checkBox.isSelected());
				} else {
					// The event comes from this panel, not from the single checkbox, with id 0 and
					// command "maskChanged".
					actionListener.ifPresent(listener -> listener.actionPerformed(new ActionEvent(this, 0, "maskChanged")));
					updateEnabledForAllCheckBoxes();
				}
			}
		};
	}
}
