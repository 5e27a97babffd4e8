/*
 * Builds the IP part of a hub's system information as a SystemInfoStep. createReport wraps the
 * session's device in an IpHubReport, and fillReport adds parameters to it by id, datagram
 * constructor or factory, and report key. Five static settings are always added. The DHCP and TLS
 * cipher settings follow only when the device's RF interface version supports those features. For
 * the TLS cipher feature, the step also stores the cipher list and minimum version on the device
 * itself.
 */
package com.assaabloy.stg.aperio.pap.service.config;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.domain.device.IpSettings;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.report.DeviceInfoReport;
import com.assaabloy.stg.aperio.pap.domain.logs.wizardreport.IpHubReport;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
/**
 * Reports the IP settings of a hub; the session must be a ComHubSession, and its device must be
 * an IpSettings when the cipher list is supported.
 */
abstract class AbstractIpConfig extends SystemInfoStep {

    @Override
    DeviceInfoReport createReport() {
        return new IpHubReport(((ComHubSession) getSession()).getDevice());
    }

    @Override
    void fillReport(DeviceInfoReport report) {
        // The static address, mask, gateway, ACU address and TLS flag come first, in this order,
        // for every device.
        addParameter(report, ParamId.APCMD_PARAMID_CONF_IP_ADDRESS,
                ApCmdIpAddress::new, ApCmdIpAddress.getKey());
        addParameter(report, ParamId.APCMD_PARAMID_CONF_NET_MASK,
                ApCmdNetworkMask::new, ApCmdNetworkMask.getKey());
        addParameter(report, ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY,
                ApCmdDefaultGateway::new, ApCmdDefaultGateway.getKey());
        addParameter(report, ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS,
                ApCmdACUIPAddress::new, ApCmdACUIPAddress.getKey());
        addParameter(report, ParamId.APCMD_PARAMID_CONF_TLS_ENABLE,
                ApCmdTlsEnable::new, ApCmdTlsEnable.getKey());

        // The DHCP values reuse the datagram types and keys of the static address, mask and
        // gateway; only the parameter ids differ, for example APCMD_PARAMID_CONF_DHCP_ADDRESS
        // instead of APCMD_PARAMID_CONF_IP_ADDRESS.
        if (AperioFeature.IP_HUB_DHCP_ENABLE.isSupportedBy(((ComHubSession) getSession()).getDevice().getRfIfcVersion())) {
            addParameter(report, ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE,
                    ApCmdEnableDhcp::new, ApCmdEnableDhcp.getKey());
            addParameter(report, ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS,
                    ApCmdIpAddress::new, ApCmdIpAddress.getKey());
            addParameter(report, ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK,
                    ApCmdNetworkMask::new, ApCmdNetworkMask.getKey());
            addParameter(report, ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY,
                    ApCmdDefaultGateway::new, ApCmdDefaultGateway.getKey());
        }

        // The version is read again from the session's device, so each feature check stands alone:
        // a device that supports one feature but not the other gets only that block.
        if (AperioFeature.TLS_CIPHER_LIST.isSupportedBy(((ComHubSession) getSession()).getDevice().getRfIfcVersion())) {
            addParameter(report, ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST,
                    ApCmdTlsCipherList::new, ApCmdTlsCipherList.getKey());
            // After both are added, the raw values are fetched again with getParameterValue and
            // rebuilt with the same constructor and factory, and these new objects are what the
            // device receives.
            addParameter(report, ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION,
                    TlsMinVersion::read,
                    TlsMinVersion.getKey());

            ((IpSettings) ((ComHubSession) getSession()).getDevice()).setTlsCipherList(
                    new ApCmdTlsCipherList(((ComHubSession) getSession()).getParameterValue(ParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST)));
            ((IpSettings) ((ComHubSession) getSession()).getDevice()).setTlsMinVersion(TlsMinVersion
                    .read(((ComHubSession) getSession()).getParameterValue(ParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION)));
        }
    }
}
