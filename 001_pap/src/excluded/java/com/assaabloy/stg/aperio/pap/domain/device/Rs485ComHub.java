/*
 * Specializes ComHub for RS485 hubs. withDefaults copies the source hub through the super
 * constructor and reapplies its channel mask, state, firmware version and power info through
 * applyConfig. The main behaviour is getMaxPairedLocks, which chooses the lock limit from protocol
 * flavour, capabilities and firmware features.
 */
package com.assaabloy.stg.aperio.pap.domain.device;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdHubCapabilityBit;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.ApCmdHubProtocol;
public final class Rs485ComHub extends ComHub {
    public static final int DEFAULT_LIMIT = 5;

    /**
     * Returned directly as lock counts by getMaxPairedLocks: 1 for single-lock Aperio, 2 for HID.
     */
    private static final int MODE_APERIO = 1;
    private static final int MODE_HID = 2;

    private Rs485ComHub(ComHub hub) {
        super(hub);
    }

    public static Rs485ComHub withDefaults(ComHub hub) {
        final Rs485ComHub result = new Rs485ComHub(hub);
        applyConfig(result, hub.getChannelMask(), hub.getState(), hub.getRfIfcVersion(), hub.getPowerInfo());
        return result;
    }

    @Override
    String getTypeName() {
        return "RS485 " + super.getTypeName();
    }

    @Override
    protected int getMaxPairedLocks() {
        // Checked first, so a hub with the Aperio flavour in single-lock mode gets 1 even if it
        // also has the HID flavour. Next, HID gives 2; then the firmware-reported maximum when
        // supported, else 8.
        if (hasFlavour(ApCmdHubProtocol.APCMD_HUB_PROT_APERIO) && usesSingleLockMode()) {
            return MODE_APERIO;
        }
        if (hasFlavour(ApCmdHubProtocol.APCMD_HUB_PROT_HID)) {
            return MODE_HID;
        }

        if (AperioFeature.MAX_NO_PERMANENTLY_ASSOCIATED_DEVICES.isSupportedBy(getRfIfcVersion())) {
            return getLegacyRfVersion().getMaxAssociatedDevices();
        } else {
            return 8;
        }
    }

    private boolean usesSingleLockMode() {
        // Single-lock mode applies with a legacy lock range or when the multiple-lock capability
        // bit is absent.
        return hasLegacyLockRange()
                || !hasCapability(ApCmdHubCapabilityBit.APCMD_HUB_CAPABILITY_MULTIPLE_LOCK);
    }

}
