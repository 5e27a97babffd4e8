/*
 * Edits a remote-open default unlock duration as an ApCmdU32 in a popup field and turns it back
 * into an ApCmdRemoteOpen datagram. The constructor seeds the base class with the stored duration,
 * or with ApCmdRemoteOpen.DEFAULT_DURATION when remote open is disabled. createField builds the
 * widget from that value, and getRemoteOpen and toDatagram read it back through getRawValue.
 * showNoticeIfLong is a separate check that callers run on the result.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.DialogHelper;
import com.assaabloy.stg.aperio.pap.gui.util.FormBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.IndentedPanel;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.PopupComponent;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyListener;

class DurationField extends ValueFieldBase<ApCmdU32> {
  /**
   * Limit for the informational notice. exceedsNoticeLimit scales it by 3600, and showNoticeIfLong
   * also passes it as the message argument.
   */
  private static final int NOTICE_THRESHOLD = 12;
  private final ApCmdRemoteOpen remoteOpen;

  DurationField(RemoteUnlockSetting setting, KeyListener keyListener) {
    super(
        keyListener,
        setting.getRemoteOpen().isDisabled()
            ? ApCmdRemoteOpen.DEFAULT_DURATION
            : setting.getRemoteOpen().getDefaultUnlockDuration());
    remoteOpen = setting.getRemoteOpen();
  }
  
  @Override
  public void layout(FormBuilder builder) {
    builder.addLabelAndField("remote-open.duration", super.getField());
  }

  IndentedPanel buildField() {
    IndentedPanel field = new IndentedPanel(super.getKeyListener());
    field.setValue(getValue());
    field.setName("defaultDuration");

    return field;
  }

  @Override
  protected void applyTo(RemoteUnlockSetting setting) {
    // Unlike the constructor, this writes the stored duration even when remote open is disabled.
    super.getField().setValue(setting.getRemoteOpen().getDefaultUnlockDuration());
  }

  /**
   * Reuses the original object when the value is unchanged and returns the shared DEFAULT constant
   * when the value equals its duration. Only otherwise does it allocate a new ApCmdRemoteOpen.
   */
  public ApCmdRemoteOpen getRemoteOpen() {
    if (remoteOpen.getDefaultUnlockDuration().equals(getRawValue())) {
      return remoteOpen;
    } else if (getRawValue().equals(ApCmdRemoteOpen.DEFAULT.getDefaultUnlockDuration())) {
      return ApCmdRemoteOpen.DEFAULT;
    } else {
      return new ApCmdRemoteOpen(getRawValue());
    }
  }

  void showNoticeIfLong(ApCmdRemoteOpen remoteOpen, DialogHelper notifier) {
    if (exceedsNoticeLimit(remoteOpen.getDefaultUnlockDuration())) {
      notifier.showInformation(
          "remote-open.notice",
          "remote-open.notice.title",
          NOTICE_THRESHOLD);
    }
  }

  private ApCmdU32 getRawValue() {
    return (ApCmdU32) super.getField().getValue();
  }

  private static boolean exceedsNoticeLimit(ApCmdU32 duration) {
    // 12 * 3600 = 43200, so a value of 43200 shows no notice and 43201 does. The long literal
    // makes the comparison run in long arithmetic.
    return duration.getValue() > NOTICE_THRESHOLD * 3600L;
  }

  @Override
  public ApCmd toDatagram() {
    return getRemoteOpen();
  }

  @Override
  PopupComponent createField() {
    return buildField();
  }
}
