/*
 * Channel-mask controller for the include-button variant of the wizard page: the popup panel is
 * built from the lock's mask and that mask is passed up as the device configuration, while the
 * summary is an IncludeButtonWizardPanel with the channel-mask title. Subclasses supply the
 * concrete update command and its class; updateCommands adds one command per call and
 * getCommandTypes reports that single class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public abstract class CommonChannelMaskIncludeButtonConfigurationItemController<ChannelMaskCommand extends UpdateDeviceChannelMaskCommand>
        extends IncludeButtonConfigurationItemController<ApCmdChannelMask> {

    protected CommonChannelMaskIncludeButtonConfigurationItemController(
            ApCmdChannelMask channelMaskInLock, HelpIDKey helpIDKey) throws ServiceException {
        // The constructor declares the checked ServiceException, so every subclass constructor and
        // caller must handle or declare it.
        super(
                new ChangeChannelMaskPanel(channelMaskInLock, channelMaskInLock, helpIDKey),
                Optional.of(channelMaskInLock));
    }

    protected abstract ChannelMaskCommand createUpdateCommand(ApCmdChannelMask channelMask);

    protected abstract Class<ChannelMaskCommand> getUpdateCommandType();

    @Override
    protected IncludeButtonWizardPanel createConfigurationSummaryPanel() {
        return IncludeButtonWizardPanel.createPanel("wizard.channel-mask.title");
    }

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdChannelMask newChannelMask) {
        deviceUpdate.addCommand(createUpdateCommand(newChannelMask));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // Singleton list of the subclass command type, used wherever the parent asks which
        // commands this item owns.
        return Collections.singletonList(getUpdateCommandType());
    }
}
