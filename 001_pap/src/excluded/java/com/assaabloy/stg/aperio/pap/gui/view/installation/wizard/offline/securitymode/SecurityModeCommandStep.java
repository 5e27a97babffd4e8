/*
 * Security mode step for offline locks, built on EncryptionKeyStep. SecurityModePage uses it when
 * isSupported() is false. It uses the offline security mode help key. When applied, it adds an
 * UpdateSecurityModeInLockCommand carrying the selected mode to the DeviceUpdate, and it declares
 * that command as its only type.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.offline.securitymode;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey.EncryptionKeyStep;
import com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.security.SecurityModeSelection;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.lock.UpdateSecurityModeInLockCommand;

import java.util.Collections;
import java.util.List;

class SecurityModeCommandStep extends EncryptionKeyStep {

    SecurityModeCommandStep(ApCmdSecurityMode securityMode) {
        // The raw ApCmdSecurityMode is passed to the base unchanged, unlike
        // SecurityModeDialogStep, which wraps it in a SecurityModeSelection first.
        super(securityMode, HelpIDKey.SECURITY_MODE_OFFLINE);
    }

    @Override
    protected void applyMode(DeviceUpdate deviceUpdate, SecurityModeSelection mode) {
        // Only the mode value from the selection goes into the command.
        deviceUpdate.addCommand(new UpdateSecurityModeInLockCommand(mode.getMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        return Collections.singletonList(UpdateSecurityModeInLockCommand.class);
    }

}
