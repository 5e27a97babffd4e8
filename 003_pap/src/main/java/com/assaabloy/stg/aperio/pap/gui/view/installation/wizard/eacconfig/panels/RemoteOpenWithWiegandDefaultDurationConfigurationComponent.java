/*
 * Edits the remote open default unlock duration as a 32-bit hours-and-minutes field. The
 * constructor picks the start value and keeps the model's remote open value. getResult compares
 * the chosen seconds with that kept value and returns the same instance when they match.
 * showWarningIfDurationAboveThreshold is a separate check that callers run on a result to warn
 * about long durations.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.panels;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.panels.U32DurationInHoursAndMinutesPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyListener;

/**
 * Edits the remote open default unlock duration, in seconds.
 */
class RemoteOpenWithWiegandDefaultDurationConfigurationComponent extends RemoteOpenConfigurationComponent<ApCmdU32> {

    /**
     * Durations above this many hours get a notice.
     */
    private static final int WARNING_THRESHOLD_IN_HOURS = 12;

    /**
     * Kept from the model so getResult can hand the same instance back when nothing changed.
     */
    private final ApCmdRemoteOpen remoteOpen;

    RemoteOpenWithWiegandDefaultDurationConfigurationComponent(AbstractRemoteOpenConfigurationDataModel dataModel,
            KeyListener keyListener) {
        // An unknown duration starts the field at the default duration.
        super(keyListener, dataModel.getRemoteOpen().isUnknown() ? ApCmdRemoteOpen.DEFAULT_DEFAULT_UNLOCK_DURATION
                : dataModel.getRemoteOpen().getDefaultUnlockDuration());
        // Set after super, which already read the same value to choose the start duration.
        remoteOpen = dataModel.getRemoteOpen();
    }

    @Override
    void buildPanel(PapPanelBuilder builder) {
        // Placed under the label key "remote-open.duration".
        builder.addField("remote-open.duration", getSubPanel());
    }

    @Override
    DurationInHoursAndMinutesPanel<ApCmdU32> createPanel() {
        U32DurationInHoursAndMinutesPanel panel = new U32DurationInHoursAndMinutesPanel(getKeyListener());
        panel.setDuration(getValue());
        // Named defaultDuration, apart from the time-to-live field ttlDuration.
        panel.setName("defaultDuration");
        return panel;
    }

    @Override
    void updateFields(AbstractRemoteOpenConfigurationDataModel data) {
        // No default is substituted here, unlike in the constructor.
        getSubPanel().setDuration(data.getRemoteOpen().getDefaultUnlockDuration());
    }

    /**
     * The unchanged value is returned as it is, so comparing it with the hub's value still holds.
     */
    @Override
    ApCmdRemoteOpen getResult() {
        ApCmdU32 duration = getSubPanel().getSelectedDurationInSeconds();
        // Uses equals on the ApCmdU32 values: with a kept duration of 5 seconds, choosing 5
        // returns the kept instance, while choosing 6 builds a new command.
        if (remoteOpen.getDefaultUnlockDuration().equals(duration)) {
            return remoteOpen;
        }
        return new ApCmdRemoteOpen(duration);
    }

    void showWarningIfDurationAboveThreshold(ApCmdRemoteOpen apCmdRemoteOpen, UsefulWindowUtils usefulWindowUtils) {
        // The threshold in seconds is 12 × 3600 = 43200, computed as a long because of 3600L. A
        // duration of exactly 43200 seconds gives no warning; 43201 seconds does.
        if (apCmdRemoteOpen.getDefaultUnlockDuration().toLong() > WARNING_THRESHOLD_IN_HOURS * 3600L) {
            // The threshold in hours is passed as the message argument.
            usefulWindowUtils.showWarningDialog("remote-open.notice", "remote-open.notice.title", WARNING_THRESHOLD_IN_HOURS);
        }
    }
}
