package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.locking.model;

import com.assaabloy.stg.aperio.pap.util.UnknownInterface;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdJammedInd;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.domain.device.ExtendedDeviceInfo;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamLocking;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdMainConfigInfo;

import java.util.Optional;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base class for representing the locking configuration.
 */
public abstract class LockingConfiguration implements ValuePairProvider {

  /**
   * Shared with subclasses so they can build their messages from the locking parameters directly.
   */
  final ApCmdParamLocking locking;
  private final ApCmdJammedInd[] indicators;

  LockingConfiguration(ApCmdParamLocking locking, ApCmdJammedInd[] buzzers) {
    this.locking = locking;
    // The array is cloned here and again in the getter, so callers can never change the stored
    // indicators.
    this.indicators = buzzers.clone();
  }

  /**
   * Requires the condition to be present and not satisfied, throws otherwise.
   *
   * @param condition
   *          the condition to check.
   */
  static <U extends UnknownInterface> void requireConfigured(Optional<U> condition) {
    // An absent value and a satisfied one are both rejected, so the value must be present and not
    // satisfied for a configuration to count as known.
    if (!condition.isPresent() || condition.get().isUnknown()) {
      throw new ApplicationException("no known configuration in device",
          "service-exception.retrieving-configuration-failed");
    }
  }

  /**
   * Checks if the device configuration has a buzzer. A device known to have no buzzer only gets
   * the indication mode of its locking parameters.
   *
   * @param device
   *          the device to examine
   * @param locking
   *          the described locking parameters for the device
   * @return the valid indicators, either one or all
   */
  static ApCmdJammedInd[] indicatorsFor(ExtendedDeviceInfo device, ApCmdParamLocking locking) {
    Optional<ApCmdMainConfigInfo> maybeConfig = device.getMainConfigInfo();
    // Without main config info the device is treated as having a buzzer and gets all indicators;
    // only a config that lacks the BUZZER feature narrows them.
    boolean withoutBuzzer = maybeConfig.isPresent()
        && !maybeConfig.get().getMainFeatures().contains(ApCmdFeature.BUZZER);

    return withoutBuzzer ? ApCmdJammedInd.fromCode(locking.getLockJammedIndicationMode())
        : ApCmdJammedInd.getSelectedValues();
  }

  public ApCmdParamLocking getLocking() {
    return locking;
  }

  public ApCmdJammedInd[] getIndicators() {
    return indicators.clone();
  }

  @Override
  public boolean equals(Object obj) {
    // Reflection compares every field, including the indicators array and subclass fields, so a
    // new field becomes part of equality.
    return EqualsBuilder.reflectionEquals(this, obj);
  }

  @Override
  public int hashCode() {
    return HashCodeBuilder.reflectionHashCode(this);
  }

  @Override
  public boolean isUnknown() {
    // Always false, so a locking configuration is never treated as already satisfied.
    return false;
  }
}
