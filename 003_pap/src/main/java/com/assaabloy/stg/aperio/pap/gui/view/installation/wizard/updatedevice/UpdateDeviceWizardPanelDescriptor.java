/*
 * Drives the wizard step that lists the update commands about to be sent to the device and lets
 * the user store them as a named device configuration. aboutToDisplayPanel registers the save
 * listener once and adds the automatic commands to the controller's pending DeviceUpdate.
 * displayingPanel then shows that update's commands, sorted by send order, and enables Next/Finish
 * only when there is at least one. The pending update lives in the controller, which the result
 * step also uses when it sends it. The nested listener opens a modal dialog over the same sorted
 * commands and saves the user's result through ConfigurationController.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.Device;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacconfig.RemoteOpenConfigurationItemController;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateDeviceTimeCommand;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;
import com.assaabloy.stg.aperio.pap.util.GlobalFunctions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

public class UpdateDeviceWizardPanelDescriptor extends
        CommonWizardPanelDescriptor<UpdateDeviceWizardPanel, ConfigurationWizardController<?>> {

    private static final String IDENTIFIER = "UPDATE_DEVICE_PANEL";

    /**
     * Created on the first display and then kept, so returning to this step never attaches a
     * second listener to the save button.
     */
    private ExportActionListener saveActionListener;

    public UpdateDeviceWizardPanelDescriptor(ConfigurationWizardController<?> controller) {
        super(IDENTIFIER, UpdateDeviceWizardPanel.createPanel(), controller);
    }

    @Override
    public void displayingPanel() {
        // Read after aboutToDisplayPanel has added the automatic commands, so those commands
        // appear in the list too.
        List<UpdateCommand> updateCommands = getController().getDeviceUpdateCommands().getAllUpdateCommandsSortedBySendOrder();
        getPanel().setCommandDisplayPanelWithCommands(updateCommands);
        getWizard().setCancelButtonEnabled(true);
        // Cancel is always offered here, while Next/Finish requires at least one command to send.
        getWizard().setNextFinishButtonEnabled(!updateCommands.isEmpty());
    }

    @Override
    public void aboutToDisplayPanel() {
        // Runs each time the step is about to be shown. addPanelCommands therefore calls
        // addUpdateCommand again on every visit.
        createActionListener();
        addPanelCommands();
    }

    private void createActionListener() {
        if (saveActionListener == null) {
            saveActionListener = new ExportActionListener(getController(), getPanel());
            getPanel().setExportActionListener(saveActionListener);
        }
    }

    protected void addPanelCommands() {
        final InstallationSettings installationSettings = ConfigurationController.INSTANCE.getInstallationSettings();

        final Device<?> device = getController().getDevice();

        // The time command is added only when the installation setting is on and the device is not
        // a ComHub. For example, with the setting on, any non-ComHub device gets one, while a
        // ComHub never gets one whatever the setting.
        if (installationSettings.isUpdateDeviceTimeOnPair() && !DeviceHelper.isComHub(device)) {
            getController().addUpdateCommand(new UpdateDeviceTimeCommand());
        }

        if (DeviceHelper.isComHub(device)) {
            ComHub comHub = DeviceHelper.castToComHub(device);

            // For a ComHub, the decision is left to RemoteOpenConfigurationItemController. It
            // receives the controller's DeviceUpdate itself, so any command it adds goes straight
            // into the pending update.
            RemoteOpenConfigurationItemController.addUpdateCommandIfRemoteUnlockIsDisabledInHub(comHub,
                    getController().getDeviceUpdateCommands());
        }
    }

    protected ActionListener factoryExportActionListener(ConfigurationWizardController<?> configurationWizardController, UpdateDeviceWizardPanel updateDeviceWizardPanel) {
        return new ExportActionListener(configurationWizardController, updateDeviceWizardPanel);
    }

    /**
     * Lets the user store the pending update commands as a named device configuration.
     */
    private final class ExportActionListener implements ActionListener {

        private final ConfigurationWizardController<?> configurationWizardController;
        private final UpdateDeviceWizardPanel updateDeviceWizardPanel;

        private final DeviceConfigurationPanelFactory deviceConfigurationPanelFactory = new DeviceConfigurationPanelFactory();

        private ExportActionListener(ConfigurationWizardController<?> configurationWizardController, UpdateDeviceWizardPanel updateDeviceWizardPanel) {
            this.configurationWizardController = configurationWizardController;
            this.updateDeviceWizardPanel = updateDeviceWizardPanel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The save button is disabled while the modal dialog is open. It is re-enabled after
            // the dialog closes, whether the user pressed OK or not, and before any saving starts.
            updateDeviceWizardPanel.setSaveButtonEnabled(false);

            DeviceConfigurationPanel configurationPanel =
                    deviceConfigurationPanelFactory.createDeviceConfigurationPanel(configurationWizardController.getDeviceUpdateCommands().getAllUpdateCommandsSortedBySendOrder(), ConfigurationController.INSTANCE.getAllDeviceConfigurationNames());
            getUsefulWindowUtils().showModalDialog(configurationPanel);

            updateDeviceWizardPanel.setSaveButtonEnabled(true);

            // Only OK leads to a save; any other way of closing the dialog discards its result.
            if (configurationPanel.userPressedOk()) {
                saveConfiguration(configurationPanel.getResult());
            }
        }

        private void saveConfiguration(DeviceConfiguration deviceConfiguration) {
            try {
                ConfigurationController.INSTANCE.saveDeviceConfiguration(deviceConfiguration);

                // The guard avoids building the message when info logging is off, and the name is
                // passed through getCensoredString before it is logged.
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("User saved configuration " + GlobalFunctions.getCensoredString(deviceConfiguration.getName()));
                }
            } catch (ServiceException e) {
                // A failed save is reported in a dialog and not rethrown, so the wizard stays on
                // this step with its pending commands unchanged.
                getUsefulWindowUtils().showExceptionDialog(e);
            }
        }
    }

    /**
     * A thin factory that creates the DeviceConfigurationPanel from the commands and names it is
     * given.
     */
    static class DeviceConfigurationPanelFactory {
        public DeviceConfigurationPanel createDeviceConfigurationPanel(List<UpdateCommand> commands, List<String> allDeviceConfigurationNames) {
            return new DeviceConfigurationPanel(commands, allDeviceConfigurationNames);
        }
    }
}
