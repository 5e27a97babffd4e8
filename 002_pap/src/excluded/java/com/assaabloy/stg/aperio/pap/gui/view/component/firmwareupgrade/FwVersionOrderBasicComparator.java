package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Binary image order in GUI without SE images.
 */
public class FwVersionOrderBasicComparator implements Serializable, Comparator {

    private static final long serialVersionUID = 4289767590289483891L;

    /**
     * Compares type by group.
     */
    public int compareByGroup(McuFirmwareType t1, McuFirmwareType t2) {
        // Group declaration position decides, and the McuFirmwareType natural order breaks ties; SE
        // codes have no group here and sort as OTHER_DEVICE.
        int compare = FwVersionOrderBasicGroup.groupOf(t1).ordinal() - FwVersionOrderBasicGroup.groupOf(t2).ordinal();
        if (compare == 0) {
            return t1.compareTo(t2);
        }
        return compare;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Casts without checks; non-McuFirmwareType arguments throw ClassCastException.
        return compareByGroup((McuFirmwareType)o1, (McuFirmwareType)o2);
    }

    /*
     * Firmware group enumeration:
     */

    /**
     * Target group order.
     */
    private enum FwVersionOrderBasicGroup {
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),

        GLU_UHF(3),
        GLU_SEC(4),

        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9),
        POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),

        /**
         * Rank -1 matches no code; it collects every unlisted code, including all SE types.
         */
        OTHER_DEVICE(-1),

        COMHUB(1),
        COMHUB_UHF(13);

        private final int rank;

        FwVersionOrderBasicGroup(int rank) {
            this.rank = rank;
        }

        private static FwVersionOrderBasicGroup groupOf(BaseEnum code) {
            for (FwVersionOrderBasicGroup group : values()) {
                // The first group whose rank equals the code value wins.
                if (group.rank == code.getCode().getValue()) {
                    return group;
                }
            }
            return OTHER_DEVICE;
        }
    }

}
