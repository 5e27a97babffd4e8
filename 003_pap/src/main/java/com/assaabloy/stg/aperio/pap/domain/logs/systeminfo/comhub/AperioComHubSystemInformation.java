/*
 * Adds the EAC settings section to the shared com-hub report; the base report builder calls this
 * hook after the remote-open section and before the Wiegand keypad section.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;

public class AperioComHubSystemInformation extends ComHubSystemInformation {

  public AperioComHubSystemInformation(ComHub comHub) {
    super(comHub);
  }

  @Override
  void appendFlavourSpecificInformation(PapStringBuilder sb) {
    appendEacSettings(sb);
  }

  private void appendEacSettings(PapStringBuilder sb) {
    appendHeadLine(sb, "wizard.page.eac-settings");

    // Each line is written only if the hub reported that parameter, so the heading and trailing
    // blank line appear even when none of the three exist.
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, "addressing.mode.eac-addressing-mode");
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_DIP_SWITCH_VALUE, "eac-address.dip.switch.value");
    appendWithTitleIfParameterExists(sb, LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, "eac-address");

    sb.addBlankLine();
  }
}
