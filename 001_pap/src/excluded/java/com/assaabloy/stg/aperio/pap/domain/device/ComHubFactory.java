/*
 * Chooses the hub subclass for a generic hub from its capability bits, and rejects a null hub.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.HubCapability;
import com.assaabloy.stg.aperio.pap.common.Preconditions;

public final class ComHubFactory {
    private ComHubFactory() {
    }

    public static ComHub selectVariant(ComHub lazyDevice) {


        Preconditions.requireNonNull(lazyDevice, () -> "base comhub must not null");
        // Checks capabilities in order Wiegand, IP, then RS-485. A hub with several bits gets the
        // first match; a hub with none gets UnknownComHub.
        if (lazyDevice.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return WiegandLock.withDefaults(lazyDevice);
        }
        if (lazyDevice.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_IP)) {
            return IpSettings.withDefaults(lazyDevice);
        }

        if (lazyDevice.hasCapability(HubCapability.APCMD_HUB_CAPABILITY_485)) {
            return Rs485ComHub.withDefaults(lazyDevice);
        }

        return UnknownComHub.withDefaults(lazyDevice);
    }

}
