/*
 * Holds the ACU IP address and port of an IP hub as a single value-pair provider for label/value
 * display. Both getParts and getValuePairProviders yield that one provider, and getValuePairs
 * returns the address's own pairs. isUnknown is true only when the model equals the EMPTY
 * sentinel.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU16;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.apcmd.ApCmdU8;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class AcuIpAddressSettingsModel extends AbstractIpHubSettingModel {

  private static final long SERIAL_VERSION = 1L;
  private final ApCmdACUIPAddress acuIPAddress;
  /**
   * Sentinel with the unknown address, used by isUnknown; its text form is blank so nothing is shown
   * for it.
   */
  public static final AcuIpAddressSettingsModel EMPTY = new AcuIpAddressSettingsModel(ApCmdACUIPAddress.UNKNOWN) {
    @Override
    public String toString() {
      return "";
    }

    @Override
    List<ValuePairProvider> getValuePairProviders() {
      return super.getParts();
    }
  };

  /**
   * The array is cloned, so later changes to the caller's array do not reach the model; the
   * elements are shared.
   */
  public AcuIpAddressSettingsModel(ApCmdU8[] ipAddress, ApCmdU16 port) {
    this(new ApCmdACUIPAddress(new ApCmdIpAddress(ipAddress.clone()), port));
  }

  public AcuIpAddressSettingsModel(ApCmdACUIPAddress acuIPAddress) {
    this.acuIPAddress = acuIPAddress;
  }

  /**
   * A one-element immutable list; its only entry is the address.
   */
  List<ValuePairProvider> getParts() {
    return Collections.singletonList(acuIPAddress);
  }

  @Override
  public boolean isUnknown() {
    return EMPTY.equals(this);
  }

  public ApCmdACUIPAddress getAcuIPAddress() {
    return acuIPAddress;
  }

  /**
   * Copies into a new list, so callers can change the result without touching the list the address
   * returned.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    List<ValuePair> list = new ArrayList<>();
    list.addAll(acuIPAddress.getValuePairs());
    return list;
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  @Override
  List<ValuePairProvider> getValuePairProviders() {
    return getParts();
  }
}
