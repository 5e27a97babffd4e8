/*
 * Offline lock wizard step that writes the chosen security mode to the lock. It is built on the
 * shared encryption item controller and uses the offline help key.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.standalonelock.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.CommonEncryptionConfigurationItemController;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption.EncryptionKeyConfiguration;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;

import java.util.Collections;
import java.util.List;

/**
 * Implements configuration regarding encryption for the offline lock wizard.
 */
class OfflineEncryptionConfigurationItemController extends CommonEncryptionConfigurationItemController {

    OfflineEncryptionConfigurationItemController(ApCmdSecurityMode deviceSecurityMode) {
        // Passes the device's current security mode and the offline security-mode help entry to
        // the shared controller.
        super(deviceSecurityMode, HelpIDKey.SECURITY_MODE_OFFLINE);
    }

	@Override
	protected void updateCommands(DeviceUpdate deviceUpdate, EncryptionKeyConfiguration model) {
		// Only the security mode from the model is sent, as one command per update.
		deviceUpdate.addCommand(new UpdateSecurityModeInLockCommand(model.getSecurityMode()));
	}
	
	@Override
	protected List<Class<? extends UpdateCommand>> getCommandTypes() {
		// Matches the single command type that updateCommands adds.
		return Collections.singletonList(UpdateSecurityModeInLockCommand.class);
	}
}
