/*
 * Orders MCU firmware types by a fixed priority list rather than by their numeric codes. Each
 * type's code is looked up in a private enum whose declaration order is the sort order, and codes
 * missing from the list share the OTHER_DEVICE slot. FirmwareRegistry uses it as the key order of
 * its maps, and FirmwareImageComparator uses it to sort image infos.
 */
package com.assaabloy.stg.aperio.pap.domain.upgrade.afw;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade.FwVersionComparator;

import java.io.Serializable;

public class McuTypeComparator implements FwVersionComparator, Serializable
{
    private static final long serialVersionUID = 4289767590289483891L;

    /** Order in which the firmware types are sorted; unknown codes map to OTHER_DEVICE */
    private static enum McuType {
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),
        GLU_UHF(3),
        GLU_SEC(4),
        SE_CONFIGURATION(8),
        SE_FIRMWARE(7),
        SE_ASSEMBLIES(10),

        SE_ST33_CONFIGURATION(16),
        SE_ST33_FIRMWARE(15),
        SE_ST33_ASSEMBLIES(17),

        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9),
        POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),
        /**
         * Unlisted codes take this slot, after BLE_FIRMWARE, so they sort ahead of COMHUB and
         * COMHUB_UHF.
         */
        OTHER_DEVICE(-1),
        COMHUB(1),
        COMHUB_UHF(13),
        ;

        private final int code;

        private McuType(int code) {
            this.code = code;
        }

        /**
         * Linear search by code. Example: code 11 maps to GLU_MAIN_BOOTLOADER_AND_APPLICATION,
         * ordinal 1, so it sorts after code 2 and before code 3.
         */
        private static McuType fromDatagram(BaseEnum typeContainer) {
            for (McuType mcuType : values())
                if (mcuType.code == typeContainer.getCode().getValue())
                    return mcuType;
            return OTHER_DEVICE;
        }
    }

    public int compareTypes(final McuFirmwareType o1, final McuFirmwareType o2) {
        // Example: code 3 has ordinal 2 and code 2 has ordinal 0, so the difference is 2 and the
        // UHF type sorts after the main type. With this few constants, the subtraction cannot
        // overflow.
        final int result = McuType.fromDatagram(o1).ordinal() - McuType.fromDatagram(o2).ordinal();
        // Ties, which happen for types sharing OTHER_DEVICE, fall back to McuFirmwareType's natural
        // order so distinct types never compare equal in the TreeMap.
        return result == 0 ? o1.compareTo(o2) : result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        final McuFirmwareType type1 = (McuFirmwareType) o1;
        final McuFirmwareType type2 = (McuFirmwareType) o2;
        return compareTypes(type1, type2);
    }
}
