/*
 * Maps a board's PCB identifier to its compatibility check: APERIO_HUB_4 gets the single IP
 * identifier check, APERIO_HUB_54 the combined check, and the seven other listed boards the
 * general check.
 */
package com.assaabloy.stg.aperio.pap.domain.firmware.compatibility;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdPcbId;
import com.assaabloy.stg.aperio.pap.exception.service.ServiceException;
import com.assaabloy.stg.aperio.pap.domain.device.CompatibilityCheck;
public class FirmwareCheckFactory {

    public static CompatibilityCheck create(ApCmdPcbId pcbId) {
        switch (pcbId) {
            case APERIO_HUB_4:
                return new IpComhubFirmwareCheck();
            case APERIO_HUB_54:
                return new MainAndUhfComhubFirmwareCheck();
            case APERIO_HUB_1:
            case APERIO_HUB_1_WIEGAND:
            case APERIO_HUB_2_WIEGAND:
            case APERIO_HUB_3:
            case APERIO_HUB_53:
            case APERIO_HUB_52:
            case APERIO_HUB_52_ADV:
                return new GeneralComhubFirmwareCheck();
        }
        // Reached for any enum constant the switch does not list; a null pcbId fails earlier, with
        // a NullPointerException at the switch.
        throw new ServiceException("Unknown ApCmdPcbId id " + pcbId);
    }
}
