package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;

import org.apache.commons.lang.Validate;

public final class ComHubFactory {

    private ComHubFactory() {
    }

    /**
     * This method will return a specific type of a comhub, depending of it's flavour capabilities.
     *
     * @param comHub a base comhub used to cover the specific comhub
     * @return the correct comhub instance
     */
    public static ComHub createFlavouredComHub(ComHub comHub) {
        Validate.notNull(comHub, "base comhub cant be null");
        // The order of these checks decides the type when several capability bits are set: Wiegand
        // wins over IP, and IP wins over RS485. A hub with none of these bits becomes an
        // UnknownComHub rather than failing.
        if (comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_WIEGAND)) {
            return new WiegandComHub(comHub);
        } else if (comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_IP)) {
            return new IPComHub(comHub);
        } else if (comHub.hasFlavour(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_485)) {
            return new RS485ComHub(comHub);
        } else {
            return new UnknownComHub(comHub);
        }
    }
}
