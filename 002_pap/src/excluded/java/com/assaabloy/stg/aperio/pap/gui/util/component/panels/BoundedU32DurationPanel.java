/*
 * Extends the unsigned 32-bit duration panel so that an entry counts as valid only when the hour
 * and minute fields pass their own checks and the total seconds fall within an inclusive range
 * given as two ApCmdU32 values. The key-release handler in DurationPanel calls hasValidTime, so
 * these bounds also drive the field feedback.
 */
package com.assaabloy.stg.aperio.pap.gui.util.component.panels;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU32;

import java.awt.event.KeyListener;

public class BoundedU32DurationPanel extends U32DurationPanel {
  private final ApCmdU32 minValue;
  private final ApCmdU32 maxValue;

  public BoundedU32DurationPanel(long minHours,
                                 long maxHours,
                                 ApCmdU32 minValue,
                                 ApCmdU32 maxValue,
                                 KeyListener keyListener) {
    super(minHours, maxHours, keyListener);
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  @Override
  @SuppressWarnings("WeakerAccess")
  public boolean hasValidTime() {
    // Field checks run first; the bounds then compare total seconds, e.g. 1 h 30 min gives 5400,
    // which must lie between minValue and maxValue.
    return super.hasValidTime() && isAboveMin() && isBelowMax();
  }

  private boolean isAboveMin() {
    return getDurationSeconds() >= minValue.longValue();
  }

  private boolean isBelowMax() {
    return getDurationSeconds() <= maxValue.longValue();
  }
}
