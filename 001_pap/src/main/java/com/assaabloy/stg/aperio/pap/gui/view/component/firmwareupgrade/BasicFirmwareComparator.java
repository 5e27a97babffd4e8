/*
 * Sorts firmware MCU identifiers by the declaration order of the product group matching each code
 * value. In this table SE configuration (8) precedes firmware (7) and assemblies (10), COMHUB
 * groups come last despite COMHUB's code 1, and codes 15, 17, 19 and 20 fall into OTHER_DEVICE.
 */
package com.assaabloy.stg.aperio.pap.gui.view.component.firmwareupgrade;

import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.firmwareversion.ApCmdFwMcuIdentifier;
import com.assaabloy.stg.aperio.pap.integration.usbradio.messagepayload.datagram.base.ApCmdEnumHelper.BaseEnum;
import java.io.Serializable;

public class BasicFirmwareComparator implements FirmwareVersionComparator, Serializable {
    public int compareTypes(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        // Types are ordered first by the declaration order of their group, not by its code. Types
        // in the same group fall back to the ApCmdFwMcuIdentifier natural order.
        int diff = ProductGroup.groupOf(o1).ordinal() - ProductGroup.groupOf(o2).ordinal();
        // Ordinals span 0 to 14, so the subtraction cannot overflow and its sign alone sets the
        // order.
        return diff == 0 ? o1.compareTo(o2) : diff;
    }

    @Override
    public int compare(ApCmdFwMcuIdentifier o1, ApCmdFwMcuIdentifier o2) {
        return compareTypes(o1, o2);
    }

    @SuppressWarnings("unused")
    private enum ProductGroup {
        GLU_MAIN(2), GLU_MAIN_BOOTLOADER_AND_APPLICATION(11), GLU_UHF(3), GLU_SEC(4),
        SE_CONFIGURATION(8),
        SE_FIRMWARE(7), SE_ASSEMBLIES(10),
        APCMD_FW_MCU_GLU_SDR(5),
        APCMD_FW_MCU_SENSOR_WDPS(6),
        POWER_MCU(9), POWER_MCU_STM32(18),
        BLE_FIRMWARE(12),
        OTHER_DEVICE(-1),
        COMHUB(1), COMHUB_UHF(13);
        private final int code;

        ProductGroup(int code) {
            this.code = code;
        }

        /**
         * Returns the first group whose code equals the identifier's code value, or OTHER_DEVICE
         * when none matches.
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
