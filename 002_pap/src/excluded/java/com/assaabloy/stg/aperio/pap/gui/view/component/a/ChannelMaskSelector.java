/*
 * Check box list of the radio channels from RadioChannels, used to pick a channel mask. Boxes
 * start selected from one mask and highlighted from another. Each box click goes through a
 * listener that stops the last channel from being cleared, caps the choice at MAX_SELECTED and
 * notifies an optional mask listener. setMask replaces the selection in code without notifying
 * that listener.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.a;

import com.assaabloy.stg.aperio.pap.domain.RadioChannels;
import com.assaabloy.stg.aperio.pap.gui.view.component.CheckBoxListPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;

import javax.swing.JCheckBox;

public class ChannelMaskSelector extends CheckBoxListPanel<ApCmdChannel> {

    /**
     * Once this many boxes are selected, the unselected ones are disabled.
     */
    static final int MAX_SELECTED = 3;
    private transient Optional<ActionListener> maskListener = Optional.empty();

    public ChannelMaskSelector(final ApCmdChannelMask mask, final ApCmdChannelMask highlightMask) {
        super(RadioChannels.INSTANCE.getChannels(), mask::contains, highlightMask::contains, "Channel_");
        updateEnabledState();
        // The supplier is called once per box, so each box gets its own listener instance.
        addActionListeners(this::createCheckBoxListener);
    }

    public ApCmdChannelMask getMask() {
        return new ApCmdChannelMask(getSelectedItems());
    }

    public final void setMask(final ApCmdChannelMask mask) {
        super.setSelectedItems(mask::contains);
        updateEnabledState();
    }

    public void setMaskListener(final ActionListener maskListener) {
        this.maskListener = Optional.ofNullable(maskListener);
    }

    /**
     * With 2 selected, every box stays enabled; with 3, the unselected ones are disabled, while
     * the selected ones stay enabled so they can be cleared.
     */
    private void updateEnabledState() {
        setBoxesEnabled(getSelectedItems().size() < MAX_SELECTED);
    }

    private ActionListener createCheckBoxListener() {
        return e -> {
            if (e.getSource() instanceof JCheckBox) {
                final JCheckBox source = (JCheckBox) e.getSource();
                // The click has already toggled the box, so an empty selection means the last box
                // was just cleared; selecting it again keeps one channel. setSelected fires no
                // action event, so the mask listener is not told.
                if (getSelectedItems().isEmpty()) {
                    source.setSelected(!source.isSelected());
                } else {
                    // Sends event id 0 with the command maskChanged and this selector as the
                    // source.
                    maskListener.ifPresent(list -> list.actionPerformed(new ActionEvent(this, 0, "maskChanged")));
                    updateEnabledState();
                }
            }
        };
    }
}
