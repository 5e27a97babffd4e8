/*
 * Item controller that starts from an EncryptionKeyConfiguration built from the device's security
 * mode. It turns the edited model into one UpdateSecurityModeCommand on the device update and
 * attaches the security-mode help key to the panel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryption;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;

import java.util.Collections;
import java.util.List;

class OnlineEncryptionIncludeButtonConfigurationItemController
    extends CommonEncryptionIncludeButtonConfigurationItemController
{
    OnlineEncryptionIncludeButtonConfigurationItemController(
        final ApCmdSecurityMode deviceSecurityMode) throws ServiceException
    {
        super(new EncryptionKeyConfiguration(deviceSecurityMode), HelpIDKey.SECURITY_MODE);
    }

    @Override
    protected void updateCommands(final DeviceUpdate deviceUpdate,
        final EncryptionKeyConfiguration model)
    {
        // Only the model's security mode is sent. getCommandTypes lists exactly this one command
        // type, so the two methods have to change together.
        deviceUpdate.addCommand(new UpdateSecurityModeCommand(model.getSecurityMode()));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes()
    {
        return Collections.singletonList(UpdateSecurityModeCommand.class);
    }
}
