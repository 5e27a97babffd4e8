/*
 * Drives the device-update wizard step. Before the page is shown, it attaches a guard to the
 * page's save button once and queues a device time command and any ComHub commands into the wizard
 * data. It also resets the Next/Finish text to the translated apply label. When the page is shown,
 * it refills the command table from the command log and enables Next/Finish only while that log
 * holds commands.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.deviceupdate;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.lock.Device;
import com.assaabloy.stg.aperio.pap.gui.control.InstallationSettingsControl;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.InstallationWizard;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.InstallationWizardStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.comhub.ComHubCommands;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.util.ResourceBundlePAP;

import java.util.List;

public class DeviceUpdateController extends InstallationWizardStep<DeviceUpdatePage, InstallationWizard<?>> {

    private static final String PANEL_ID = "UPDATE_DEVICE_PANEL";

    /**
     * Created on the first aboutToDisplayPanel call and kept, so revisiting the step does not
     * register a second save listener.
     */
    private ConfigGuard guard;

    public DeviceUpdateController(InstallationWizard<?> wizard) {
        super(PANEL_ID, DeviceUpdatePage.create(), wizard);
    }

    @Override
    public void displayingPanel() {
        List<UpdateCommand> commands = getWizardData().getCommandLog().getCommands();
        getPage().refresh(commands, getWizardData().getCommandConfig());
        getWizard().setCancelButtonEnabled(true);
        // Uses the same list the page was refreshed with, so an empty command log keeps the wizard
        // from advancing.
        getWizard().setNextFinishButtonEnabled(!commands.isEmpty());
    }

    @Override
    public void aboutToDisplayPanel() {
        installGuard();
        sendTimeUpdate();
        // reset text to apply on the next finish button
        getWizard().getModel().setNextFinishButtonText(ResourceBundlePAP.TRANSLATOR.translate("text.apply"));
    }

    private void installGuard() {
        if (guard == null) {
            guard = new ConfigGuard(getWizardData(), getPage(), getDialogs());
            getPage().addSaveListener(guard);
        }
    }

    // Queues the device time command where it applies and, for a ComHub, its commands
    protected void sendTimeUpdate() {
        InstallationSettings settings = InstallationSettingsControl.INSTANCE.getInstallationSettings();
        Device device = getWizardData().getDevice();

        // Both the installation setting and the device check must hold; a ComHub only gets the
        // time command when its firmware supports the ComHub set-time feature.
        if (settings.isUpdateDeviceTimeOnPair() && needsTimeUpdate(device)) {
            getWizardData().addCommand(new UpdateDeviceTimeCommand());
        }

        // Runs on each aboutToDisplayPanel call, independent of the time setting above.
        if (ComHubUtils.isComHub(device)) {
            ComHubCommands.addCommands(ComHubUtils.getComHub(device), getWizardData().getCommandLog());
        }
    }

    static class ResultFactory {
        DeviceUpdateResult createResult(List<UpdateCommand> commands, List<String> virtualDevices) {
            return new DeviceUpdateResult(commands, virtualDevices);
        }
    }

    /**
     * True for any device that is not a ComHub, and for a ComHub only when it supports
     * SET_TIME_FOR_COMHUB.
     */
    private boolean needsTimeUpdate(Device device) {
        return !ComHubUtils.isComHub(device)
                || device.supports(FirmwareFeature.SET_TIME_FOR_COMHUB);
    }
}
