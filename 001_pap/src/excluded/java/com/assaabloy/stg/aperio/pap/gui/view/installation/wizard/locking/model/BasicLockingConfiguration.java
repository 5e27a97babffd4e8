package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import java.util.List;

/**
 * This class describes the basic locking configuration.
 */
public final class BasicLockingConfiguration extends LockingConfiguration {

  private static final long serialVersionUID = 1L;

  /**
   * Default locking. Locking default and jammed parameters
   */
  public static final BasicLockingConfiguration DEFAULT = new BasicLockingConfiguration(
          ApCmdParamLocking.DEFAULT, ApCmdJammedInd.getSelectedValues());

  private BasicLockingConfiguration(ApCmdParamLocking apCmdParamLocking,
                                    ApCmdJammedInd... indicationMode) {
    super(apCmdParamLocking, indicationMode);
  }

  /**
   * Converts a domain lock into a basic locking configuration.
   *
   * @param openLock
   *          the information about the lock, must hold the locking parameters.
   * @return the configuration for the device
   */
  public static BasicLockingConfiguration fromDomain(ExtendedDeviceInfo openLock) {
    requireConfigured(openLock.getParamLocking());
    // Safe to unwrap because requireConfigured throws when the parameters are absent or satisfied.
    ApCmdParamLocking basic = openLock.getParamLocking().get();

    // Any device info works here, since only its main config decides whether a single indicator or
    // all of them are offered.
    return new BasicLockingConfiguration(basic, indicatorsFor(openLock, basic));
  }

  /**
   * Creates a configuration with the passed in locking parameters and default jammed indicators.
   *
   * @param apCmdParamLocking the locking parameters
   * @return the configuration
   */
  public static BasicLockingConfiguration of(ApCmdParamLocking apCmdParamLocking) {
    return new BasicLockingConfiguration(apCmdParamLocking, ApCmdJammedInd.getSelectedValues());
  }

  /**
   * Creates a configuration with the passed in locking parameters and manual jammed indicators.
   *
   * @return the configuration
   */
  public static BasicLockingConfiguration of(ApCmdParamLocking apCmdParamLocking,
                                                         ApCmdJammedInd... indicationMode) {
    return new BasicLockingConfiguration(apCmdParamLocking, indicationMode);
  }

  /**
   * Obtains the messages for the locking configuration.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    // Only the locking parameters yield messages; this class has no other state.
    return locking.getValuePairs();
  }
}
