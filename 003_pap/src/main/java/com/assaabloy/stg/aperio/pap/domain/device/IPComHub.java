/*
 * Extends a ComHub with the network settings of an IP-connected hub: IP address, network mask,
 * gateway, ACU address, DHCP, TLS switch, cipher list and a TlsMinVersion value. These are plain
 * state that callers fill and read; only isTlsEnabled derives anything from them. It also narrows
 * ComHub behaviour. Pairing is capped lower on ADL-compatible firmware, and only IP hub firmware
 * files are accepted. Debug names get an "IP " prefix, and the hub gets its own system-information
 * operations and sessions started through startIpComHubSession.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.gui.util.FileExtension;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveIpComHubSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveIpComHubWizardSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.IpComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.SessionManager;
import com.assaabloy.stg.aperio.pap.service.session.security.AperioSecurityKeysWrapper;

import java.util.Collection;

public class IPComHub extends ComHub {

    /**
     * Cap on paired locks, used instead of ComHub's limit when the firmware is compatible with the
     * ADL protocol version.
     */
    private static final int MAX_NUMBER_OF_PAIRED_LOCKS_USING_ADL_PROTOCOL = 16;
    /**
     * Defaults until values are read from the hub: addresses UNKNOWN, TLS at default encryption,
     * DHCP disabled, cipher list unset.
     */
    private ApCmdIpAddress ipAddress = ApCmdIpAddress.UNKNOWN;
    private ApCmdNetworkMask networkMask = ApCmdNetworkMask.UNKNOWN;
    private ApCmdDefaultGateway defaultGateWay = ApCmdDefaultGateway.UNKNOWN;
    private ApCmdACUIPAddress acuIPAddress = ApCmdACUIPAddress.UNKNOWN;
    private ApCmdTlsEnable enableTls = ApCmdTlsEnable.DEFAULT_TLS_ENCRYPTION;
    private ApCmdEnableDhcp enableDhcp = ApCmdEnableDhcp.DISABLED;
    private ApCmdTlsCipherList tlsCipherList = ApCmdTlsCipherList.UNSET;
    private TlsMinVersion ipHubState = TlsMinVersion.UNKNOWN;

    /**
     * Field initializers run after super(comHub), so every IP setting starts at its default
     * regardless of the source hub and has to be set separately.
     */
    public IPComHub(final ComHub comHub) {
        super(comHub);
    }

    public ApCmdIpAddress getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(ApCmdIpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    public ApCmdNetworkMask getNetworkMask() {
        return networkMask;
    }

    public void setNetworkMask(ApCmdNetworkMask networkMask) {
        this.networkMask = networkMask;
    }

    public ApCmdDefaultGateway getDefaultGateWay() {
        return defaultGateWay;
    }

    public void setDefaultGateWay(ApCmdDefaultGateway defaultGateWay) {
        this.defaultGateWay = defaultGateWay;
    }

    public ApCmdACUIPAddress getAcuIPAddress() {
        return acuIPAddress;
    }

    public void setAcuIPAddress(ApCmdACUIPAddress acuIPAddress) {
        this.acuIPAddress = acuIPAddress;
    }

    public ApCmdTlsEnable getEnableTls() {
        return enableTls;
    }

    public ApCmdEnableDhcp getEnableDhcp() {
        return enableDhcp;
    }

    public void setEnableDhcp(ApCmdEnableDhcp enableDhcp) {
        this.enableDhcp = enableDhcp;
    }

    public void setEnableTls(ApCmdTlsEnable enableTls) {
        this.enableTls = enableTls;
    }

    public boolean isTlsEnabled() {
        // Delegates to the flag inside enableTls; passing null to setEnableTls makes this throw
        // NullPointerException.
        return enableTls.isTlsEnabled().isTrue();
    }

    public ApCmdTlsCipherList getTlsCipherList() {
        return tlsCipherList;
    }

    public void setTlsCipherList(ApCmdTlsCipherList tlsCipherList) {
        this.tlsCipherList = tlsCipherList;
    }

    public TlsMinVersion getIpHubState() {
        return ipHubState;
    }

    public void setIpHubState(TlsMinVersion ipHubState) {
        this.ipHubState = ipHubState;
    }

    @Override
    protected int getMaxAllowedNumberOfPairedDevices() {
        // With firmware compatible with APCMD_VERSION_25_ADL the limit is 16; otherwise whatever
        // ComHub returns.
        if (this.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_25_ADL)) {
            return MAX_NUMBER_OF_PAIRED_LOCKS_USING_ADL_PROTOCOL;
        }
        return super.getMaxAllowedNumberOfPairedDevices();
    }

    @Override
    public boolean isCompatibleWithFirmwareFile(final FileExtension fileExtension, final Collection<ApCmdFwMcuIdentifier> supportedMcuIds) {
        // supportedMcuIds is ignored here; the decision rests on the file extension alone.
        return FileExtension.IP_HUB_FIRMWARE == fileExtension;
    }

    @Override
    String getDebugName() {
        // Prefixes ComHub's debug name, which Device.toString prints.
        return "IP " + super.getDebugName();
    }

    @Override
    public RetrieveSystemInformationOperation<?, ComHubSession> createRetrieveSystemInformationOperation() {
        // Each call builds a new operation object.
        return new RetrieveIpComHubSystemInformationOperation();
    }

    @Override
    public RetrieveSystemInformationOperation<?, ComHubSession> createRetrieveWizardSystemInformationOperation() {
        return new RetrieveIpComHubWizardSystemInformationOperation();
    }

    @Override
    public IpComHubSession connect(SessionManager<?> sessionManager, AperioSecurityKeysWrapper customerKey, ListenerProxy listenerProxy) throws ServiceException {
        // The return type narrows to IpComHubSession, so callers holding an IPComHub get the IP
        // session type without a cast; disconnect is inherited unchanged.
        return sessionManager.startIpComHubSession(this, customerKey, listenerProxy);
    }
}
