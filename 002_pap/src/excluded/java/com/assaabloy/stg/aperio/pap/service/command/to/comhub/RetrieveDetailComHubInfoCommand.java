/*
 * Reads a communication hub's configuration and identity back from the device and stores them on
 * the hub's domain object. runOnLock first runs the shared detail retrieval from the superclass.
 * It then replaces the session's device with a CommunicationHub built from it and derives a
 * transformed session whose getDevice returns that hub; all later reads go through this session.
 * Each retrieve step reads one parameter and sets it on the hub, with firmware features, hub
 * capabilities or IP-hub type deciding whether the read happens. Some failures are logged and
 * skipped, while others become a HandledException that ends the whole sequence.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.common.exception.CommandException;
import com.assaabloy.stg.aperio.pap.common.exception.FirmwareException;
import com.assaabloy.stg.aperio.pap.common.exception.HandledException;
import com.assaabloy.stg.aperio.pap.domain.firmware.pcb.PcbIdConverter;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHub;
import com.assaabloy.stg.aperio.pap.domain.lock.CommunicationHubFactory;
import com.assaabloy.stg.aperio.pap.domain.lock.Controller;
import com.assaabloy.stg.aperio.pap.util.ComHubUtils;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareAADPMessageSelection;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHwVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareImage;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdEnableDhcp;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.ParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.session.ComHubService;
import com.assaabloy.stg.aperio.pap.service.session.SessionTransformer;
import com.assaabloy.stg.aperio.pap.service.command.to.both.AbstractRetrieveDeviceDetailsCommand;

import org.tinylog.Logger;

public class RetrieveDetailComHubInfoCommand extends AbstractRetrieveDeviceDetailsCommand {
    private static final long serialVersionUID = -867136765240999844L;
    /**
     * Created with the command; runOnLock calls it once to derive the hub-typed session.
     */
    private final SessionTransformer deviceSessionTransformer = new SessionTransformer();
    /**
     * Assigned only in runOnLock, so it stays null until the transform step has run; getComHub and
     * retrieveEacAddress both read it.
     */
    private ComHubService transformedComHubSession;

    @Override
    public void runOnLock(final ComHubService session) {
        // The superclass retrieval runs on the original session and device, before the device
        // object is replaced.
        super.runOnLock(session);
        // The device is replaced before transforming, because the transformed session's getDevice
        // must yield the CommunicationHub used in every step below.
        session.setDevice(CommunicationHubFactory.create(session.getDevice()));
        transformedComHubSession = deviceSessionTransformer.transform(session);
        final CommunicationHub device = transformedComHubSession.getDevice();
        Logger.debug(() -> "Updating local hub device info for: " + device);

        // Whether the firmware supports the RFIF version query is decided here and handed to the
        // inherited retrieveRfifVersion.
        boolean hasRfifVersion = device.getFirmwareValidator().supports(FirmwareVersion.APCMD_VERSION_GLU_RFIF_VER);
        retrieveRfifVersion(transformedComHubSession, hasRfifVersion);
        // MAC address, status and physical location are copied straight from the session, with no
        // feature check and no exception handling.
        device.setMacAddress(transformedComHubSession.getMacAddress());
        device.setStatus(transformedComHubSession.getStatus());
        device.setPhysicalLocation(transformedComHubSession.getPhysicalLocation());
        // Order matters where a step throws. For example, a HandledException from
        // retrieveMaxAssociatedDevices ends the run before the hardware version, network settings
        // and final RFIF read.
        retrieveEacAddress(transformedComHubSession);
        retrieveRemoteOpen(transformedComHubSession);
        retrieveRemoteUnlockTtl(transformedComHubSession);
        retrieveWiegandKeypad(transformedComHubSession);
        retrieveUidByteOrder(transformedComHubSession);
        retrieveAadpMessageSelection(transformedComHubSession);
        retrieveMaxAssociatedDevices(transformedComHubSession);
        retrieveHwVersion(transformedComHubSession, device);

        // Network settings are read only for IP hubs, and are stored on the controller that
        // ComHubUtils.getIpController returns.
        if (ComHubUtils.isIpHub(device)) {
            setNetworkConfig(transformedComHubSession, ComHubUtils.getIpController(device));
        }

        // Reached only when every earlier step has finished without an exception escaping.
        transformedComHubSession.readRfifVersion();
    }

    @Override
    public String getName() {
        return "text.empty";
    }

    private void retrieveMaxAssociatedDevices(final ComHubService session) {
        final CommunicationHub device = session.getDevice();
        // Without this firmware feature the read is skipped and nothing is logged.
        if (FirmwareFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupported(device.getFirmwareValidator())) {
            try {
                Logger.debug(() -> "Retrieving max number of associated devices");
                device.setFwVersion(session.readParam(ParamId.APCMD_PARAMID_MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES).getValue());
            } catch (FirmwareException e) {
                Logger.debug(e, "Failed to retrieve max number of associated devices");
                throw new HandledException("Failed to retrieve parameter", "handled-exception.retrieve-parameter-failed");
            }
        }
    }

    private void setNetworkConfig(final ComHubService session, final Controller ipHub) {
        // The five base settings are always read for an IP hub. Each raw read result is wrapped in
        // its typed datagram before it is set on the controller. Nothing is caught here, so one
        // failed read ends the run.
        ipHub.setIpAddress(new ApCmdIpAddress(session.readParam(ParamId.APCMD_PARAMID_CONF_IP_ADDRESS)));
        ipHub.setNetworkMask(new ApCmdNetworkMask(session.readParam(ParamId.APCMD_PARAMID_CONF_NET_MASK)));
        ipHub.setDefaultGateway(new ApCmdDefaultGateway(session.readParam(ParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY)));
        ipHub.setAcuIpAddress(new ApCmdACUIPAddress(session.readParam(ParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS)));
        ipHub.setTlsEnable(new ApCmdTlsEnable(session.readParam(ParamId.APCMD_PARAMID_CONF_TLS_ENABLE)));
        // The four DHCP values are read only when the firmware supports the DHCP-enable feature.
        // Otherwise the controller's DHCP fields are left untouched.
        if (FirmwareFeature.IP_HUB_DHCP_ENABLE.isSupported(ipHub.getFirmwareValidator())) {
            ipHub.setEnableDhcp(new ApCmdEnableDhcp(session.readParam(ParamId.APCMD_PARAMID_CONF_DHCP_ENABLE)));
            ipHub.setDhcpAddress(new ApCmdIpAddress(session.readParam(ParamId.APCMD_PARAMID_CONF_DHCP_ADDRESS)));
            ipHub.setDhcpNetworkMask(new ApCmdNetworkMask(session.readParam(ParamId.APCMD_PARAMID_CONF_DHCP_NET_MASK)));
            ipHub.setDhcpDefaultGateway(new ApCmdDefaultGateway(session.readParam(ParamId.APCMD_PARAMID_CONF_DHCP_DEFAULT_GATEWAY)));
        }
    }

    private void retrieveRemoteOpen(final ComHubService session) {
        try {
            session.getDevice().setRemoteOpen(new ApCmdRemoteOpen(session.readParam(ParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)));
        } catch (CommandException e) {
            Logger.info(e, "Hub does not seem to support remote open");
        }
    }

    private void retrieveRemoteUnlockTtl(final ComHubService session) {
        try {
            session.getDevice().setRemoteUnlockTtl(new ApCmdParamIdRemoteUnlockTimeToLive(session.readParam(ParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)));
        } catch (CommandException e) {
            Logger.info(e, "Hub does not seem to support remote unlock TTL");
        }
    }

    private void retrieveWiegandKeypad(final ComHubService session) {
        final CommunicationHub adHub = session.getDevice();
        // Only hubs that advertise the keypad capability are queried. A CommandException from
        // those hubs is logged and ignored.
        if (supportsWiegand(adHub)) {
            try {
                adHub.setWiegandKeypad(new ApCmdWiegandKeypad(session.readParam(ParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD)));
            } catch (CommandException e) {
                Logger.info(e, "Wiegand hub does not seem to support PIN over Wiegand");
            }
        }
    }

    private void retrieveUidByteOrder(final ComHubService session) {
        final CommunicationHub device = session.getDevice();
        // Without the feature only a trace line is logged. A failing read is not caught and ends
        // the run.
        if (FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupported(device.getFirmwareValidator())) {
            device.setUidReverseByteOrder(new ApCmdConfMifareUidReverseByteOrder(session.readParam(ParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER)));
        }  else {
            Logger.trace(() -> "Hub does not support uid reverse byte order");
        }
    }

    private void retrieveAadpMessageSelection(final ComHubService session) {
        final CommunicationHub device = session.getDevice();
        // IP hubs skip this read silently. Other hubs read it only when the firmware accepts the
        // UID_REVERSE_BYTE_ORDER feature.
        if (!ComHubUtils.isIpHub(device)) {
            if(FirmwareFeature.UID_REVERSE_BYTE_ORDER.isSupported(device.getFirmwareValidator())) {
                device.setAadpMessageSelection(new ApCmdConfMifareAADPMessageSelection(session.readParam(ParamId.APCMD_PARAMID_CONF_MIFARE_AADP_MESSAGE_SELECTION)));
            } else {
                Logger.trace(() -> "Hub does not support Mifare AADP Message Selection");
            }
        }
    }

    private void retrieveHwVersion(ComHubService session, CommunicationHub device) {
        try {
            Logger.debug(() -> "Retrieving main hardware version");
            // The hardware version is stored on the device under its own ParamId and also supplies
            // the PCB id used to derive firmware info.
            final ApCmdHwVersion hwVersion = new ApCmdHwVersion(session.readParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION));
            device.setParam(ParamId.APCMD_PARAMID_INFO_MAIN_HW_VERSION, hwVersion);
            final FirmwareImage pcbId = hwVersion.getPcbId();
            // An undefined PCB id leaves firmware info unset and only logs an error; the run still
            // continues to the network and RFIF steps.
            if (FirmwareImage.PCB_ID_UNDEFINED != pcbId) {
                device.setFirmwareInfo(PcbIdConverter.convert(pcbId));
            } else {
                Logger.error(() -> "The hardware version pcbId is undefined - firmware upgrade of this device will not be possible");
            }
        } catch (FirmwareException e) {
            Logger.debug(e, "Failed to retrieve main hardware version");
            throw new HandledException("Failed to retrieve parameter", "handled-exception.retrieve-parameter-failed");

        }
    }

    private void retrieveEacAddress(ComHubService session) {
        final CommunicationHub device = session.getDevice();
        // Done for non-IP hubs only. The read goes through the transformedComHubSession field,
        // which runOnLock also passes in as the parameter.
        if (!ComHubUtils.isIpHub(device)) {
            device.setEacAddress(new ComHubEacAddress(transformedComHubSession.readParam(ParamId.APCMD_PARAMID_CONF_EAC_ADDRESS)));
        }
    }

    private boolean supportsWiegand(final CommunicationHub adHub) {
        return adHub.supportsCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    public CommunicationHub getComHub() {
        // Throws NullPointerException if runOnLock has not yet set the transformed session.
        return transformedComHubSession.getDevice();
    }
}
