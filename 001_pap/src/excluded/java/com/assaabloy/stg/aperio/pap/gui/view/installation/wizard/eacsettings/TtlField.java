/*
 * Edits the remote-unlock time-to-live as an ApCmdU16 in a popup field and converts it to an
 * ApCmdParamIdRemoteUnlockTimeToLive datagram. The constructor seeds the base class with the
 * setting's TTL value, or with the DEFAULT TTL value when the setting's TTL is disabled.
 * createField builds the panel from that value, and getTtl and toDatagram read it back.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.eacsettings;

import com.assaabloy.stg.aperio.pap.gui.util.PapPanelBuilder;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.PopupComponent;
import com.assaabloy.stg.aperio.pap.gui.util.component.popup.TtlPanel;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmd;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;

import java.awt.event.KeyListener;

class TtlField extends ValueFieldBase<ApCmdU16> {
  TtlField(RemoteUnlockSetting setting, KeyListener keyListener) {
    super(
        keyListener,
        setting.getTtl().isDisabled() ? ApCmdParamIdRemoteUnlockTimeToLive.DEFAULT.getValue() : setting.getTtl().getValue());
  }

  @Override
  public void layout(PapPanelBuilder builder) {
    builder.addLabelAndField("remote-open.ttl", super.getField());
  }

  TtlPanel buildField() {
    TtlPanel field = new TtlPanel(super.getKeyListener());
    field.setValue(getValue());
    field.setName("ttlDuration");

    return field;
  }

  @Override
  protected void applyTo(RemoteUnlockSetting setting) {
    // Writes the raw TTL value even when it is disabled, with no default substitution.
    super.getField().setValue(setting.getTtl().getValue());
  }

  /**
   * Allocates a new datagram on each call. getRawValue's cast assumes the field holds an ApCmdU16.
   */
  public ApCmdParamIdRemoteUnlockTimeToLive getTtl() {
    return new ApCmdParamIdRemoteUnlockTimeToLive(getRawValue());
  }

  private ApCmdU16 getRawValue() {
    return (ApCmdU16) super.getField().getValue();
  }

  @Override
  public ApCmd toDatagram() {
    return getTtl();
  }

  @Override
  PopupComponent createField() {
    return buildField();
  }
}
