/*
 * Report variant whose channel-table slot holds the EAC settings: a titled block with the
 * addressing mode, DIP switch value and EAC address parameters, followed by a blank line.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.wizardreport;

import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

public class EacSettingsReport extends DeviceInfoReport {
    public EacSettingsReport(ComHub device) {
        super(device);
    }

    /**
     * Fills the base report's channel-table slot with the EAC settings block.
     */
    @Override
    void writeChannelTable(PapStringBuilder sb) {
        addProductionDate(sb);
    }

    /**
     * Both hooks write nothing in this report.
     */
    @Override
    protected void writeExtra(PapStringBuilder sb) {

    }

    @Override
    protected void onConfigured(PapStringBuilder sb, ComHub device) {

    }

    /**
     * The base class's addProductionDate is private, so this method does not override it, and
     * render still writes the base production-date section separately.
     */
    private void addProductionDate(PapStringBuilder sb) {
        writeTitledLine(sb, "wizard.page.eac-settings");
        writeParam(sb,ParamId.APCMD_PARAMID_CONF_EAC_ADDRESSING_MODE, "addressing.mode.eac-addressing-mode");
        writeParam(sb,ParamId.APCMD_PARAMID_DIP_SWITCH_VALUE, "eac-address.dip.switch.value");
        writeParam(sb,ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS, "eac-address");
        sb.addBlankLine();
    }
}
