/*
 * Supplies the IP-specific parts of the shared COM hub system information retrieval. It creates IP
 * hub information for the session's device and reads its network and TLS settings into it. The
 * static address, mask, gateway, ACU address and TLS enable flag are always read. The DHCP and TLS
 * cipher settings are read only when the device reports the matching Aperio feature. Each read
 * goes through the inherited retrieve helper with a parameter id and a value factory.
 */
package com.assaabloy.stg.aperio.pap.service.operations.systeminformation;

import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.ComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.domain.logs.systeminfo.comhub.IpComHubSystemInformation;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;

abstract class AbstractRetrieveIpComHubSystemInformationOperation
    extends RetrieveCommonComHubSystemInformationOperation {

    @Override
    ComHubSystemInformation createComHubDeviceSystemInformation() {
        return new IpComHubSystemInformation(getDeviceSession().getDevice());
    }

    @Override
    void retrieveFlavourSpecificInformation(
        final ComHubSystemInformation systemInfo
    ) throws ServiceException {
        // These five reads run on every IP hub, in this order, before any feature check.
        retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS, ApCmdIpAddress::new);
        retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_NET_MASK, ApCmdNetworkMask::new);
        retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY, ApCmdDefaultGateway::new);
        retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS, ApCmdACUIPAddress::new);
        retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE, ApCmdTlsEnable::new);
        // The address, mask and gateway the hub got from DHCP take the static settings' types.
        if (isAperioFeatureSupported(AperioFeature.IP_HUB_DHCP_ENABLE)) {
            // The DHCP enable flag and the three DHCP-assigned values share one feature check, so
            // either all four are read or none.
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_DHCP_ENABLE, ApCmdEnableDhcp::new);
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS, ApCmdIpAddress::new);
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK, ApCmdNetworkMask::new);
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY, ApCmdDefaultGateway::new);
        }
        // The cipher list and minimum TLS version share one feature flag, so either both are read
        // or neither.
        if (isAperioFeatureSupported(AperioFeature.TLS_CIPHER_LIST)) {
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST, ApCmdTlsCipherList::new);
            // Unlike the other reads, the minimum version uses a static read method as its factory
            // rather than a constructor.
            retrieve(systemInfo, LegacyParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION, TlsMinVersion::read);
        }
    }

}
