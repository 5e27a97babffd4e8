/*
 * Duration panel for values carried as unsigned 16-bit seconds: passing 65535 as the roof caps the
 * hours at 17, and getU16Value wraps the total seconds in an ApCmdU16. It extends the raw
 * DurationPanel, so getValue returns ApCmdUBaseValue.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.awt.event.KeyListener;

public class U16DurationPanel extends DurationPanel {

  public U16DurationPanel(KeyListener keyListener) {
    super(keyListener, 65535L);
  }

  public U16DurationPanel(long minHours, long maxHours, KeyListener keyListener) {
    super(minHours, maxHours, keyListener, 65535L);
  }

  public ApCmdU16 getU16Value() {
    return new ApCmdU16(getDurationSeconds());
  }

  @Override
  public ApCmdUBaseValue getValue() {
    return getU16Value();
  }
}
