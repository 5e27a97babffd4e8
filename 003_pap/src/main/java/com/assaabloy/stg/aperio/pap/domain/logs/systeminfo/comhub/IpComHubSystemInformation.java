package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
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
  }

  private void appendNetworkSettings(PapStringBuilder sb) {
    appendHeadLine(sb, "ip.hub.wizard.network.settings");

    // Each network line is written only if the hub reported that parameter, so a partial set still
    // prints in this fixed order.
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_NET_MASK);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE);
    appendPresentableLineIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS);

    sb.addBlankLine();
  }
}
