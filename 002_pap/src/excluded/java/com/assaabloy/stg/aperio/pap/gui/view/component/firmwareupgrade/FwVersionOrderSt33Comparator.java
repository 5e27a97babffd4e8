/*
 * Orders firmware types for a GUI that shows ST33 SE images. Each type's code is mapped to a
 * group, and the group's declaration position becomes its rank. The ST33 firmware and assemblies
 * groups come right after GLU security. The other SE codes, 7, 8 and 10, are not listed, so those
 * types fall into OTHER_DEVICE, after BLE and before COMHUB.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.McuFirmwareType;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;

import java.io.Serializable;

/**
 * Binary image order in GUI with ST33 SE images.
 */
public class FwVersionOrderSt33Comparator implements FwVersionComparator, Serializable {

    /**
     * Has the same value as the one declared in FwVersionOrderBasicComparator.
     */
    private static final long serialVersionUID = 4289767590289483891L;

    /**
     * Compares type by group.
     */
    public int compareByGroup(McuFirmwareType t1, McuFirmwareType t2) {
        // Group position in declaration order decides; within a group, the McuFirmwareType natural
        // order decides.
        int compare = FwVersionOrderSt33Group.groupOf(t1).ordinal() - FwVersionOrderSt33Group.groupOf(t2).ordinal();
        // Example: ST33 firmware, code 15, is ordinal 4, and BLE firmware, code 12, is ordinal 10.
        // 4 - 10 = -6, so ST33 firmware sorts first. An SE firmware type with code 7 maps to
        // OTHER_DEVICE (ordinal 11) and sorts after both.
        if (compare == 0) {
            return t1.compareTo(t2);
        }
        return compare;
    }

    @Override
    public int compare(McuFirmwareType o1, McuFirmwareType o2) {
        // Delegates without checks; null arguments are not handled.
        return compareByGroup(o1, o2);
    }

    /*
     * Firmware group enumeration:
     */

    /**
     * Target group order.
     */
    private enum FwVersionOrderSt33Group {
        /**
         * Declaration order sets the sort order. Reordering these constants changes how rows
         * appear, while the numbers only link codes to groups.
         */
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),

        GLU_UHF(3),
        GLU_SEC(4),

        SE_ST33_FIRMWARE(15),
        SE_ST33_ASSEMBLIES(17),

        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9),
        POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),

        OTHER_DEVICE(-1),

        COMHUB(1),
        COMHUB_UHF(13);

        private final int rank;

        FwVersionOrderSt33Group(int rank) {
            this.rank = rank;
        }

        /**
         * Returns the first declared group whose rank matches the code and falls back to
         * OTHER_DEVICE. The call needs a non-null code.
         */
        private static FwVersionOrderSt33Group groupOf(BaseEnum code) {
            for (FwVersionOrderSt33Group group : values()) {
                if (group.rank == code.getCode().getValue()) {
                    return group;
                }
            }
            return OTHER_DEVICE;
        }
    }

}
