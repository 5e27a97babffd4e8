/*
 * IP hub network settings made of an IP address, a network mask and a default gateway.
 * getValuePairProviders yields the three parts in the order address, mask, gateway. getValuePairs
 * builds the display pairs differently: the address is shown under a DHCP address label through an
 * inline provider, followed by the mask's and gateway's own pairs. isUnknown is true only on
 * equality with EMPTY.
 */
package com.assaabloy.stg.aperio.pap.gui.view.installation.wizard.iphub.settings.model;

import com.assaabloy.stg.aperio.pap.gui.util.ValuePair;
import com.assaabloy.stg.aperio.pap.gui.util.ValuePairProvider;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DhcpNetworkSettingsModel extends AbstractIpHubSettingModel {


  /**
   * Sentinel of unknown IP, mask and gateway; equality with it means nothing
   * was configured.
   */
  public static final DhcpNetworkSettingsModel EMPTY = new DhcpNetworkSettingsModel(ApCmdIpAddress.UNKNOWN, ApCmdNetworkMask.UNKNOWN, ApCmdDefaultGateway.UNKNOWN) {
    @Override
    public String toString() {
      return "";
    }

    @Override
    List<ValuePairProvider> getValuePairProviders() {
      return super.getParts();
    }
  };
  private static final long SERIAL_VERSION = 1L;
  private final ApCmdNetworkMask networkMask;
  private final ApCmdDefaultGateway defaultGateway;
  private final ApCmdIpAddress ipAddress;

  /**
   * No nulls are checked here; a null part fails only later, in getValuePairs or when the parts
   * are used.
   */
  public DhcpNetworkSettingsModel(ApCmdIpAddress ipAddress, ApCmdNetworkMask networkMask, ApCmdDefaultGateway defaultGateway) {
    this.ipAddress = ipAddress;
    this.networkMask = networkMask;
    this.defaultGateway = defaultGateway;
  }

  @Override
  public boolean isUnknown() {
    return EMPTY.equals(this);
  }

  /**
   * Order is address, mask, gateway, read through the getters; the list is fixed-size.
   */
  List<ValuePairProvider> getParts() {
    return Arrays.asList(getIpAddress(), getNetworkMask(), getDefaultGateway());
  }

  public ApCmdNetworkMask getNetworkMask() {
    return networkMask;
  }

  public ApCmdDefaultGateway getDefaultGateway() {
    return defaultGateway;
  }

  public ApCmdIpAddress getIpAddress() {
    return ipAddress;
  }

  /**
   * The address's own pairs are not used: the first entry is one pair with the DHCP label. For
   * example, if the mask gives one pair and the gateway gives one, the result holds three pairs,
   * with the address first.
   */
  @Override
  public List<ValuePair> getValuePairs() {
    List<ValuePair> list = new ArrayList<>(dhcpAddressEntry().getValuePairs());
    list.addAll(networkMask.getValuePairs());
    list.addAll(defaultGateway.getValuePairs());
    return list;
  }

  /**
   * A new anonymous group is made on every call; it never reports unknown, so the address line is
   * always shown.
   */
  private ValuePairProvider dhcpAddressEntry() {
    return new ValuePairProvider() {
      @Override
      public List<ValuePair> getValuePairs() {
        // The value is the address's toString, shown under a fixed label key.
        return Collections.singletonList(new ValuePair("ip.hub.configure.dhcp.address.panel.field", DhcpNetworkSettingsModel.this.ipAddress.toString()));
      }

      @Override
      public boolean isUnknown() {
        return false;
      }
    };
  }

  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
  }

  @Override
  List<ValuePairProvider> getValuePairProviders() {
    return getParts();
  }
}
