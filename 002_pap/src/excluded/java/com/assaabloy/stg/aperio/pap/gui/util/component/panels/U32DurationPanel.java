/*
 * Duration panel for values carried as unsigned 32-bit seconds: passing 4294967295 as the roof
 * caps the hours at 1193045, and getU32Value wraps the total seconds in an ApCmdU32. It extends
 * the raw DurationPanel, so getValue returns ApCmdUBaseValue.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdUBaseValue;

import java.awt.event.KeyListener;

public class U32DurationPanel extends DurationPanel {

  public U32DurationPanel(KeyListener keyListener) {
    super(keyListener, 4294967295L);
  }

  public U32DurationPanel(long minHours, long maxHours, KeyListener keyListener) {
    super(minHours, maxHours, keyListener, 4294967295L);
  }

  public ApCmdU32 getU32Value() {
    return new ApCmdU32(getDurationSeconds());
  }

  @Override
  public ApCmdUBaseValue getValue() {
    return getU32Value();
  }
}
