/*
 * Optional security-mode step that turns the chosen setting into a single
 * UpdateSecurityModeCommand on the device update and declares that command class as its only
 * command type, using the security-mode help topic.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.encryptionkey;

import com.assaabloy.stg.aperio.pap.app.HelpIDKey;
import com.assaabloy.stg.aperio.pap.domain.DeviceUpdate;
import com.assaabloy.stg.aperio.pap.service.command.UpdateCommand;
import com.assaabloy.stg.aperio.pap.service.command.to.both.UpdateSecurityModeCommand;

import java.util.Collections;
import java.util.List;

public class StandardSecurityModeStep extends EncryptionKeyStep {
  public StandardSecurityModeStep(com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdSecurityMode mode) {
    super(mode, HelpIDKey.SECURITY_MODE);
  }

  @Override
  protected void applyMode(DeviceUpdate update, SecurityModeSetting mode) {
    update.addCommand(new UpdateSecurityModeCommand(mode.getMode()));
  }

  @Override
  protected List<Class<? extends UpdateCommand>> getCommandTypes() {
    return Collections.singletonList(UpdateSecurityModeCommand.class);
  }
}
