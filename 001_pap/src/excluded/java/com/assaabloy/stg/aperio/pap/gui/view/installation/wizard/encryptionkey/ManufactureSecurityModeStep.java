/*
 * Security-mode task that turns the chosen setting into a single UpdateSecurityModeCommand on the
 * device update and declares that command class as its only command type. It wraps the raw mode in
 * a SecurityModeSetting before the base class receives it.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;

import java.util.Collections;
import java.util.List;

class ManufactureSecurityModeStep extends EncryptionKeyTask {

  ManufactureSecurityModeStep(
      com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode mode) {

    super(new SecurityModeSetting(mode), HelpIDKey.SECURITY_MODE);
  }

  @Override
  protected void applyMode(final DeviceUpdate update, SecurityModeSetting mode) {
    update.addCommand(new UpdateSecurityModeCommand(mode.getMode()));
  }

  @Override
  protected List<Class<? extends UpdateCommand>> getCommandTypes() {
    return Collections.singletonList(UpdateSecurityModeCommand.class);
  }
}
