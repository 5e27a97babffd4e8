/*
 * Include-button variant of the phase 1 credential cache item, built around the configuration
 * already read from a lock. The static isApplicable check decides from the lock's getRfifVersion
 * value whether the item fits that lock. Once built, the controller shows a
 * SmartCredentialCachePanel and, like SmartCredentialCacheConfigurationItemController, writes one
 * UpdateConfCredentialCacheCommand for the chosen model.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.rfid.generalsettings.credentialcache.phase1;

import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.domain.device.OnlineLock;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.IncludeButtonWizardPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateConfCredentialCacheCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * See {@link SmartCredentialCachePanel}.
 * See {@link SmartCredentialCacheConfigurationItemController}.
 */
public class SmartCredentialCacheIncludeButtonConfigurationItemController extends IncludeButtonConfigurationItemController<SmartCredentialCacheModel> {

    /**
     * Two rows fit the number-of-credentials and valid-time pairs of an enabled model.
     */
    private static final int NUMBER_OF_ROWS = 2;

    public static boolean isApplicable(OnlineLock lock) {
        // True only when the lock's getRfifVersion value supports
        // AperioFeature.SMART_CREDENTIAL_CACHE.
        return AperioFeature.SMART_CREDENTIAL_CACHE.isSupportedBy(lock.getRfifVersion());
    }

    public SmartCredentialCacheIncludeButtonConfigurationItemController(SmartCredentialCacheModel configurationInDevice)
            throws ServiceException {
        // The device's configuration is passed in as a non-empty Optional; a null argument makes
        // Optional.of throw NullPointerException.
        super(new SmartCredentialCachePanel(), Optional.of(configurationInDevice));
    }

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("smart-credential-cache.title",
                NUMBER_OF_ROWS);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, SmartCredentialCacheModel model) {
        // Same mapping as the non-include controller: the model's command is passed through
        // unchanged.
        deviceUpdate.addCommand(new UpdateConfCredentialCacheCommand(model.getApCmdConfCredentialCache()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateConfCredentialCacheCommand.class);
    }
}
