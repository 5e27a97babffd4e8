/*
 * Adapts a communication hub for RS485 and mainly decides how many locks the hub may hold, based
 * on its protocol flavour, capabilities and firmware.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.HubProtocol;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.FirmwareFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;

public final class Rs485Hub extends CommunicationHub {

    public static final int MAX_LOCKS2 = 5;
    /**
     * These are lock limits returned by maxLocks, not protocol codes: one lock for a legacy Aperio
     * hub, two for an HID hub.
     */
    private static final int PROTOCOL_APERIO = 1;
    private static final int PROTOCOL_HID = 2;

    private Rs485Hub(CommunicationHub baseHub) {
        super(baseHub);
    }

    /**
     * Constructs the hub from the base hub, then copies the base hub's connection info, security
     * mode and firmware version onto it.
     */
    public static Rs485Hub create(CommunicationHub baseHub) {
        Rs485Hub hub = new Rs485Hub(baseHub);
        CommunicationHub.copyProperties(hub, baseHub.getConnectionInfo(), baseHub.getSecurityMode(), baseHub.getRfIfcVersion());
        return hub;
    }

    @Override
    String getDisplayName() {
        return "RS485 " + super.getDisplayName();
    }

    /**
     * The checks run in order and the first match wins: a legacy Aperio hub gets 1, an HID hub
     * gets 2, firmware that reports a maximum of permanently associated devices supplies that
     * maximum, and anything else gets 8. For example, an Aperio hub using reverse UID gets 1 even
     * if its firmware reports a maximum, while a non-legacy Aperio hub falls through to the
     * firmware check.
     */
    @Override
    protected int maxLocks() {
        if (matchesFlavour(HubProtocol.APCMD_HUB_PROT_APERIO) && isLegacyHub()) {
            return PROTOCOL_APERIO;
        }
        if (matchesFlavour(HubProtocol.APCMD_HUB_PROT_HID)) {
            return PROTOCOL_HID;
        }
        if (FirmwareFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupported(getRfIfcVersion())) {
            return getFwVersion().getMaxPermanentlyAssociatedDevices();
        }
        return 8;
    }

    /**
     * @return <code>true</code> if the hub uses reverse UID or does not support multiple lock pairing
     */
    private boolean isLegacyHub() {
        return usesReverseUid() || !supportsCapability(HubCapability.APCMD_HUB_CAPABILITY_MULTIPLE_LOCK);
    }
}
