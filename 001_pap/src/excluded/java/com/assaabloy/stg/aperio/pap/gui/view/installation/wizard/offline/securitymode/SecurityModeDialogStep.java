/*
 * Security mode item for offline locks, built on EncryptionKeyTask. SecurityModePage picks it when
 * isSupported() is true. Applying it adds an UpdateSecurityModeInLockCommand with the selected
 * mode to the DeviceUpdate, and that command is the single type it declares.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.securitymode;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey.EncryptionKeyTask;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.security.SecurityModeSelection;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;

import java.util.Collections;
import java.util.List;

class SecurityModeDialogStep extends EncryptionKeyTask {

    SecurityModeDialogStep(ApCmdSecurityMode securityMode) {
        // The device's mode is wrapped in a new SecurityModeSelection before it reaches the base,
        // together with the offline security mode help key.
        super(new SecurityModeSelection(securityMode), HelpIDKey.SECURITY_MODE_OFFLINE);
    }

    @Override
    protected void applyMode(DeviceUpdate deviceUpdate, SecurityModeSelection mode) {
        // The command takes mode.getMode(), the bare mode held by the selection.
        deviceUpdate.addCommand(new UpdateSecurityModeInLockCommand(mode.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSecurityModeInLockCommand.class);
    }

}
