/*
 * Handles the save button. It disables the button, builds a configuration dialog from the current
 * device update commands and the stored configuration names, shows it, and re-enables the button.
 * When the dialog is confirmed, its configuration is saved, and a ServiceException from saving is
 * shown to the user.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.updatedevice;

import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.ConfigurationWizardController;
import com.assaabloy.stg.aperio.pap.gui.util.UsefulWindowUtils;
import com.assaabloy.stg.aperio.pap.common.TextUtils;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.SettingsStorageGateway;
import com.assaabloy.stg.aperio.pap.gui.util.DialogContent;
import com.assaabloy.stg.aperio.pap.service.storage.DeviceConfiguration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.tinylog.Logger;

public final class SaveConfigurationListener implements ActionListener {

    private final ConfigurationWizardController<?> page;
    private final DeviceUpdatePage updatePage;
    private final UpdateDevicePanel.ResultFactory saveTask =  new UpdateDevicePanel.ResultFactory();
    private final UsefulWindowUtils errorHandler;

    public SaveConfigurationListener(ConfigurationWizardController<?> page, DeviceUpdatePage updatePage, UsefulWindowUtils errorHandler) {
        this.page = page;
        this.updatePage = updatePage;
        this.errorHandler = errorHandler;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The button is turned off before the dialog is shown and turned back on afterwards,
        // whether or not the dialog is confirmed.
        updatePage.setSaveEnabled(false);
        DeviceUpdateConfigPage result = saveTask.create(page.getDeviceUpdate().getCommands(),
                SettingsStorageGateway.INSTANCE.listConfigurationNames());
        errorHandler.showDialogContent((DialogContent) result);
        updatePage.setSaveEnabled(true);
        // Only a confirmed dialog leads to a save. Cancelling leaves storage untouched.
        if (result.isConfirmed()) {
            saveConfiguration(result.getConfiguration());
        }
    }

    private void saveConfiguration(DeviceConfiguration configuration) {
        try {
            SettingsStorageGateway.INSTANCE.saveDeviceConfiguration(configuration);
            // The name is logged only after passing through TextUtils.hashBucket. The lambda
            // defers building the message until tinylog emits a trace entry.
            Logger.trace(() -> "User saved configuration " + TextUtils.hashBucket(configuration.getConfigurationName()));
        } catch (ServiceException e) {
            errorHandler.showException(e);
        }
    }
}
