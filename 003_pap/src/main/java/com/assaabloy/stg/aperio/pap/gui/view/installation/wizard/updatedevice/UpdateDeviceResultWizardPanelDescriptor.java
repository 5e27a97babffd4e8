/*
 * Shows the result of sending the pending update commands to the controller's device as a wizard
 * step. aboutToDisplayPanel disables all three wizard buttons and resets the panel.
 * displayingPanel then starts a CommunicationSwingWorker. Its communicate step asks the
 * communication service to apply the controller's DeviceUpdate to the controller's device. Its
 * showResultInGui step shows either the returned result collection or an error, and re-enables the
 * buttons that fit the outcome.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.CommunicationSwingWorker;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.CommonWizardPanelDescriptor;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.service.CommunicationService;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommandResultCollection;

import java.util.concurrent.ExecutionException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateDeviceResultWizardPanelDescriptor extends
        CommonWizardPanelDescriptor<UpdateDeviceResultWizardPanel, ConfigurationWizardController<?>> {

    protected static final Log LOGGER = LogFactory.getLog(UpdateDeviceResultWizardPanelDescriptor.class);

    private static final String IDENTIFIER = "UPDATE_DEVICE_RESULT_PANEL";

    private final CommunicationService<?> communicationService;

    public UpdateDeviceResultWizardPanelDescriptor(ConfigurationWizardController<?> controller,
                                                   CommunicationService<?> communicationService) {
        super(IDENTIFIER, UpdateDeviceResultWizardPanel.createPanel(), controller);
        this.communicationService = communicationService;
    }

    @Override
    public void aboutToDisplayPanel() {
        // Back, Next/Finish and Cancel all stay disabled until showResultInGui runs, so the user
        // cannot move away while the worker is still pending.
        getWizard().setBackButtonEnabled(false);
        getWizard().setNextFinishButtonEnabled(false);
        getWizard().setCancelButtonEnabled(false);
        getPanel().reset();
    }

    @Override
    public void displayingPanel() {

        new CommunicationSwingWorker<UpdateCommandResultCollection>(getUsefulWindowUtils(), communicationService,
                "wizard.configuring.device", getController().getDevice().getName()) {
            @Override
            protected UpdateCommandResultCollection communicate() throws ServiceException {
                // The commands are read from the controller only when the worker runs, so commands
                // added by the previous step, such as the device-time command, are included.
                DeviceUpdate update = getController().getDeviceUpdateCommands();
                return communicationService.updateDevice(getController().getDevice(), update, getListenerProxy());
            }

            @Override
            protected void showResultInGui() {
                try {
                    // Back is enabled before getResult is read, so it becomes usable on both
                    // success and failure.
                    getWizard().setBackButtonEnabled(true);
                    getPanel().showResult(getResult());
                    // Next/Finish is reached only when getResult and showResult both return
                    // without throwing.
                    getWizard().setNextFinishButtonEnabled(true);
                } catch (ExecutionException | InterruptedException exception) {
                    // On failure the user gets Back and Cancel but never Next/Finish. The
                    // exception is logged rather than rethrown.
                    getPanel().showErrorMessage();
                    getWizard().setCancelButtonEnabled(true);
                    LOGGER.error("Exception during update", exception);
                }
            }

            @Override
            public String toString() {
                return "SendDeviceConfigurationFromWizardSwingWorker";
            }
        }.executeIfCommunicationStackIsNotBusy();
    }
}
