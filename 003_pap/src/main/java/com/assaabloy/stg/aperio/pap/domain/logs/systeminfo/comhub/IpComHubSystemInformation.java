package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

/**
 * Hub report whose flavour-specific part is the network settings block.
 */
public class IpComHubSystemInformation extends ComHubSystemInformation {

  public IpComHubSystemInformation(ComHub comHub) {
    super(comHub);
  }

  @Override
  void appendFlavourSpecificInformation(PapStringBuilder sb) {
    appendNetworkSettings(sb);
    appendDhcpSettings(sb);
    // The cipher suites and minimum version are shown only while TLS is on.
    if (isPresent(LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE)
        && ((ApCmdTlsEnable) get(LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE)).isTlsEnabled().isTrue()) {
      appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST);
      appendPresentableSectionIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION);
    }
  }

  private void appendNetworkSettings(PapStringBuilder sb) {
    appendHeadLine(sb, "ip.hub.wizard.network.settings");

    // Each network line is written only if the hub reported that parameter, so a partial set still
    // prints in this fixed order. While DHCP is on, the address is the one in the DHCP settings.
    if (!isDhcpEnabled()) {
      appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
    }
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_NET_MASK);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);

    sb.addBlankLine();
  }

  /**
   * The address, mask and gateway the hub got from DHCP are shown only while DHCP is on.
   */
  private void appendDhcpSettings(PapStringBuilder sb) {
    if (isPresent(LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)) {
      appendHeadLine(sb, "ip.hub.wizard.dhcp.network.settings");
      appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE);
      if (isDhcpEnabled()) {
        appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS);
        appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK);
        appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY);
      }
      sb.addBlankLine();
    }
  }

  private boolean isDhcpEnabled() {
    return isPresent(LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)
        && ((ApCmdEnableDhcp) get(LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)).getDhcpEnabled().isTrue();
  }
}
