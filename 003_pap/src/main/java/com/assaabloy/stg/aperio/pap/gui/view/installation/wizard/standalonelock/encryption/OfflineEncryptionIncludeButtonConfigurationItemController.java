/*
 * Include-button variant of the offline lock encryption step. It starts from the device's current
 * security mode and, when applied, sends the chosen security mode to the lock, using the offline
 * help key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.CommonEncryptionIncludeButtonConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.EncryptionKeyConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;

import java.util.Collections;
import java.util.List;

/**
 * Implements configuration regarding encryption for the offline lock wizard using an include button.
 */
class OfflineEncryptionIncludeButtonConfigurationItemController extends CommonEncryptionIncludeButtonConfigurationItemController {

    OfflineEncryptionIncludeButtonConfigurationItemController(ApCmdSecurityMode deviceSecurityMode) throws ServiceException {
        // The device's security mode is wrapped in an EncryptionKeyConfiguration and handed to the
        // shared controller as the configuration currently in the device.
        super(new EncryptionKeyConfiguration(deviceSecurityMode),
                HelpIDKey.SECURITY_MODE_OFFLINE);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, EncryptionKeyConfiguration model) {
        // Same single command as the plain offline controller, so both variants update the lock in
        // the same way.
        deviceUpdate.addCommand(new UpdateSecurityModeInLockCommand(model.getSecurityMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Names only the command type that updateCommands queues.
        return Collections.singletonList(UpdateSecurityModeInLockCommand.class);
    }

}
