/*
 * Chooses the concrete hub subtype for a base hub from its reported capabilities, and falls back
 * to UnknownHub when none of the three checked capabilities is reported.
 */
package com.assaabloy.stg.aperio.pap.domain.lock;

import org.apache.commons.lang.Validate;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;

public final class CommunicationHubFactory {

    private CommunicationHubFactory() {
    }

    public static CommunicationHub create(final CommunicationHub base) {
        Validate.notNull(base, "base comhub must not null");

        // The order of checks sets precedence: a hub reporting both Wiegand and IP capability
        // becomes a WiegandHub.
        if (base.supportsCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return WiegandHub.create(base);
        } else if (base.supportsCapability(HubCapability.APCMD_HUB_CAPABILITY_IP)) {
            return Controller.create(base);
        } else if (base.supportsCapability(HubCapability.APCMD_HUB_CAPABILITY_485)) {
            return Rs485Hub.create(base);
        }
        return UnknownHub.create(base);
    }
}
