/*
 * Reads a hub's current configuration from the hub and stores it on a flavoured hub device object.
 * executeComHub first runs the inherited retrieval, then swaps a flavoured hub into the session
 * and converts the session into a flavoured one, which it keeps in a field. All later reads go
 * through that flavoured session: MAC address, status bits, physical location, EAC address, the
 * optional parameters, and the IP and TLS parameters when the hub is an IP hub. The paired locks
 * are updated last. Remote open and remote unlock TTL tolerate an unknown-command reply, while
 * Wiegand keypad and MIFARE UID byte order are read only when a capability flag or the RFIF
 * version allows them. getUpdatedComHub returns the result and only works after executeComHub has
 * run.
 */
package com.assaabloy.stg.aperio.pap.service.command.to.comhub;

import com.assaabloy.stg.aperio.pap.domain.device.ComHub;
import com.assaabloy.stg.aperio.pap.domain.device.ComHubFactory;
import com.assaabloy.stg.aperio.pap.domain.device.IPComHub;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.exception.service.UnknownCommandException;
import com.assaabloy.stg.aperio.pap.gui.util.DeviceHelper;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdConfMifareUidReverseByteOrder;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdParamIdRemoteUnlockTimeToLive;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdRemoteOpen;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ComHubEacAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdACUIPAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdDefaultGateway;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdIpAddress;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdNetworkMask;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsCipherList;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.ApCmdTlsEnable;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.iphub.TlsMinVersion;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.paramid.LegacyParamId;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.wiegandkeypad.ApCmdWiegandKeypad;
import com.assaabloy.stg.aperio.pap.service.command.to.both.AbstractRetrieveDeviceDetailsCommand;
import com.assaabloy.stg.aperio.pap.service.session.ComHubSession;
import com.assaabloy.stg.aperio.pap.service.session.DeviceSessionTransformer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RetrieveDetailComHubInfoCommand extends AbstractRetrieveDeviceDetailsCommand {

    private static final Log LOGGER = LogFactory.getLog(RetrieveDetailComHubInfoCommand.class);
    /**
     * A single transformer built per command instance and used once per executeComHub call to
     * produce the flavoured session.
     */
    private final transient DeviceSessionTransformer deviceSessionTransformer = new DeviceSessionTransformer();

    /**
     * Set only inside executeComHub and read by getUpdatedComHub, so it is null until the command
     * has executed. It is transient, so Java serialization leaves it out.
     */
    private transient ComHubSession transformedComHubSession;

    @Override
    public void executeComHub(ComHubSession comHubSession) throws ServiceException {
        super.executeComHub(comHubSession);

        // Replaces the session's device with a flavoured hub built from the current device, before
        // the session is transformed. Every later read and setter works on the device of the
        // transformed session, not on the original one.
        comHubSession.setComHub(ComHubFactory.createFlavouredComHub(comHubSession.getDevice()));
        transformedComHubSession = deviceSessionTransformer.toFlavouredComHubSession(comHubSession);
        ComHub comHub = transformedComHubSession.getDevice();
        LOGGER.debug("Updating local hub device info for: " + comHub);

        // The GLU RFIF compatibility is worked out once from the hub's RFIF version and passed to
        // the inherited method, which reads the parameters that depend on it.
        boolean isCompatibleWithGluRFIFVersion = comHub.getRfifVersion().isCompatibleWith(ApCmdRfIfcVersion.RfifVersion.APCMD_VERSION_GLU_RFIF_VER);
        updateGluRFIFVersionCompatibleComHubParameters(transformedComHubSession, isCompatibleWithGluRFIFVersion);
        comHub.setUhfMacAddress(transformedComHubSession.retrieveMacAddress());
        comHub.setStatusBits(transformedComHubSession.retrieveStatusBits());
        comHub.setPhysicalLocation(transformedComHubSession.retrievePhysicalLocation());
        // The raw value read for the EAC address parameter is wrapped in a ComHubEacAddress before
        // it is stored.
        comHub.setEacAddress(new ComHubEacAddress(transformedComHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_EAC_ADDRESS)));

        // Each optional retrieval below catches only its own expected case. Any other
        // ServiceException from a retrieve ends executeComHub at once, so the remaining reads and
        // the paired-lock update are skipped.
        retrieveRemoteOpenIfPossible(transformedComHubSession);
        retrieveRemoteUnlockTtlIfPossible(transformedComHubSession);
        retrieveWiegandKeypadIfPossible(transformedComHubSession);
        retrieveMifareUidReverseByteOrderIfSupported(transformedComHubSession);

        // The IP parameters are read only for hubs that DeviceHelper identifies as IP hubs, and
        // the cast gives access to the IP-specific setters.
        if (DeviceHelper.isIPHub(comHub)) {
            retrieveIpHubParameters(transformedComHubSession, DeviceHelper.castToIPComHub(comHub));
        }

        // Runs last, once every retrieved value has been set on the device.
        transformedComHubSession.updatePairedLocks();
    }

    @Override
    public String getTitleTranslationKey() {
        // The title key is "text.empty", so this command contributes no visible title text.
        return "text.empty";
    }

    /**
     * Reads the five IP and TLS settings without catching anything, so a failure on any one of
     * them propagates and stops the rest. The cipher list and minimum TLS version are requested
     * only when the hub's RFIF version supports the TLS_CIPHER_LIST feature, so older hubs never
     * get those two requests.
     */
    private void retrieveIpHubParameters(ComHubSession comHubSession, IPComHub comHub) throws ServiceException {
        comHub.setIpAddress(new ApCmdIpAddress(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_IP_ADDRESS)));
        comHub.setNetworkMask(new ApCmdNetworkMask(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_NET_MASK)));
        comHub.setDefaultGateWay(new ApCmdDefaultGateway(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_DEFAULT_GATEWAY)));
        comHub.setAcuIPAddress(new ApCmdACUIPAddress(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_ACU_IP_ADDRESS)));
        comHub.setEnableTls(new ApCmdTlsEnable(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_TLS_ENABLE)));
        // The cipher suites and minimum version that the hub's TLS notices check.
        if (AperioFeature.TLS_CIPHER_LIST.isSupportedBy(comHub.getRfifVersion())) {
            comHub.setTlsCipherList(new ApCmdTlsCipherList(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_TLS_CIPHER_LIST)));
            comHub.setIpHubState(TlsMinVersion.read(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_TLS_MIN_VERSION)));
        }
    }

    /**
     * An UnknownCommandException is treated as "not supported": it is logged at info level and the
     * device's remote-open value is left as it was. Other exceptions propagate to executeComHub.
     */
    private void retrieveRemoteOpenIfPossible(ComHubSession comHubSession) throws ServiceException {
        try {
            comHubSession.getDevice().setRemoteOpen(new ApCmdRemoteOpen(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_OPEN)));
        } catch (UnknownCommandException e) {
            LOGGER.info("Hub does not seem to support remote open", e);
        }
    }

    /**
     * Uses the same pattern as remote open: an unknown-command reply is logged and skipped, and
     * the device keeps its previous TTL value.
     */
    private void retrieveRemoteUnlockTtlIfPossible(ComHubSession comHubSession) throws ServiceException {
        try {
            comHubSession.getDevice().setRemoteUnlockTtl(new ApCmdParamIdRemoteUnlockTimeToLive(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_REMOTE_UNLOCK_TIME_TO_LIVE)));
        } catch (UnknownCommandException e) {
            LOGGER.info("Hub does not seem to support remote unlock TTL", e);
        }
    }

    /**
     * Checks two things. The request is sent only to hubs with the Wiegand capability flavour, and
     * even then an unknown-command reply is tolerated, logged at info level, and the keypad value
     * is left unset.
     */
    private void retrieveWiegandKeypadIfPossible(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        if (isWiegandHub(comHub)) {
            try {
                comHub.setWiegandKeypad(new ApCmdWiegandKeypad(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_WIEGAND_KEYPAD)));
            } catch (UnknownCommandException e) {
                LOGGER.info("Wiegand hub does not seem to support PIN over Wiegand", e);
            }
        }
    }

    /**
     * Unlike remote open, support is decided up front from the RFIF version instead of by catching
     * an error. For an unsupported hub no request is sent at all and only an info line is logged.
     */
    private void retrieveMifareUidReverseByteOrderIfSupported(ComHubSession comHubSession) throws ServiceException {
        ComHub comHub = comHubSession.getDevice();
        if (AperioFeature.UID_REVERSE_BYTE_ORDER.isSupportedBy(comHub.getRfifVersion())) {
            comHub.setMifareUidReverseByteOrder(new ApCmdConfMifareUidReverseByteOrder(comHubSession.retrieve(LegacyParamId.APCMD_PARAMID_CONF_MIFARE_UID_BYTE_ORDER)));
        } else {
            LOGGER.info("Hub does not support uid reverse byte order");
        }
    }

    /**
     * A hub counts as a Wiegand hub when its flavour includes the Wiegand capability bit.
     */
    private boolean isWiegandHub(ComHub comHub) {
        return comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND);
    }

    /**
     * Returns the device of the flavoured session built by executeComHub. Calling it before
     * execution fails, because that session field is still null.
     */
    public ComHub getUpdatedComHub() {
        return transformedComHubSession.getDevice();
    }
}
