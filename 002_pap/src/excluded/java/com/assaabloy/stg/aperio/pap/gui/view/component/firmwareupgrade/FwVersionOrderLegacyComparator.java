package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import java.io.Serializable;

/**
 * Binary image order in GUI, with SE firmware before SE configuration.
 */
public class FwVersionOrderLegacyComparator implements FwVersionComparator, Serializable {

    /**
     * Compares type by group.
     */
    public int compareByGroup(McuFirmwareType t1, McuFirmwareType t2) {
        // Groups are ordered by declaration position, not rank; unmatched types fall into
        // OTHER_DEVICE.
        int compare = FwVersionOrderLegacyGroup.groupOf(t1).ordinal() - FwVersionOrderLegacyGroup.groupOf(t2).ordinal();
        if (compare == 0) {
            // Ties, possible only inside OTHER_DEVICE, fall back to McuFirmwareType natural order.
            return t1.compareTo(t2);
        }
        return compare;
    }

    @Override
    public int compare(McuFirmwareType o1, McuFirmwareType o2) {
        // No checks; non-McuFirmwareType arguments from raw callers throw ClassCastException.
        return compareByGroup(o1, o2);
    }

    /*
     * Firmware group enumeration:
     */

    /**
     * Target group order.
     */
    private enum FwVersionOrderLegacyGroup {
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),

        GLU_UHF(3),
        GLU_SEC(4),

        SE_FIRMWARE(7),
        SE_ASSEMBLIES(10),
        SE_CONFIGURATION(8),

        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9),
        POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),

        /**
         * Rank -1 matches no code; it is the fallback for unlisted codes, shown before the comhub
         * groups.
         */
        OTHER_DEVICE(-1),

        COMHUB(1),
        COMHUB_UHF(13);

        private final int rank;

        FwVersionOrderLegacyGroup(int rank) {
            this.rank = rank;
        }

        private static FwVersionOrderLegacyGroup groupOf(BaseEnum code) {
            for (FwVersionOrderLegacyGroup group : values()) {
                // The first group whose rank equals the code value wins.
                if (group.rank == code.getCode().getValue()) {
                    return group;
                }
            }
            return OTHER_DEVICE;
        }
    }

}
