/*
 * Abstract configuration step for a device channel mask. The given mask feeds a ChannelMaskPanel
 * and is also passed as the optional value of the parent step. Subclasses choose the concrete
 * command class. Applying the step adds one command made by createCommand, and getCommandTypes
 * reports that single class.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.gui.view.component.channelmask.ChannelMaskPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdChannelMask;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateDeviceChannelMaskCommand;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Wizard step to configure the channel mask of a device
 */
public abstract class ChannelMaskStep<C extends UpdateDeviceChannelMaskCommand>
  extends DeviceConfigurationPanel<ApCmdChannelMask> {

  protected ChannelMaskStep(ApCmdChannelMask channelMask, HelpIDKey helpTopic) {
    // The same mask fills both ChannelMaskPanel arguments and the Optional given to the parent.
    // Optional.of throws NullPointerException for a null mask.
    super(new ChannelMaskPanel(channelMask, channelMask, helpTopic), Optional.of(channelMask));
  }

  protected abstract C createCommand(ApCmdChannelMask channelMask);

  protected abstract Class<C> getCommandType();

  @Override
  protected IncludeOptionPanel createPanel() {
    return IncludeOptionPanel.buildPanel("wizard.channel-mask.title");
  }

  @Override
  protected void applyConfig(DeviceUpdate update, ApCmdChannelMask channelMask) {
    // Each apply appends a freshly created command built from the chosen mask to the update.
    update.addCommand(createCommand(channelMask));
  }

  @Override
  protected List<Class<? extends UpdateCommand>> getCommandTypes() {
    // A one-element list holding the subclass's command class.
    return Collections.singletonList(getCommandType());
  }
}
