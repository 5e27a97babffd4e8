/*
 * Wizard page item for loading a schedule file onto an offline lock. The lock's schedule number
 * and firmware name are captured once, at construction. getPanel builds a framed
 * ScheduleUploadPanel on first use. updateUploadPanel passes the number and name into that panel.
 * addCommands turns a loaded schedule into an UpdateScheduleCommand, and on repeat calls it
 * replaces the one it added before.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.step;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationPageItem;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalone.schedule.upload.ScheduleUploadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateScheduleCommand;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;

import javax.swing.JPanel;

public class ScheduleUploadStep implements ConfigurationPageItem {
    private ScheduleUploadPanel uploadPanel;
    private final ApCmdScheduleNumber scheduleNumber;
    /**
     * Built once by buildPanel; later getPanel calls return the same instance.
     */
    private JPanel panel;
    /**
     * Remembers the last schedule this step put into an update, so addCommands can tell whether an
     * earlier command needs removing.
     */
    private ScheduleCommandWrapper currentSchedule;
    private final String title;

    public ScheduleUploadStep(OfflineLock lock) {
        this.scheduleNumber = lock.getScheduleNumber();
        // The firmware name serves as the lock's display title in the upload panel's info message.
        this.title = lock.getFirmwareName();
    }

    @Override
    public JPanel getPanel() {
        return buildPanel();
    }

    private JPanel buildPanel() {
        if (panel == null) {
            panel = new JPanel();

            PapPanelBuilder formBuilder = new PapPanelBuilder(panel);
            formBuilder.addMargin();
            formBuilder
                .addComponent(FramePanelFactory.createBoldFrame(
                        ResourceBundlePAP.TRANSLATOR.translate("wizard.aperio.offline.schedule.xml.data.upload"), "",
                        getUploadPanel()))
                .growboth();

            formBuilder.finish();
        }
        return panel;
    }

    @Override
    public void updateUploadPanel() {
        // Uses the field directly rather than getUploadPanel, so getPanel must have run first,
        // otherwise uploadPanel is still null. The number is set before showMessage because
        // showMessage formats the stored number.
        uploadPanel.setScheduleNumber(scheduleNumber);
        uploadPanel.showMessage(title);
    }

    private ScheduleUploadPanel getUploadPanel() {
        if (uploadPanel == null) {
            uploadPanel = new ScheduleUploadPanel();
            uploadPanel.setName("scheduleUploadPanel");
        }
        return uploadPanel;
    }

    @Override
    public void addCommands(DeviceUpdate update) {
        ScheduleCommandWrapper schedule = getUploadPanel().getSchedule();
        // An unknown schedule means no file has been loaded successfully, and no command is added.
        if (!schedule.isUnknown()) {
            if (currentSchedule != null) {
                // Removal is by command class, so calling addCommands again with a new schedule
                // leaves a single schedule command in the update instead of two.
                update.removeCommand(UpdateScheduleCommand.class);
            }

            currentSchedule = schedule;
            update.addCommand(new UpdateScheduleCommand(currentSchedule));
        }
    }
}
