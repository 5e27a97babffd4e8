/*
 * Sorts firmware MCU identifiers by the declaration order of the product group matching each code
 * value, then by the identifier's own compareTo. This table has no SE groups, so codes 7, 8, 10,
 * 15, 17 and 19 fall into OTHER_DEVICE and sort together after BLE_FIRMWARE_BLE_MOD_VER_3 (20) and
 * before COMHUB (1).
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import java.io.Serializable;
import java.util.Comparator;

public class BleFirmwareComparator implements Serializable, Comparator {
    private static final long SERIAL_VERSION = 4289767590289483891L;

    public int compareTypes(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        // Ordered by group declaration, then by the ApCmdFwMcuIdentifier natural order within a group.
        int diff = ProductGroup.groupOf(o1).ordinal() - ProductGroup.groupOf(o2).ordinal();
        return diff == 0 ? o1.compareTo(o2) : diff;

    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: both arguments must be ApCmdFwMcuIdentifier values, or the casts throw
        // ClassCastException.
        return compareTypes((ApCmdFwMcuIdentifier) o1, (ApCmdFwMcuIdentifier) o2);
    }

    @SuppressWarnings("unused")
    private enum ProductGroup {
        GLU_MAIN(2),
        GLU_MAIN_BOOTLOADER_AND_APPLICATION(11),
        GLU_UHF(3),
        GLU_SEC(4),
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
         * Unmatched codes, and the code -1 itself, resolve to OTHER_DEVICE.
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
