/*
 * The online item without an include button. The chosen security mode goes into the device update
 * as one UpdateSecurityModeCommand, and that command type is the only one getCommandTypes reports.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;

import java.util.Collections;
import java.util.List;

/**
 * Controller for the online encryption page without an include button; it sends a single security
 * mode update.
 */
class OnlineEncryptionConfigurationItemController extends CommonEncryptionConfigurationItemController {

    OnlineEncryptionConfigurationItemController(ApCmdSecurityMode deviceSecurityMode) {
        // Always uses the security mode help key.
        super(deviceSecurityMode, HelpIDKey.SECURITY_MODE);
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, EncryptionKeyConfiguration model) {
        // Adds exactly one command per call, carrying the model's mode unchanged.
        deviceUpdate.addCommand(new UpdateSecurityModeCommand(model.getSecurityMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Lists only UpdateSecurityModeCommand, the one type updateCommands adds.
        return Collections.singletonList(UpdateSecurityModeCommand.class);
    }
}
