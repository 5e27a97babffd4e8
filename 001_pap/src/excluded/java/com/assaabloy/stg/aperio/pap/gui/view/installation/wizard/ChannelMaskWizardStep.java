/*
 * Channel mask step built on OptionalConfigurationStep. It passes no preset and gives the given
 * mask as the stored configuration, so editing always starts from that mask or from a later
 * selection. Subclasses supply the command and its class. Applying with a selection adds that
 * command. With no selection, commands of that class are removed from the update.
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
public abstract class ChannelMaskWizardStep<C extends UpdateDeviceChannelMaskCommand>
  extends OptionalConfigurationStep<ApCmdChannelMask> {

  protected ChannelMaskWizardStep(ApCmdChannelMask channelMask, HelpIDKey helpTopic) {
    // With an empty preset, the parent's check that some configuration exists is satisfied only by
    // the stored mask. Optional.of also rejects a null mask.
    super(new ChannelMaskPanel(channelMask, channelMask, helpTopic),
          Optional.empty(),
          Optional.of(channelMask));
  }

  protected abstract C createCommand(ApCmdChannelMask channelMask);

  protected abstract Class<C> getCommandType();

  @Override
  protected void applyConfig(DeviceUpdate update, ApCmdChannelMask channelMask) {
    update.addCommand(createCommand(channelMask));
  }

  @Override
  protected List<Class<? extends UpdateCommand>> getCommandTypes() {
    // A list of one class. OptionalConfigurationStep.applyChanges removes commands of this type
    // from the update when no selection is current.
    return Collections.singletonList(getCommandType());
  }

  @Override
  protected KeyTitle createPanel() {
    // The title key becomes the KeyTitle panel that PanelController creates lazily.
    return KeyTitle.create("wizard.channel-mask.title");
  }
}
