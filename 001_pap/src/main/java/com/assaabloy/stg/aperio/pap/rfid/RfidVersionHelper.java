/*
 * Static lookups that turn firmware feature support into RFID counts and slot numbers, each
 * returning 0 when none of the features it checks is supported.
 */
package com.assaabloy.stg.aperio.pap.rfid;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.AperioFeature;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdRfIfcVersion;
public class RfidVersionHelper
{

    public static int getRfidCount(ApCmdRfIfcVersion firmwareVersion)
    {
        // 1 when MULTIPLE_RFID is supported, else 0; getRfidCountLegacy applies the same test.
        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 1;
        }
        return 0;
    }

    public static int getRfidCountLegacy(ApCmdRfIfcVersion firmwareVersion)
    {
        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 1;
        }
        return 0;
    }

    public static int getMaxRfidSlots(ApCmdRfIfcVersion firmwareVersion)
    {
        // The phase 1.5 check comes first, so firmware that supports both features gets 6, not 2.
        if (AperioFeature.MULTIPLE_RFID_PHASE_1_5.isSupportedBy(firmwareVersion))
        {
            return 6;
        }

        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 2;
        }

        return 0;
    }

    public static int getRfidSlots(ApCmdRfIfcVersion firmwareVersion)
    {
        // Same order as getMaxRfidSlots but with smaller values: 3 for phase 1.5, 2 for
        // MULTIPLE_RFID alone, else 0.
        if (AperioFeature.MULTIPLE_RFID_PHASE_1_5.isSupportedBy(firmwareVersion))
        {
            return 3;
        }

        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 2;
        }

        return 0;
    }

    public static int getBasicRfidSlots(ApCmdRfIfcVersion firmwareVersion)
    {
        // Ignores phase 1.5 support, giving 2 whenever MULTIPLE_RFID is supported.
        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 2;
        }

        return 0;
    }

    public static int getRfidSlotsAlt(ApCmdRfIfcVersion firmwareVersion)
    {
        // Same checks and values as getRfidSlots: 3, then 2, then 0.
        if (AperioFeature.MULTIPLE_RFID_PHASE_1_5.isSupportedBy(firmwareVersion))
        {
            return 3;
        }

        if (AperioFeature.MULTIPLE_RFID.isSupportedBy(firmwareVersion))
        {
            return 2;
        }

        return 0;
    }

}
