/*
 * Report variant for IP hubs that fills the base report's channel-table slot with network
 * settings: static addresses, DHCP settings, TLS mode, cipher suites and minimum TLS version. Its
 * helpers share names with private methods of DeviceInfoReport, but because those are private
 * nothing is replaced. Render still writes the base production-date, radio-version and remote-open
 * sections outside this slot. The device passed in must be an IPComHub, because the TLS helpers
 * cast it.
 */
package com.assaabloy.stg.aperio.pap.domain.logs.wizardreport;

import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.util.PapStringBuilder;
import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;

public class IpHubReport extends DeviceInfoReport {

    public IpHubReport(ComHub device) {
        super(device);
    }

    /**
     * The order of these calls is the order of the network subsections, and each call resolves to
     * this class's own private helper.
     */
    @Override
    void writeChannelTable(PapStringBuilder sb) {
        addProductionDate(sb);
        addRemoteOpenCommand(sb);
        addRadioVersionIfSupported(sb);
        addRadioVersions(sb);
        addRemoteOpen(sb);
    }

    @Override
    protected void writeExtra(PapStringBuilder sb) {

    }

    @Override
    protected void onConfigured(PapStringBuilder sb, ComHub device) {

    }

    /**
     * Writes the static network block. The IP address record is left out when hasEacFlashParam is
     * true, which means DHCP is enabled. The TLS-enable record is written only for RF interface
     * versions at least APCMD_VERSION_61.
     */
    private void addProductionDate(final PapStringBuilder sb) {
        writeTitledLine(sb, "ip.hub.wizard.network.settings");

        if(!hasEacFlashParam()) {
            writeRecord(sb, ParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ApCmdIpAddress.getKey());
        }
        writeRecord(sb, ParamId.APCMD_PARAMID_CONF_NET_MASK, ApCmdNetworkMask.getKey());
        writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY, ApCmdDefaultGateway.getKey());
        if (getDevice().getRfIfcVersion().isAtLeast(ApCmdVersion.APCMD_VERSION_61)) {
            writeRecord(sb, ParamId.APCMD_PARAMID_CONF_TLS_ENABLE, ApCmdTlsEnable.getKey());
        }
        writeRecord(sb, ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, ApCmdACUIPAddress.getKey());
        sb.addBlankLine();
    }

    /**
     * True only when the DHCP-enable parameter has a value and its flag is true; hasValue is
     * checked first, so the cast runs only when a value exists.
     */
    private boolean hasEacFlashParam() {
        return (hasValue(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)
                && ((ApCmdEnableDhcp)getParam(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)).getDhcpEnabled().isTrue());
    }

    /**
     * Writes the hub's TLS-enable value as the TLS mode, but only when the RF interface version
     * supports the TLS cipher list feature.
     */
    private void addRadioVersionIfSupported(final  PapStringBuilder sb) {
        IpSettings ipHub =((IPComHub) getDevice());
        if (AperioFeature.TLS_CIPHER_LIST.isSupportedBy(ipHub.getRfIfcVersion())) {
            writeTitledLine(sb, "ip.hub.info.tls.mode");
            sb.appendTab();
            sb.appendValue(ipHub.getTlsEnable()).newLine();
            sb.addBlankLine();
        }
    }

    private void addRadioVersions(final PapStringBuilder sb)
    {
        IpSettings ipHub = ((IPComHub) getDevice());
        // Cipher suites are listed only when TLS is enabled and the list is not the UNSET value.
        if (ipHub.isTlsEnabled() && !ipHub.getTlsCipherList().equals(ApCmdTlsCipherList.UNSET)) {
            writeTitledLine(sb, "ip.hub.tls.cipher.suites");
            writeItems(sb, ipHub.getTlsCipherList());
            sb.addBlankLine();
        }
    }

    private void addRemoteOpen(final PapStringBuilder sb) {
        IpSettings ipHub = ((IPComHub) getDevice());
        // The minimum TLS version, read through getIpHubState, is shown only when TLS is enabled
        // and the value is not UNKNOWN.
        if (ipHub.isTlsEnabled() && ipHub.getIpHubState() != TlsMinVersion.UNKNOWN) {
            writeTitledLine(sb, "ip.hub.tls.min.version");
            sb.appendTab();
            sb.appendText(ipHub.getIpHubState().toString()).newLine();
            sb.addBlankLine();
        }
    }

    /**
     * Skipped when the DHCP-enable parameter has no value. With DHCP on, the enable flag is
     * followed by the DHCP address, mask and gateway records; otherwise only the flag is written.
     */
    private void addRemoteOpenCommand(PapStringBuilder sb) {
        if (hasValue(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)) {
            writeTitledLine(sb, "ip.hub.wizard.dhcp.network.settings");
            if (((ApCmdEnableDhcp)getParam(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)).getDhcpEnabled().isTrue()) {
                writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE, ApCmdEnableDhcp.getKey());
                writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS, ApCmdIpAddress.getKey());
                writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK, ApCmdNetworkMask.getKey());
                writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY, ApCmdDefaultGateway.getKey());
            } else {
                writeRecord(sb, ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE, ApCmdEnableDhcp.getKey());
            }

            sb.addBlankLine();
        }
    }
}
