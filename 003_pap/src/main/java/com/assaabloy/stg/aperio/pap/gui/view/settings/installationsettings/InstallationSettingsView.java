/*
 * Base view for both installation-settings screens. It uses the ConfigurationController singleton
 * and the installation-settings event source. loadModel reads the settings, keeps them as the
 * original and gives the panel a copy. saveModel persists the panel's model, replaces the original
 * with a copy, and refreshes the button state.
 */
package com.assaabloy.stg.aperio.pap.gui.view.settings.installationsettings;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.InstallationSettings;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.control.ConfigurationController;
import com.assaabloy.stg.aperio.pap.gui.view.AbstractSettingsApplicationView;
import com.assaabloy.stg.aperio.pap.gui.view.ApplicationViewPanel;
import com.assaabloy.stg.aperio.pap.gui.view.event.manager.ModelChangeEventManager;

import org.apache.commons.lang.Validate;

abstract class InstallationSettingsView
        extends AbstractSettingsApplicationView
        <ConfigurationController, ApplicationViewPanel<InstallationSettings>, InstallationSettings> {

    InstallationSettingsView(ApplicationViewPanel<InstallationSettings> viewPanel, HelpIDKey helpIDKey) {
        super(ConfigurationController.INSTANCE, viewPanel, helpIDKey, ModelChangeEventManager.SourceKey.INSTALLATION_SETTINGS_VIEW);
    }

    @Override
    public void saveModel() throws ServiceException {
        LOGGER.debug("Saving model");
        InstallationSettings newModel = getViewPanel().getModel();
        Validate.notNull(newModel, "Installation Settings model received should not be null");
        // Saving happens before the original is replaced, so if saveInstallationSettings throws
        // ServiceException, the original and the button state stay unchanged.
        getController().saveInstallationSettings(newModel);
        // A copy is stored so that later edits in the panel do not alter the saved baseline.
        setOriginalModel(newModel.copy());
        updateButtonState();
    }

    @Override
    public void loadModel() {
        LOGGER.debug("Loading model");
        setOriginalModel(getController().getInstallationSettings());
        // The panel edits its own copy, keeping the original apart from whatever the user changes.
        getViewPanel().setModel(getOriginalModel().copy());
        updateButtonState();
    }

}
