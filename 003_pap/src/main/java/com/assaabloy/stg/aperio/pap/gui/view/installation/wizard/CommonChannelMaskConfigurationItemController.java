/*
 * Controller base for a channel-mask item on the remove-changes wizard page. It treats the mask
 * read from the lock as the device configuration and passes no separate default. Subclasses pick
 * the concrete command: createUpdateCommand builds one for a new mask and getUpdateCommandType
 * names the class that is removed when no new mask is pending.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChangeChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

public abstract class CommonChannelMaskConfigurationItemController<ChannelMaskCommand extends UpdateDeviceChannelMaskCommand>
        extends CommonConfigurationItemController<ApCmdChannelMask> {

    protected CommonChannelMaskConfigurationItemController(
            ApCmdChannelMask channelMaskInLock, HelpIDKey helpIDKey) {
        // The lock mask is given to the popup panel twice, and Optional.of fails on a null mask,
        // which also keeps the parent's "at least one configuration" check satisfied.
        super(new ChangeChannelMaskPanel(channelMaskInLock, channelMaskInLock, helpIDKey),
                Optional.empty(),
                Optional.of(channelMaskInLock));
    }

    protected abstract ChannelMaskCommand createUpdateCommand(ApCmdChannelMask channelMask);

    protected abstract Class<ChannelMaskCommand> getUpdateCommandType();

    @Override
    protected void updateCommands(DeviceUpdate deviceUpdate, ApCmdChannelMask newChannelMask) {
        // One command built from the new mask is added per call.
        deviceUpdate.addCommand(createUpdateCommand(newChannelMask));
    }

    @Override
    protected List<Class<? extends UpdateCommand>> getCommandTypes() {
        // A single type, which is the list the parent passes to removeCommand when no new mask is
        // set.
        return Collections.singletonList(getUpdateCommandType());
    }

    @Override
    protected RemoveChangesWizardPanel createConfigurationSummaryPanel() {
        return RemoveChangesWizardPanel.createPanel("wizard.channel-mask.title");
    }
}
