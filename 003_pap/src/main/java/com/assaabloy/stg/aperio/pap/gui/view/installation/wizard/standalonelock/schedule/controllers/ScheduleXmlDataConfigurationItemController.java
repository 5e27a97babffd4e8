/*
 * Adds a wizard step that lets the user upload schedule data for an offline lock and queues it as
 * an UpdateScheduleCommand. The constructor captures the lock's current schedule number and name.
 * getConfigurationItemPanel lazily builds a framed panel around one ScheduleUploadPanel, initPanel
 * then shows the saved number and device name in it, and updateCommandList reads back whatever
 * schedule was uploaded. initPanel reads the field directly, so getConfigurationItemPanel must run
 * first or initPanel fails with a NullPointerException.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.controllers;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.schedule.xmldata.ScheduleUploadPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ApCmdScheduleNumber;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.standalonelock.schedule.ScheduleCommandWrapper;
import com.assaabloy.stg.aperio.pap.service.command.standalonelock.UpdateScheduleCommand;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;
import com.assaabloy.stg.commons.swing.common.FramePanelFactory;

import javax.swing.JPanel;

public class ScheduleXmlDataConfigurationItemController implements ConfigurationItemController {

    private ScheduleUploadPanel scheduleUploadPanel;
    private JPanel wizardPanel;
    /**
     * Last schedule this controller queued; it stays null until the first known upload and tells
     * updateCommandList whether an earlier command must be removed.
     */
    private ScheduleCommandWrapper scheduleCommandWrapper;

    /**
     * Schedule number read from the lock at construction, shown by initPanel as the saved value.
     */
    private final ApCmdScheduleNumber apCmdScheduleNumberInDevice;

    private final String deviceName;

    public ScheduleXmlDataConfigurationItemController(OfflineLock lock) {
        apCmdScheduleNumberInDevice = lock.getApCmdScheduleNumber();
        deviceName = lock.getName();
    }

    @Override
    public JPanel getConfigurationItemPanel() {
        return getWizardPanel();
    }

    /**
     * Built on the first call only; later calls return the same panel, so the wizard always shows
     * one instance.
     */
    private JPanel getWizardPanel() {
        if (wizardPanel == null) {
            wizardPanel = new JPanel();
            PapPanelBuilder builder = new PapPanelBuilder(wizardPanel);
            builder.addMargin();
            builder.add(FramePanelFactory.createBoldFrame(ResourceBundlePAP.TRANSLATOR.translate("wizard.aperio.offline.schedule.xml.data.upload"), "",
                    getScheduleUploadPanel())).growboth();
            builder.finish();
        }
        return wizardPanel;
    }

    @Override
    public void initPanel() {
        // Relies on scheduleUploadPanel already existing, which the lazy getter creates while the
        // wizard panel is built.
        scheduleUploadPanel.setSavedScheduleNumber(apCmdScheduleNumberInDevice);
        scheduleUploadPanel.updateInfoPanel(deviceName);
    }

    private ScheduleUploadPanel getScheduleUploadPanel() {
        if (scheduleUploadPanel == null) {
            scheduleUploadPanel = new ScheduleUploadPanel();
            scheduleUploadPanel.setName("scheduleUploadPanel");
        }
        return scheduleUploadPanel;
    }

    @Override
    public void updateCommandList(DeviceUpdate deviceUpdate) {
        // An unknown upload leaves both the DeviceUpdate and the stored wrapper untouched, so
        // leaving the step without uploading adds nothing.
        ScheduleCommandWrapper newScheduleCommandWrapper = getScheduleUploadPanel().getUploadedScheduleData();
        if (!newScheduleCommandWrapper.isUnknown()) {
            // Only when this controller queued a schedule before does it first remove commands of
            // that class, so uploading again replaces the earlier queued schedule.
            if (scheduleCommandWrapper != null) {
                deviceUpdate.removeCommand(UpdateScheduleCommand.class);
            }
            scheduleCommandWrapper = newScheduleCommandWrapper;
            deviceUpdate.addCommand(new UpdateScheduleCommand(scheduleCommandWrapper));
        }
    }
}
