/*
 * Edits the time-to-live as a 16-bit hours-and-minutes field. The constructor picks the start
 * value and createPanel builds the field from it. updateFields refreshes the field from a model,
 * and getResult turns the chosen seconds into a new time-to-live command.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.U16DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyListener;

/**
 * Edits the remote unlock time-to-live, in seconds.
 */
class RemoteOpenWithTimeToLiveConfigurationComponent extends RemoteOpenConfigurationComponent<ApCmdU16> {

    /**
     * The model's time-to-live must not be null, since isUnknown is called on it before anything
     * else.
     */
    RemoteOpenWithTimeToLiveConfigurationComponent(AbstractRemoteOpenConfigurationDataModel dataModel, KeyListener keyListener) {
        // An unknown time-to-live starts the field at the default time-to-live.
        super(keyListener, dataModel.getRemoteUnlockTimeToLive().isUnknown() ? ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT_REMOTE_UNLOCK_TTL
                : dataModel.getRemoteUnlockTimeToLive().getTimeToLive());
    }

    @Override
    void buildPanel(PapPanelBuilder builder) {
        builder.addField("remote-open.ttl", getSubPanel());
    }

    @Override
    DurationInHoursAndMinutesPanel<ApCmdU16> createPanel() {
        U16DurationInHoursAndMinutesPanel panel = new U16DurationInHoursAndMinutesPanel(getKeyListener());
        // Starts at the value chosen in the constructor, either the model's or the default.
        panel.setDuration(getValue());
        // Named ttlDuration, which keeps it apart from the default duration field named
        // defaultDuration.
        panel.setName("ttlDuration");
        return panel;
    }

    @Override
    void updateFields(AbstractRemoteOpenConfigurationDataModel data) {
        // Unlike the constructor, this substitutes no default, so an unknown time-to-live is
        // handed to the field as it is.
        getSubPanel().setDuration(data.getRemoteUnlockTimeToLive().getTimeToLive());
    }

    @Override
    ApCmdParamIdRemoteUnlockTimeToLive getResult() {
        // Always builds a new command, even when the duration is unchanged; the default duration
        // component instead returns its stored instance.
        return new ApCmdParamIdRemoteUnlockTimeToLive(getSubPanel().getSelectedDurationInSeconds());
    }
}
