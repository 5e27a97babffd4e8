/*
 * Sorts firmware MCU identifiers by product group declaration order, then by the identifier's
 * compareTo. This table has the ST33 groups (codes 15, 17, 19) and BLE_FIRMWARE_BLE_MOD_VER_3 (20)
 * but no codes 7, 8 or 10, which therefore sort as OTHER_DEVICE after the BLE groups and before
 * COMHUB.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import java.io.Serializable;

public class St33FirmwareComparator implements FirmwareVersionComparator, Serializable {
    private static final long SERIAL_VERSION = 4289767590289483891L;

    public int compareTypes(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        // Orders by group declaration order, then by the ApCmdFwMcuIdentifier natural order within a
        // group.
        int diff = ProductGroup.groupOf(o1).ordinal() - ProductGroup.groupOf(o2).ordinal();
        // Example: code 19 (ordinal 6) against code 5 (ordinal 7) gives -1, so
        // SE_ST33J_OFU_ASSEMBLIES sorts before APCMD_FW_MCU_GLU_SDR despite its larger code.
        return diff == 0 ? o1.compareTo(o2) : diff;

    }

    @Override
    public int compare(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        return compareTypes(o1, o2);
    }

    @SuppressWarnings("unused")
    private enum ProductGroup {
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),
        GLU_UHF(3),
        GLU_SEC(4),
        SE_ST33_FIRMWARE(15), SE_ST33_ASSEMBLIES(17), SE_ST33J_OFU_ASSEMBLIES(19),
        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9), POWER_MCU_STM32(18),
        BLE_FIRMWARE(12), BLE_FIRMWARE_BLE_MOD_VER_3(20),
        OTHER_DEVICE(-1),
        COMHUB(1),
        COMHUB_UHF(13);
        private final int code;

        ProductGroup(int code) {
            this.code = code;
        }

        /**
         * Linear scan over the 16 groups; the codes are distinct, so the first match is the only
         * one, and anything unmatched becomes OTHER_DEVICE.
         */
        private static ProductGroup groupOf(BaseEnum o1) {
            for (ProductGroup ty : values()) {
                if (ty.code == o1.getCode().getValue()) {
                    return ty;
                }
            }
            return OTHER_DEVICE;
        }
    }

}
