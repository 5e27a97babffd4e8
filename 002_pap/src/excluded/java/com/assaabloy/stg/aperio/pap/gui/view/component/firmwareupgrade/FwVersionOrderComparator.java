/*
 * Orders firmware types for the GUI by looking up each type's numeric code in a group enum. A
 * group's position in the declaration decides its rank. Codes with no match fall into
 * OTHER_DEVICE, which sorts after BLE and before the COMHUB groups. In this variant, SE
 * configuration comes before SE firmware and SE assemblies.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import java.io.Serializable;

/**
 * Binary image order in GUI.
 */
public class FwVersionOrderComparator implements FwVersionComparator, Serializable {

    /**
     * Compares type by group.
     */
    public int compareByGroup(McuFirmwareType t1, McuFirmwareType t2) {
        // The result is the difference of ordinals, which are small, so it cannot overflow.
        // Example: code 2 maps to GLU_MAIN (ordinal 0) and code 1 maps to COMHUB (ordinal 13). 0 -
        // 13 = -13, so the GLU main type comes first.
        int compare = FwVersionOrderGroup.groupOf(t1).ordinal() - FwVersionOrderGroup.groupOf(t2).ordinal();
        if (compare == 0) {
            // Within one group, which only OTHER_DEVICE can hold more than one type, the
            // McuFirmwareType natural order breaks the tie.
            return t1.compareTo(t2);
        }
        return compare;
    }

    @Override
    public int compare(McuFirmwareType o1, McuFirmwareType o2) {
        // Delegates to the group order.
        return compareByGroup(o1, o2);
    }

    /*
     * Firmware group enumeration:
     */

    /**
     * Target group order.
     */
    private enum FwVersionOrderGroup {
        /**
         * Declaration order is the sort order, so moving a constant changes the GUI order. The
         * numbers are matched against type codes and play no part in ordering.
         */
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),

        GLU_UHF(3),
        GLU_SEC(4),

        SE_CONFIGURATION(8),
        SE_FIRMWARE(7),
        SE_ASSEMBLIES(10),

        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9),
        POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),

        OTHER_DEVICE(-1),

        COMHUB(1),
        COMHUB_UHF(13);

        /**
         * Compared with code.getCode().getValue() in groupOf; it is never used as a sort key.
         */
        private final int rank;

        FwVersionOrderGroup(int rank) {
            this.rank = rank;
        }

        /**
         * Scans in declaration order and returns the first group whose rank equals the code. A
         * duplicated rank would therefore always resolve to the earlier group.
         */
        private static FwVersionOrderGroup groupOf(BaseEnum code) {
            for (FwVersionOrderGroup group : values()) {
                if (group.rank == code.getCode().getValue()) {
                    return group;
                }
            }
            // Codes that no group lists land here. A code of -1 also lands here directly, because
            // OTHER_DEVICE's rank is -1.
            return OTHER_DEVICE;
        }
    }

}
