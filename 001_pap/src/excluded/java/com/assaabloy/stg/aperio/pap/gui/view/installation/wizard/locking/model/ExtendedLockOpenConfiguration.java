package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.domain.device.OfflineLock;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdExtendedLockOpenTime;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import java.util.List;

/**
 * This class describes the locking configuration including the extended lock open time.
 */
public final class ExtendedLockOpenConfiguration extends LockingConfiguration {

  /**
   * Default locking. Locking default and jammed parameters
   */
  public static final ExtendedLockOpenConfiguration DEFAULT = new ExtendedLockOpenConfiguration(
      ApCmdParamLocking.DEFAULT, ApCmdExtendedLockOpenTime.DEFAULT,
      ApCmdJammedInd.getSelectedValues());

  private static final long serialVersionUID = 1L;
  /**
   * Kept as given; getMessages adds its messages only while it is not satisfied.
   */
  private final ApCmdExtendedLockOpenTime extendedLockOpenTime;

  private ExtendedLockOpenConfiguration(ApCmdParamLocking apCmdParamLocking,
      ApCmdExtendedLockOpenTime extendedLockOpenTime, ApCmdJammedInd... buzzers
  ) {

    super(apCmdParamLocking, buzzers);
    this.extendedLockOpenTime = extendedLockOpenTime;
  }

  /**
   * Converts a domain lock into an extended lock open configuration.
   *
   * @param openLock
   *          the information about the lock, must hold the locking parameters and the extended
   *          lock open time.
   * @return the configuration for the device
   */
  public static ExtendedLockOpenConfiguration fromDomain(OfflineLock openLock) {
    // Both values are checked before any get below, so a lock missing either one throws
    // ApplicationException instead of failing on an empty Optional.
    requireConfigured(openLock.getParamLocking());
    requireConfigured(openLock.getExtendedLockOpenTime());

    return new ExtendedLockOpenConfiguration(openLock.getParamLocking().get(),
        openLock.getExtendedLockOpenTime().get(),
        indicatorsFor(openLock, openLock.getParamLocking().get()));
  }

  /**
   * Creates Extended Lock Time configuration with default jammed indicators.
   */
  public static ExtendedLockOpenConfiguration of(ApCmdParamLocking apCmdParamLocking,
      ApCmdExtendedLockOpenTime extendedLockOpenTime
  ) {
    return of(apCmdParamLocking, extendedLockOpenTime, ApCmdJammedInd.getSelectedValues());
  }

  /**
   * Creates Extended Lock Time configuration with explicit jammed indicators.
   */
  public static ExtendedLockOpenConfiguration of(ApCmdParamLocking apCmdParamLocking,
      ApCmdExtendedLockOpenTime extendedLockOpenTime, ApCmdJammedInd... indicationMode
  ) {
    // The varargs array goes to the base constructor, which clones it.
    return new ExtendedLockOpenConfiguration(apCmdParamLocking, extendedLockOpenTime,
        indicationMode);
  }

  /**
   * Returns the extended lock open time for the lock.
   *
   * @return the extended lock open time
   */
  public ApCmdExtendedLockOpenTime getExtendedLockOpenTime() {
    return extendedLockOpenTime;
  }

  /**
   * Obtains the messages for the locking configuration.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    // The list returned by locking is extended in place below, so getMessages on locking must hand
    // back a list that can be modified.
    List<ValuePair> messages = locking.getValuePairs();

    // The extended time's messages are added only while it is not satisfied.
    if (!extendedLockOpenTime.isUnknown()) {
      messages.addAll(extendedLockOpenTime.getValuePairs());
    }

    return messages;
  }
}
