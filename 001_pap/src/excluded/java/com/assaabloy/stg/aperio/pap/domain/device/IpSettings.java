/*
 * Holds the IP-side configuration of a ComHub: DHCP switch, primary and alternate address, mask
 * and gateway, an ApCmdACUIPAddress, TLS switch and cipher list, Ethernet MAC and a TlsMinVersion
 * state. Each field starts at a named default constant until a setter replaces it. Instances come
 * only from withDefaults, which builds on the ComHub copy constructor and then reapplies the
 * source's channel mask, state, interface version and power info. Overrides pick the paired-lock
 * limit from firmware capabilities, prefix the type name, and supply fresh step objects for the
 * command and close services. Both session factories and runService are routed through
 * session.startSession with this device.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.service.operations.systeminformation.RetrieveSystemInformationOperation;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSession;
import com.assaabloy.stg.aperio.pap.integration.usbradio.ListenerProxy;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature2;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEthMacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.domain.logs.export.ExportRequest;
import com.assaabloy.stg.aperio.pap.service.config.DipSwitchStep;
import com.assaabloy.stg.aperio.pap.service.config.OfflineConfigStep;
import com.assaabloy.stg.aperio.pap.service.logging.DeviceEventLogger;
import com.assaabloy.stg.aperio.pap.service.operation.CommandStep;
import com.assaabloy.stg.aperio.pap.service.pairing.AbstractSession;
import com.assaabloy.stg.aperio.pap.service.pairing.FirmwareLockService;
import com.assaabloy.stg.aperio.pap.service.securesession.LockSettings;

public class IpSettings extends ComHub {

    /**
     * Cap used only when the firmware lacks the capability-based limit but is compatible with
     * APCMD_VERSION_25_ADL.
     */
    private final static int LEGACY_DEVICE_LIMIT = 16;

    private ApCmdEnableDhcp enableDhcp = ApCmdEnableDhcp.DISABLED;
    /**
     * Alternate address set, kept apart from the primary ipAddress group below; both groups start
     * at the same default constants.
     */
    private ApCmdIpAddress altIpAddress =  ApCmdIpAddress.UNSPECIFIED;
    private ApCmdNetworkMask altNetworkMask = ApCmdNetworkMask.DEFAULT;
    private ApCmdDefaultGateway altDefaultGateway = ApCmdDefaultGateway.DEFAULT;

    private ApCmdIpAddress ipAddress = ApCmdIpAddress.UNSPECIFIED;
    private ApCmdNetworkMask networkMask = ApCmdNetworkMask.DEFAULT;
    private ApCmdDefaultGateway defaultGateway = ApCmdDefaultGateway.DEFAULT;
    private ApCmdACUIPAddress acuIpAddress = ApCmdACUIPAddress.DEFAULT;
    private ApCmdTlsEnable tlsEnable = ApCmdTlsEnable.ENABLED;

    private ApCmdEthMacAddress ethMacAddress = ApCmdEthMacAddress.UNSPECIFIED;
    private ApCmdTlsCipherList tlsCipherList = ApCmdTlsCipherList.UNSET;

    private TlsMinVersion ipHubState = TlsMinVersion.UNKNOWN;

    public static IpSettings withDefaults(ComHub copyParamsFrom) {
        // The copy constructor runs first; applyConfig then writes the source's channel mask,
        // state, RF interface version and power info onto the new instance. IP fields are not
        // copied and keep their declared defaults.
        IpSettings ipSettings = new IpSettings(copyParamsFrom);
        ComHub.applyConfig(ipSettings, copyParamsFrom.getChannelMask(), copyParamsFrom.getState(), copyParamsFrom.getRfIfcVersion(), copyParamsFrom.getPowerInfo());
        return ipSettings;
    }

    /**
     * Private, so withDefaults is the only way to build one from outside this class.
     */
    private IpSettings(ComHub source) {
        super(source);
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

    public ApCmdDefaultGateway getDefaultGateway() {
        return defaultGateway;
    }

    public void setDefaultGateway(ApCmdDefaultGateway defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public ApCmdACUIPAddress getAcuIpAddress() {
        return acuIpAddress;
    }

    public void setAcuIpAddress(ApCmdACUIPAddress acuIpAddress) {
        this.acuIpAddress = acuIpAddress;
    }

    public ApCmdEnableDhcp getEnableDhcp() {
        return enableDhcp;
    }

    /**
     * Reads the flag carried inside the ApCmdEnableDhcp value rather than comparing against a
     * constant.
     */
    public boolean isDhcpEnabled(){
        return enableDhcp.getDhcpEnabled().asBoolean();
    }

    public void setEnableDhcp(ApCmdEnableDhcp enableDhcp) {
        this.enableDhcp = enableDhcp;
    }

    public ApCmdIpAddress getAltIpAddress() {
        return altIpAddress;
    }

    public void setAltIpAddress(ApCmdIpAddress altIpAddress) {
        this.altIpAddress = altIpAddress;
    }

    public ApCmdNetworkMask getAltNetworkMask() {
        return altNetworkMask;
    }

    public void setAltNetworkMask(ApCmdNetworkMask altNetworkMask) {
        this.altNetworkMask = altNetworkMask;
    }

    public ApCmdDefaultGateway getAltDefaultGateway() {
        return altDefaultGateway;
    }

    public void setAltDefaultGateway(ApCmdDefaultGateway altDefaultGateway) {
        this.altDefaultGateway = altDefaultGateway;
    }

    public ApCmdTlsEnable getTlsEnable() {
        return tlsEnable;
    }

    public void setTlsEnable(ApCmdTlsEnable tlsEnable) {
        this.tlsEnable = tlsEnable;
    }

    public boolean isTlsEnabled() {
        return tlsEnable.getTlsEnabled().asBoolean();
    }

    public ApCmdEthMacAddress getEthMacAddress() {
        return ethMacAddress;
    }

    public void setEthMacAddress(ApCmdEthMacAddress ethMacAddress) {
        this.ethMacAddress = ethMacAddress;
    }

    @Override
    protected int getMaxPairedLocks() {
        // Checks run in order. Firmware that advertises MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES gets
        // the device's reported maximum, even if it is also compatible with APCMD_VERSION_25_ADL.
        // Otherwise compatible firmware gets 16, and any other version falls back to ComHub's
        // limit.
        if (AperioFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupportedBy(getRfIfcVersion())
                ) {
            return getDeviceCapabilities().getMaxAssociatedDevices();
        }

        if ( getRfIfcVersion().isCompatibleWith(FirmwareFeature2.APCMD_VERSION_25_ADL)) {
            return LEGACY_DEVICE_LIMIT;
        }

        return super.getMaxPairedLocks();
    }

    @Override
    String getTypeName() {
        // Prefixes the base ComHub name, so a base name N becomes "IP N".
        return "IP " + super.getTypeName();
    }

    @Override
    public RetrieveSystemInformationOperation<ComHub, ComHubSession> getCommandService() {
        // Each call returns a new DipSwitchStep, so no step object is shared between calls.
        return new DipSwitchStep();
    }

    @Override
    public RetrieveSystemInformationOperation<ComHub, ComHubSession> getCloseService() {
        // Likewise a new OfflineConfigStep on every call.
        return new OfflineConfigStep();
    }

    public DeviceEventLogger createDeviceLogger(ExportRequest exportRequest) {
        // The logger gets its own fresh command step from getCommandService.
        return new DeviceEventLogger(exportRequest, getCommandService());
    }

    public FirmwareLockService execute(AbstractSession<?> session, LockSettings lockSettings, ListenerProxy radioHub) {
        // Hands this device to the session to start. runService and createSession also return this
        // FirmwareLockService, which compiles only because it is a subtype of both ComHubSession
        // and DeviceSession.
        return session.startSession(this, lockSettings, radioHub);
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
    public ComHubSession runService(AbstractSession session, LockSettings lockSettings, ListenerProxy radioHub) {
        // Same path as createSession; the two differ only in declared return type.
        return execute(session, lockSettings, radioHub);
    }

    @Override
    public CommandStep createLogTask(ExportRequest exportRequest) {
        // Returns the DeviceEventLogger under the wider CommandStep type.
        return createDeviceLogger(exportRequest);
    }

    @Override
    public DeviceSession createSession(AbstractSession session, LockSettings lockSettings, ListenerProxy radioHub) {
        return execute(session, lockSettings, radioHub);
    }
}
